/*
 * Records the drawable given to setImageDrawable, and on each drawable-state change passes the
 * current drawable and the pressed flag to PressableHelper.applyPressed.
 */
package com.telsarex.lazlibrary.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An AppCompatImageView whose image darkens while it is pressed.
 */
public class AppCompatImageViewPressable extends AppCompatImageView {
    private Drawable mOriginalDrawable;

    public AppCompatImageViewPressable(Context context) {
        this(context, null);
    }

    public AppCompatImageViewPressable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppCompatImageViewPressable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Stored before super, so getOriginalDrawable returns the drawable the caller passed in.
        mOriginalDrawable = drawable;
        super.setImageDrawable(drawable);
    }

    /**
     * The drawable as it was set, before any press effect.
     */
    public Drawable getOriginalDrawable() {
        return mOriginalDrawable;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Called after super has updated the state, on press and on release alike, so the helper
        // gets both true and false.
        PressableHelper.applyPressed(getDrawable(), isPressed());
    }
}
