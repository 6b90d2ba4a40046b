package com.telsarex.lazlibrary.activity;

/**
 * Implemented by the activity that owns the navigation drawer.
 */
public interface DrawerOpenListener {
    void onOpenDrawer();
}
