package com.telsarex.lazlibrary.activity;

/**
 * Implemented by the activity that owns the action bar; fragments set their title through it.
 */
public interface ActionBarTitleChangeListener {
    void onActionBarTitleChanged(String title, String subTitle, boolean showDrawerIndicator, int navigationId);
}
