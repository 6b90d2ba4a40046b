/*
 * Adds the press effect to CenterBottomImageView by passing the drawable and the pressed flag to
 * PressableHelper.applyPressed on each drawable-state change.
 */
package com.telsarex.lazlibrary.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A CenterBottomImageView whose image darkens while it is pressed.
 */
public class CenterBottomImageViewPressable extends CenterBottomImageView {
    public CenterBottomImageViewPressable(Context context) {
        this(context, null);
    }

    public CenterBottomImageViewPressable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterBottomImageViewPressable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on press and on release, so the helper gets both states.
        PressableHelper.applyPressed(getDrawable(), isPressed());
    }
}
