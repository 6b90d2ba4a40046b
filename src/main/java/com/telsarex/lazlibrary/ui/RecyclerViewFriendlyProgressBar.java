package com.telsarex.lazlibrary.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A ProgressBar for RecyclerView items: a recycled item that is shown again restarts its spinner,
 * which a plain ProgressBar leaves stopped after being detached.
 */
public class RecyclerViewFriendlyProgressBar extends ProgressBar {
    public RecyclerViewFriendlyProgressBar(Context context) {
        super(context);
    }

    public RecyclerViewFriendlyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewFriendlyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE && isIndeterminate()) {
            // toggling visibility restarts the indeterminate animation
            setVisibility(INVISIBLE);
            setVisibility(VISIBLE);
        }
    }
}
