package com.telsarex.onyourown.core.activity;

/**
 * Implemented by fragments and activities that handle the back button themselves.
 * Returns true if the back press was handled. It is the library's OnBackPressListener, which
 * KazActivity asks on back.
 */
public interface OnBackPressListener extends com.telsarex.lazlibrary.activity.OnBackPressListener {
    /**
     * isTablet lets an implementation handle back differently by device layout.
     */
    boolean onBackPressed(boolean isTablet);
}
