package com.telsarex.lazlibrary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telsarex.lazlibrary.R;

/**
 * A square pressable image, no larger than its bounded_size (when set).
 */
public class SquareBoundedImageViewPressable extends AppCompatImageViewPressable {
    private int mBoundedSize;

    public SquareBoundedImageViewPressable(Context context) {
        this(context, null);
    }

    public SquareBoundedImageViewPressable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareBoundedImageViewPressable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareBoundedImageViewPressable);
            mBoundedSize = a.getDimensionPixelSize(R.styleable.SquareBoundedImageViewPressable_bounded_size, 0);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        if (mBoundedSize > 0) {
            size = Math.min(size, mBoundedSize);
        }
        setMeasuredDimension(size, size);
    }
}
