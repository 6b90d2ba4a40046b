package com.telsarex.onyourown.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.StateSet;
import android.widget.ImageView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown.OyoUtils;
import com.telsarex.onyourown.components.StateListPressDrawable;

import java.lang.ref.WeakReference;

/**
 * Decodes an icon bitmap off the UI thread. The view is held weakly so a view that is gone can be
 * collected before the load ends.
 */
class ClassChartGridAdapter$BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
    int mResId;
    private WeakReference<ImageView> mImageViewRef;

    public ClassChartGridAdapter$BitmapWorkerTask(ImageView imageView) {
        mImageViewRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        // params[0] must be an Integer resource id.
        Bitmap bitmap = OyoUtils.getBitmapFromResource((Integer)params[0]);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        ImageView imageView = null;
        if (mImageViewRef != null) imageView = mImageViewRef.get();

        if (!isCancelled() && imageView != null && result != null) {
            final ClassChartGridAdapter$BitmapWorkerTask bitmapWorkerTask =
                ClassChartGridAdapter.getBitmapWorkerTask(imageView);

            // Apply only if the view still shows this task's placeholder. A recycled view bound to
            // a newer task would otherwise get the wrong icon.
            if (this == bitmapWorkerTask) {
                // The new drawable isn't a placeholder, so getBitmapWorkerTask returns null
                // afterwards and later loads aren't blocked.
                StateListPressDrawable d = new StateListPressDrawable();
                d.addState(StateSet.WILD_CARD, new BitmapDrawable(CacheApplication.resources, result));
                imageView.setImageDrawable(d);
            }
        }
    }
}
