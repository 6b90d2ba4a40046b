package com.telsarex.lazlibrary.tinymce.customkeyboards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place under the editor's toolbar where one custom keyboard is shown at a time.
 */
public class TinyMceCustomKeyboard extends FrameLayout {
    public TinyMceCustomKeyboard(Context context) {
        this(context, null);
    }

    public TinyMceCustomKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TinyMceCustomKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows this keyboard in place of the one shown before; showing the shown one again hides it.
     */
    public void toggleKeyboard(TinyMceCustomKeyboardView keyboard) {
        boolean wasShown = getChildCount() > 0 && getChildAt(0) == keyboard && keyboard.getVisibility() == VISIBLE && getVisibility() == VISIBLE;
        removeAllViews();
        if (wasShown) {
            setVisibility(GONE);
        } else {
            keyboard.setVisibility(VISIBLE);
            addView(keyboard);
            setVisibility(VISIBLE);
        }
    }

    public void hideKeyboard() {
        removeAllViews();
        setVisibility(GONE);
    }
}
