package com.telsarex.lazlibrary.tinymce;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The writing editor's text field: rich text read and written as HTML.
 */
public class TinyMceEditText extends AppCompatEditText {
    private static final String STATE_HTML = "tinymce_html";
    private static final String FONT_LINK = "font:";
    private static final String SIZE_LINK = "size:";
    private Runnable mOnSelectionChanged;

    public TinyMceEditText(Context context) {
        this(context, null);
    }

    public TinyMceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TinyMceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Runs each time the cursor or selection moves, as when text is typed. */
    public void setOnSelectionChangedListener(Runnable listener) {
        mOnSelectionChanged = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (mOnSelectionChanged != null) {
            mOnSelectionChanged.run();
        }
    }

    public void setHtmlContent(String html) {
        // Html reads no font size: each that retrieveHtmlContent wrote comes in as a link of its own, then as its size
        final SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html.replaceAll("(?s)<span style=\"font-size:(\\d+)px\";?>(.*?)</span>", "<a href=\"" + SIZE_LINK + "$1\">$2</a>"), Html.FROM_HTML_MODE_LEGACY));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            if (span.getURL().startsWith(SIZE_LINK)) {
                text.setSpan(new AbsoluteSizeSpan(Integer.parseInt(span.getURL().substring(SIZE_LINK.length())), true), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
                text.removeSpan(span);
            }
        }
        setText(text);
    }

    public String retrieveHtmlContent() {
        if (getText() == null) {
            return "";
        }
        // Html writes no font family but monospace: each goes out as a link of its own, then as the <font face> that setHtmlContent reads back
        final SpannableStringBuilder text = new SpannableStringBuilder(getText());
        for (TypefaceSpan span : text.getSpans(0, text.length(), TypefaceSpan.class)) {
            text.setSpan(new URLSpan(FONT_LINK + span.getFamily()), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
            text.removeSpan(span);
        }
        return Html.toHtml(text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE).replaceAll("(?s)<a href=\"" + FONT_LINK + "([^\"]*)\">(.*?)</a>", "<font face=\"$1\">$2</font>");
    }

    public void saveState(Bundle outState) {
        if (outState != null) {
            outState.putString(STATE_HTML + getId(), retrieveHtmlContent());
        }
    }

    public void restoreState(Bundle savedState) {
        if (savedState != null && savedState.containsKey(STATE_HTML + getId())) {
            setHtmlContent(savedState.getString(STATE_HTML + getId()));
        }
    }

    public void onPause() {
        clearFocus();
    }

    public void onResume() {
    }

    /**
     * Drops the selection, and with it the selection handles.
     */
    public void hideTextHighlightHandles() {
        if (getText() != null && hasSelection()) {
            setSelection(getSelectionEnd());
        }
    }

    public boolean isReady() {
        return isAttachedToWindow();
    }

    public boolean isContentHeightInitialized() {
        return getHeight() > 0;
    }
}
