package com.telsarex.lazlibrary.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that takes its height from its width and the image's aspect ratio.
 */
public class ImageViewScaleWithAspect extends AppCompatImageView {
    public ImageViewScaleWithAspect(Context context) {
        this(context, null);
    }

    public ImageViewScaleWithAspect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewScaleWithAspect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(width * (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        setMeasuredDimension(width, height);
    }
}
