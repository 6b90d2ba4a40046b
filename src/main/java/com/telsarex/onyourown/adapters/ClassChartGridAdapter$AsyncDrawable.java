package com.telsarex.onyourown.adapters;

import android.util.StateSet;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.components.StateListPressDrawable;

import java.lang.ref.WeakReference;

/**
 * Placeholder image that also records which task is loading the view's real image. The view's
 * drawable is the link between a view and its task.
 */
class ClassChartGridAdapter$AsyncDrawable extends StateListPressDrawable {
    private final WeakReference<ClassChartGridAdapter$BitmapWorkerTask> mBitmapWorkerTaskReference;

    public ClassChartGridAdapter$AsyncDrawable(ClassChartGridAdapter$BitmapWorkerTask bitmapWorkerTask) {
        addState(StateSet.WILD_CARD, CacheApplication.resources.getDrawable(R.drawable.img_placeholder));
        // Weak, so the drawable doesn't keep a task alive; getBitmapWorkerTask may return null.
        mBitmapWorkerTaskReference = new WeakReference<ClassChartGridAdapter$BitmapWorkerTask>(bitmapWorkerTask);
    }

    public ClassChartGridAdapter$BitmapWorkerTask getBitmapWorkerTask() {
        return mBitmapWorkerTaskReference.get();
    }
}
