/*
 * Downloads the teacher's profile picture in the background when ClassChartFragment finds no
 * cached copy. It then sets the picture on the title image and sizes the view to match the
 * picture's aspect ratio. The constructor reads the url and cache key from the fragment right
 * away, so it needs mClassChartBean.teacher to be set.
 */
package com.telsarex.onyourown.activityfragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown.OyoSingleton;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;

import java.lang.ref.WeakReference;

class LoadBackgroundImagesTask extends AsyncTask<Object, Object, BitmapDrawable[]> {

    private WeakReference<ClassChartFragment> mFragmentRef;
    private String mCacheId;
    private String mUrl;

    public LoadBackgroundImagesTask(ClassChartFragment _fragment) {
        mFragmentRef = new WeakReference<ClassChartFragment>(_fragment);
        // The cache key here is the teacher name from the launching intent.
        mCacheId = _fragment.mTeacherName;
        mUrl = _fragment.mClassChartBean.teacher.picUrl;
    }

    @Override
    protected BitmapDrawable[] doInBackground(Object... _params) {
        BitmapDrawable[] retval = null;
        Bitmap b = OyoUtils.getBitmapFromUrl(mUrl, this, OyoSingleton.CACHEID_PROFILEPIC, mCacheId, false);
        if (b == null) {
            retval = null;
        } else {
            BitmapDrawable[] tmp = {new BitmapDrawable(CacheApplication.resources, b)};
            retval = tmp;
        }

        return retval;
    }

    @Override
    protected void onPostExecute(BitmapDrawable[] _result) {
        ClassChartFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
        // Results are dropped if the task was cancelled or the fragment is gone or has no view.
        if (!isCancelled() && fragment != null && fragment.isAdded() && fragment.getView() != null) {
            // The view is updated only for a one-element array holding a non-null drawable; a
            // failed download leaves the default picture in place.
            if (_result != null && _result.length == 1 && _result[0] != null) {
                BitmapDrawable tmpBd = _result[0];
                ImageView titleImg = fragment.getView().findViewById(R.id.titleImg);
                titleImg.setImageDrawable(tmpBd);

                float aspectratio = (float) tmpBd.getBitmap().getHeight() / tmpBd.getBitmap().getWidth();
                // This uses the same formula as the fragment: width equals view height times
                // bitmap width over bitmap height.
                titleImg.getLayoutParams().width = (int) (titleImg.getHeight() / aspectratio);
            }
        }

    }
}
