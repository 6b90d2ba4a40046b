package com.telsarex.lazlibrary.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose horizontal scrolling can be turned off.
 */
public class LinearLayoutManagerScrollDisable extends LinearLayoutManager {
    private boolean mHorizontalScrollEnabled = true;

    public LinearLayoutManagerScrollDisable(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setHorizontalScrollEnabled(boolean enabled) {
        mHorizontalScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mHorizontalScrollEnabled && super.canScrollHorizontally();
    }
}
