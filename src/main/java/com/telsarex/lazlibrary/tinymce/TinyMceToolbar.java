package com.telsarex.lazlibrary.tinymce;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.telsarex.lazlibrary.R;
import com.telsarex.lazlibrary.databinding.TinymceToolbarBinding;
import com.telsarex.lazlibrary.tinymce.customkeyboards.fontkeyboard.TinyMceFontKeyboardInterface;
import com.telsarex.lazlibrary.tinymce.customkeyboards.fontkeyboard.TinyMceFontKeyboardView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * The writing editor's toolbar; its font button opens the font keyboard under it, whose buttons
 * style the selected text (or what is typed next) of the focused editor.
 */
public class TinyMceToolbar extends FrameLayout implements TinyMceFontKeyboardInterface {
    private final TinymceToolbarBinding mBinding;
    private TinyMceFontKeyboardView mFontKeyboard;
    /** The keyboard follows the cursor or selection of the editor with the focus as it moves and as text is typed. */
    private final ViewTreeObserver.OnGlobalFocusChangeListener mFollowFocus = (oldFocus, newFocus) -> {
        if (newFocus instanceof TinyMceEditText) {
            ((TinyMceEditText) newFocus).setOnSelectionChangedListener(this::showStyling);
        }
    };

    public TinyMceToolbar(Context context) {
        this(context, null);
    }

    public TinyMceToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TinyMceToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBinding = TinymceToolbarBinding.inflate(LayoutInflater.from(context), this, true);
        mBinding.actionFontSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFontKeyboard == null) {
                    // the keyboard sets its size label through an Activity, not Hilt's fragment context
                    mFontKeyboard = new TinyMceFontKeyboardView(FragmentComponentManager.findActivity(getContext()));
                    mFontKeyboard.setFontKeyboardInterface(TinyMceToolbar.this);
                }
                mBinding.customKeyboard.toggleKeyboard(mFontKeyboard);
                showStyling();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(mFollowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mFollowFocus);
        super.onDetachedFromWindow();
    }

    private TinyMceEditText focusedEditor() {
        final View focused = getRootView().findFocus();
        return focused instanceof TinyMceEditText ? (TinyMceEditText) focused : null;
    }

    /**
     * Whether a span styles the selection: one overlapping it (not one only touching an end), or at a bare cursor one
     * that what is typed there takes (around the cursor, or with an inclusive end at it).
     */
    private static boolean styles(Spanned text, Object span, int start, int end) {
        final int from = text.getSpanStart(span), to = text.getSpanEnd(span), flags = text.getSpanFlags(span) & Spanned.SPAN_POINT_MARK_MASK;
        if (start < end) {
            return from < end && to > start;
        }
        return (from < start || from == start && (flags == Spanned.SPAN_INCLUSIVE_INCLUSIVE || flags == Spanned.SPAN_INCLUSIVE_EXCLUSIVE))
                && (to > start || to == start && (flags == Spanned.SPAN_INCLUSIVE_INCLUSIVE || flags == Spanned.SPAN_EXCLUSIVE_INCLUSIVE));
    }

    /**
     * Styles the focused editor's selection; a span at the bare cursor styles what is typed there. A style that toggles
     * (bold, italic, underline, strikethrough, as in TinyMCE) comes off the selection where the keyboard shows it
     * active, and the spans it cuts keep it outside the selection.
     */
    private void applyStyle(Object span) {
        final TinyMceEditText editor = focusedEditor();
        if (editor != null && editor.getText() != null) {
            final Editable text = editor.getText();
            final int start = Math.min(editor.getSelectionStart(), editor.getSelectionEnd()), end = Math.max(editor.getSelectionStart(), editor.getSelectionEnd());
            boolean active = false;
            for (Object old : text.getSpans(start, end, span.getClass())) {
                // a font or a size replaces the one there, which keeps it outside the selection
                final boolean toggles = old instanceof StyleSpan ? ((StyleSpan) old).getStyle() == ((StyleSpan) span).getStyle() : old instanceof UnderlineSpan || old instanceof StrikethroughSpan;
                if (styles(text, old, start, end) && (toggles || old instanceof TypefaceSpan || old instanceof AbsoluteSizeSpan)) {
                    active = toggles;
                    // every cut toggle's rest after the selection begins at its end: the new span covers them all
                    if (text.getSpanEnd(old) > end) {
                        text.setSpan(toggles ? span : old instanceof TypefaceSpan ? new TypefaceSpan(((TypefaceSpan) old).getFamily()) : new AbsoluteSizeSpan(((AbsoluteSizeSpan) old).getSize(), ((AbsoluteSizeSpan) old).getDip()),
                                end, Math.max(text.getSpanEnd(old), text.getSpanEnd(span)), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    if (text.getSpanStart(old) < start) {
                        text.setSpan(old, text.getSpanStart(old), start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        text.removeSpan(old);
                    }
                }
            }
            if (!active) {
                text.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        showStyling();
    }

    /** Tells the font keyboard the styling at the focused editor's cursor or over its selection, as TinyMCE reports it (sizes in CSS px). */
    private void showStyling() {
        final Map<String, Object> styling = new HashMap<>();
        final TinyMceEditText editor = focusedEditor();
        if (editor != null && editor.getText() != null) {
            final Editable text = editor.getText();
            final int start = Math.min(editor.getSelectionStart(), editor.getSelectionEnd()), end = Math.max(editor.getSelectionStart(), editor.getSelectionEnd());
            for (Object span : text.getSpans(start, end, Object.class)) {
                if (!styles(text, span, start, end)) {
                    continue;
                } else if (span instanceof StyleSpan) {
                    styling.put(((StyleSpan) span).getStyle() == Typeface.BOLD ? "Bold" : "Italic", true);
                } else if (span instanceof UnderlineSpan) {
                    styling.put("Underline", true);
                } else if (span instanceof StrikethroughSpan) {
                    styling.put("Strikethrough", true);
                } else if (span instanceof TypefaceSpan) {
                    styling.put("FontName", ((TypefaceSpan) span).getFamily());
                } else if (span instanceof AbsoluteSizeSpan) {
                    styling.put("FontSize", ((AbsoluteSizeSpan) span).getSize() + "px");
                }
            }
        }
        if (mFontKeyboard != null) {
            mFontKeyboard.stylingInfoRetrieved(new JSONObject(styling));
        }
    }

    @Override
    public void onFontKeyboardFontSizeChanged(Integer fontSize) {
        if (fontSize != null) {
            // CSS and Android's Html take a px as a dp; a pt is 4/3 px
            applyStyle(new AbsoluteSizeSpan(Math.round(fontSize / 0.75f), true));
        }
    }

    @Override
    public void onFontKeyboardBoldPressed() {
        applyStyle(new StyleSpan(Typeface.BOLD));
    }

    @Override
    public void onFontKeyboardItalicsPressed() {
        applyStyle(new StyleSpan(Typeface.ITALIC));
    }

    @Override
    public void onFontKeyboardUnderlinePressed() {
        applyStyle(new UnderlineSpan());
    }

    @Override
    public void onFontKeyboardStrikethroughPressed() {
        applyStyle(new StrikethroughSpan());
    }

    @Override
    public void onFontKeyboardFontArialPressed() {
        applyStyle(new TypefaceSpan(getResources().getString(R.string.tinymce_font_arial)));
    }

    @Override
    public void onFontKeyboardFontGeorgiaPressed() {
        applyStyle(new TypefaceSpan(getResources().getString(R.string.tinymce_font_georgia)));
    }

    @Override
    public void onFontKeyboardFontTimesNewRomanPressed() {
        applyStyle(new TypefaceSpan(getResources().getString(R.string.tinymce_font_times_new_roman)));
    }

    @Override
    public void onFontKeyboardFontVerdanaPressed() {
        applyStyle(new TypefaceSpan(getResources().getString(R.string.tinymce_font_verdana)));
    }

    public TinymceToolbarBinding getBinding() {
        return mBinding;
    }
}
