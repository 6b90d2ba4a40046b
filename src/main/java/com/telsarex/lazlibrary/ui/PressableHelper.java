package com.telsarex.lazlibrary.ui;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;

/**
 * The press effect of the *Pressable views: the drawable is darkened while pressed.
 */
class PressableHelper {
    private static final LightingColorFilter PRESSED_FILTER = new LightingColorFilter(0xC8C8C8, 0);

    static void applyPressed(Drawable drawable, boolean pressed) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(pressed ? PRESSED_FILTER : null);
        }
    }
}
