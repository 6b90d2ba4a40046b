package com.telsarex.lazlibrary.activity;

/**
 * Implemented by fragments and activities that handle the back button themselves.
 * Returns true if the back press was handled.
 */
public interface OnBackPressListener {
    /**
     * isTablet lets an implementation handle back differently by device layout.
     */
    boolean onBackPressed(boolean isTablet);
}
