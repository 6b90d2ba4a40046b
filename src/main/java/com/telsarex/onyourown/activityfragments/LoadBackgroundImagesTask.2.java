package com.telsarex.onyourown.activityfragments;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown.OyoUtils;
import com.telsarex.onyourown.R;

import java.lang.ref.WeakReference;

/**
 * Decodes the planet background off the main thread, sized to the laid-out view.
 */
class LoadBackgroundImagesTask extends AsyncTask<Object, Object, Bitmap[]> {
    
    private Point bitmapSize;
    
    private WeakReference<CollectionFragment> mFragmentRef;

    /**
     * The constructor runs on the calling thread and resizes views, so it needs the fragment's
     * view laid out.
     */
    public LoadBackgroundImagesTask(CollectionFragment collectionFragment) {
        mFragmentRef = new WeakReference<CollectionFragment>(collectionFragment);
        
        Point bitmapSizePx = OyoUtils.getBitmapSizePx(R.drawable.planet_bkgd);
        final View v = collectionFragment.getView().findViewById(R.id.outerLayout);
        final Point size = new Point(v.getWidth(), v.getHeight());
        
        //Size the background image to 30% of the fragment height, widened to at least the layout width
        MarginLayoutParams planetImgParams = (MarginLayoutParams)((ImageView)collectionFragment.getView().findViewById(R.id.planetImg)).getLayoutParams();
        int parentHeight = collectionFragment.getView().getHeight();
        // Example: parent height 800 gives a 240 px image height, and its width follows the
        // bitmap's aspect ratio.
        planetImgParams.height = (int)(parentHeight * 0.3f);
        planetImgParams.width = (int)(planetImgParams.height * ((float)bitmapSizePx.x/bitmapSizePx.y));
        
        // If that is narrower than outerLayout, widen to outerLayout's width and grow the height
        // to keep the ratio. A 1000 px width at ratio 2 gives 1000x500.
        if (planetImgParams.width < size.x) {
            planetImgParams.height = (int)(size.x/(((float)bitmapSizePx.x/bitmapSizePx.y)));
            planetImgParams.width = size.x;
        }
        // The decode is never larger than outerLayout, even when the image view is.
        bitmapSize = new Point(Math.min(size.x, planetImgParams.width), Math.min(size.y, planetImgParams.height));

        //Star field spans the full width and stops above the lower part of the background image
        MarginLayoutParams starsParams = (MarginLayoutParams)collectionFragment.getView().findViewById(R.id.planetStars).getLayoutParams();
        starsParams.width = size.x;
        // Example: parent 800, image height 500: 800 - 500 * 60 / 216 = 661 px.
        starsParams.height = (int) (parentHeight - planetImgParams.height * 60f / 216f);
        starsParams.topMargin = 0;
    }
    
    @Override
    protected Bitmap[] doInBackground(Object... params) {
        Bitmap b = OyoUtils.getBitmapFromResourceBySize(R.drawable.planet_bkgd, bitmapSize.x, bitmapSize.y);
        return new Bitmap[] { b };
    }
    
    protected void onPostExecute(final Bitmap[] result) {
        // A null decode leaves the background empty and the stars hidden.
        if (result.length == 1 && result[0] != null) {
            final CollectionFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
            // Also skipped if the task was cancelled or the fragment is gone.
            if (!isCancelled() && fragment != null && fragment.isAdded() && fragment.getView() != null) {
                BitmapDrawable bkgd = new BitmapDrawable(CacheApplication.resources, result[0]);
                ((ImageView)fragment.getView().findViewById(R.id.planetImg)).setImageDrawable(bkgd);
                fragment.getView().findViewById(R.id.planetStars).setVisibility(View.VISIBLE);
            }
        }
    }
}
