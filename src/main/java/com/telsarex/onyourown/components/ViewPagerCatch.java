/*
 * Provides a ViewPager whose swiping can be switched off and which survives one kind of touch
 * error. While paging is off, onTouchEvent and onInterceptTouchEvent return false, so the pager
 * neither consumes nor steals touches from its children. IllegalArgumentExceptions whose text
 * contains "pointerIndex out of range" are logged through OyoUtils and swallowed, so that event
 * counts as not handled; any other one is rethrown.
 */
package com.telsarex.onyourown.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telsarex.onyourown._legacy.framework.OyoUtils;

public class ViewPagerCatch extends ViewPager {
    protected boolean mPagingEnabled = true;

    public ViewPagerCatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerCatch(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;

        if (!this.isPagingEnabled()) {
            return ret;
        }

        try {
            ret = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            handle(e);
        }

        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.isPagingEnabled()) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                handle(e);
            }
        }
        return false;
    }

    /**
     * Matches on the exception text rather than on its type, since the type alone is too broad.
     */
    protected void handle(IllegalArgumentException e) {
        if (e.toString().contains("pointerIndex out of range")) {
            // ignore..
            OyoUtils.trackError("(caught android bug 18990) " + e);
        } else {
            throw e;
        }
    }

    public boolean isPagingEnabled() {
        return mPagingEnabled;
    }

    public void setPagingEnabled(boolean paginable) {
        this.mPagingEnabled = paginable;
    }
}
