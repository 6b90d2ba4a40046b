package com.telsarex.lazlibrary.ui;

import android.graphics.drawable.ColorDrawable;

/**
 * A solid colour with an intrinsic size, so it can hold an image's place.
 */
public class SizedColorDrawable extends ColorDrawable {
    private final int mWidth;
    private final int mHeight;

    /**
     * @param color an RGB colour; without an alpha byte it is made opaque
     */
    public SizedColorDrawable(int color, int width, int height) {
        super((color & 0xFF000000) == 0 ? (color | 0xFF000000) : color);
        mWidth = width;
        mHeight = height;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }
}
