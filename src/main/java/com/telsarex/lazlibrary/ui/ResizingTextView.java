package com.telsarex.lazlibrary.ui;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A pressable TextView that shrinks its text until it fits its size (down to the minimum text size).
 */
public class ResizingTextView extends TextViewPressable {
    private float mTextSize;
    private float mMinTextSize = 1.0f;
    private boolean mResizing;

    public ResizingTextView(Context context) {
        this(context, null);
    }

    public ResizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ResizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextSize = getTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        mMinTextSize = minTextSize;
        requestLayout();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!mResizing) {
            mTextSize = getTextSize();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = (bottom - top) - getCompoundPaddingTop() - getCompoundPaddingBottom();
        fitText(this, width, height, mTextSize, mMinTextSize);
    }

    /**
     * Sets the largest size from maxSize down (in 0.5 px steps) at which the text fits.
     */
    static void fitText(TextView view, int width, int height, float maxSize, float minSize) {
        CharSequence text = view.getText();
        if (text == null || text.length() == 0 || width <= 0 || height <= 0 || maxSize <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(view.getPaint());
        float size = maxSize;
        while (size > minSize) {
            paint.setTextSize(size);
            boolean fitsWidth = view.getMaxLines() > 1 || paint.measureText(text, 0, text.length()) <= width;
            if (fitsWidth && ResizingTextViewNonPress.measureHeight(text, paint, width) <= height) {
                break;
            }
            size = Math.max(size - 0.5f, minSize);
        }
        if (Math.abs(view.getTextSize() - size) > 0.01f) {
            if (view instanceof ResizingTextView) {
                ((ResizingTextView) view).mResizing = true;
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                ((ResizingTextView) view).mResizing = false;
            } else if (view instanceof ResizingTextViewNonPress) {
                ((ResizingTextViewNonPress) view).setTextSizeWhileResizing(size);
            }
        }
    }
}
