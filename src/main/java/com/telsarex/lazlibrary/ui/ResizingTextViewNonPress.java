package com.telsarex.lazlibrary.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shrinks its text until it fits its size (down to the minimum text size).
 */
public class ResizingTextViewNonPress extends AppCompatTextView {
    private float mTextSize;
    private float mMinTextSize = 1.0f;
    private boolean mResizing;

    public ResizingTextViewNonPress(Context context) {
        this(context, null);
    }

    public ResizingTextViewNonPress(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ResizingTextViewNonPress(Context context, AttributeSet attrs, int defStyle) {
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
        ResizingTextView.fitText(this, width, height, mTextSize, mMinTextSize);
    }

    void setTextSizeWhileResizing(float px) {
        mResizing = true;
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        mResizing = false;
    }

    static int measureHeight(CharSequence text, TextPaint paint, int width) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build().getHeight();
    }
}
