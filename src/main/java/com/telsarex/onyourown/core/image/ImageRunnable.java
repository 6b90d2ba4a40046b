package com.telsarex.onyourown.core.image;

import android.content.res.Resources;
import android.widget.ImageView;

/**
 * Puts a local drawable (one a resource pack may replace) into an image view: at once on a screen's
 * first entry, so its enter transition shows it, else posted to the view; again after a pack change.
 */
public class ImageRunnable implements Runnable {
    private String mTag;
    private ImageView mImageView;
    private int mDrawableResId;
    private boolean mCacheable;
    private Resources mResources;

    public void init(String tag, ImageView imageView, int drawableResId, boolean cacheable) {
        mTag = tag;
        mImageView = imageView;
        mDrawableResId = drawableResId;
        mCacheable = cacheable;
    }

    public void update(Resources resources, boolean immediately) {
        mResources = resources;
        if (immediately) {
            run();
        } else if (mImageView != null) {
            mImageView.post(this);
        }
    }

    public void update(Resources resources) {
        update(resources, false);
    }

    /** Drops the view: a pending update then does nothing. */
    public void finish() {
        if (mImageView != null) {
            mImageView.removeCallbacks(this);
        }
        mImageView = null;
    }

    @Override
    public void run() {
        if (mImageView != null && mResources != null) {
            mImageView.setImageDrawable(ImageUtil.getLocalDrawableResource(mResources, mDrawableResId, mCacheable));
        }
    }
}
