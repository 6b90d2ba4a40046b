/*
 * Measures the text the usual way, then, when it wraps onto several lines and the width spec is
 * not fixed, measures again at exactly the widest line plus the compound padding.
 */
package com.telsarex.lazlibrary.ui;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose width hugs its longest line when the text wraps, instead of taking all the
 * width that wrapping asked for.
 */
public class WrapWidthTextView extends AppCompatTextView {
    public WrapWidthTextView(Context context) {
        this(context, null);
    }

    public WrapWidthTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public WrapWidthTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // One line already fits its width, and an EXACTLY spec must be kept, so only AT_MOST and
        // UNSPECIFIED measures are narrowed.
        if (layout != null && layout.getLineCount() > 1 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            float maxLine = 0;
            for (int i = 0; i < layout.getLineCount(); i++) {
                maxLine = Math.max(maxLine, layout.getLineWidth(i));
            }
            // For a widest line of 120.3 px and 16 px of padding on each side, this gives 121 + 32
            // = 153.
            int width = (int) Math.ceil(maxLine) + getCompoundPaddingLeft() + getCompoundPaddingRight();
            if (width < getMeasuredWidth()) {
                // The second pass sets the measured size; the height spec is passed on unchanged.
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }
    }
}
