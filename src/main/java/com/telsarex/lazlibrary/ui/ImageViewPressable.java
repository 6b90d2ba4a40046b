package com.telsarex.lazlibrary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image darkens while it is pressed.
 */
public class ImageViewPressable extends ImageView {
    public ImageViewPressable(Context context) {
        this(context, null);
    }

    public ImageViewPressable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewPressable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        PressableHelper.applyPressed(getDrawable(), isPressed());
    }
}
