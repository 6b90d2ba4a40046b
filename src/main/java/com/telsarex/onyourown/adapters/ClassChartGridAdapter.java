/*
 * Fills a grid with a fixed number of student cells: 36, or one per entry in
 * OyoUtils.chassChartIconIds when the chart has more than 36 students. getView works out the icon
 * size once, from the grid's measured size, and reuses it for every later cell. It also sets
 * padding by row, loads the cell's icon bitmap off the UI thread and writes the student's names,
 * dimming cells with no student. Image loading uses cancel and replace: each ImageView holds an
 * AsyncDrawable that points weakly at its BitmapWorkerTask, so a recycled view can cancel an
 * earlier load, and a finished task draws only if it is still that view's task.
 */
package com.telsarex.onyourown.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.beans.ClassChartBean;
import com.telsarex.onyourown.beans.ClassChartStudentBean;
import com.telsarex.onyourown.components.StateListPressDrawable;

import java.lang.ref.WeakReference;

public class ClassChartGridAdapter extends BaseAdapter {
    private Context mContext;
    private ClassChartBean mClassChart;
    /**
     * Icon size in pixels, -1 until getView first sees a laid-out grid. Once set it is never
     * recomputed, even if the grid is resized later.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    public ClassChartGridAdapter(Context context, ClassChartBean classChartBean) {
        mContext = context;
        mClassChart = classChartBean;
    }

    @Override
    public int getCount() {
        // With more than 36 students the cell count comes from the icon id array, not the student
        // list, so cells past the last student show as empty seats.
        return mClassChart.students.size() > 36? OyoUtils.chassChartIconIds.length: 36;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li = LayoutInflater.from(mContext);
        if (convertView == null) {
            convertView = li.inflate(R.layout.classchart_icon, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.studenticon);
        GridView grid = ((GridView)parent);
        int verticalPadding = OyoUtils.getPixelsFromDp(16), textHeight;

        // Skipped until the grid has a nonzero size. Cells built before then keep the inflated
        // layout's default size, and invalidateViews below redraws them all with the computed
        // size.
        if (mWidth == -1 && grid != null && grid.getWidth() > 0 && grid.getHeight() > 0) {
            // Height of a 14sp sample string, doubled to fit the first-name and last-name lines.
            textHeight = 2 * (OyoUtils.measureTextWidth(mContext, "Wy", OyoUtils.getPixelsFromSp(14f), true).y);
            int textBlockHeight = textHeight + OyoUtils.getPixelsFromDp(2);

            if (grid.getWidth() > grid.getHeight()) {
                // Landscape: the grid height less 16dp is split over 9 rows (more than 36
                // students) or 6 rows. The cell padding and name block are then subtracted, the
                // result is clamped to 40–50dp, and the width follows an 85:39 ratio. For example
                // a height of 100px gives a width of (int)(100*85/39f) = 217.
                mHeight = (int) ((grid.getHeight() - OyoUtils.getPixelsFromDp(16)) / (float) (mClassChart.students.size() > 36? 9: 6));
                mHeight -= OyoUtils.getPixelsFromDp(16) + textBlockHeight;
                if (OyoUtils.getDpFromPixels(mHeight) < 40) {
                    mHeight = OyoUtils.getPixelsFromDp(40);
                } else if (OyoUtils.getDpFromPixels(mHeight) > 50) {
                    mHeight = OyoUtils.getPixelsFromDp(50);
                }
                mWidth = (int) (mHeight*85/39f);
            } else {
                // Portrait: six columns share the grid width, capped at 109dp, and the height
                // follows the same ratio. For example a 600px grid gives a width of 100 and a
                // height of (int)(100*39/85f) = 45.
                mWidth = grid.getWidth();
                mWidth = mWidth/6;
                if (OyoUtils.getDpFromPixels(mWidth) > 109) {
                    mWidth = OyoUtils.getPixelsFromDp(109);
                }
                mHeight = (int) (mWidth*39/85f);
            }
            grid.invalidateViews();
        }

        // Rows hold six cells. The first row (positions 0–5) gets full top padding. The last row,
        // starting at 48 in the nine-row layout or 30 in the six-row one, gets half padding top
        // and bottom. All other rows get half on top and full below.
        if (position <= 5) {
            convertView.setPadding(0, verticalPadding, 0, (verticalPadding/2));
        } else if (position >= (mClassChart.students.size() > 36? 6*8: 6*5)) {
            convertView.setPadding(0, (verticalPadding/2), 0, (verticalPadding/2));
        } else {
            convertView.setPadding(0, (verticalPadding/2), 0, verticalPadding);
        }

        if (mWidth != -1) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mWidth, mHeight);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            icon.setLayoutParams(lp);
            TextView firstName = convertView.findViewById(R.id.studentFirstName);
            firstName.setWidth(mWidth);
            TextView lastName = convertView.findViewById(R.id.studentLastName);
            lastName.setWidth(mWidth);
        }

        // Load image in a Task to avoid Jank
        loadImage(OyoUtils.chassChartIconIds[position], icon);

        ClassChartStudentBean student = null;
        if(position < mClassChart.students.size()) student = mClassChart.students.get(position);
        // An entry without a studentId counts as an empty seat, with blank names and the icon
        // dimmed to alpha 45.
        if (student != null && student.studentId == null) student = null;
        String firstName = student != null ? student.firstName: " ";
        String lastName = student != null ? student.lastName: " ";

        ((TextView)convertView.findViewById(R.id.studentFirstName)).setText(firstName);
        ((TextView)convertView.findViewById(R.id.studentLastName)).setText(lastName);
        OyoUtils.setAlpha(icon, student != null? 255: 45);
        convertView.setTag("p" + position);
        return convertView;
    }

    /**
     * The placeholder AsyncDrawable must be set before the task runs, so getBitmapWorkerTask can
     * find the task from this view and a later call can cancel it.
     */
    public void loadImage(int resId, ImageView imageView) {
        if (cancelPotentialWork(resId, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
            final AsyncDrawable asyncDrawable = new AsyncDrawable(task);
            imageView.setImageDrawable(asyncDrawable);
            OyoUtils.runTask(task, resId);
        }
    }

    /**
     * Compares resId with the view's pending task's mResId. A different id cancels that task and
     * returns true, so a new load starts. An equal id returns false and leaves the running task
     * alone. With no pending task it returns true.
     */
    public static boolean cancelPotentialWork(int resId, ImageView imageView) {
        boolean result = true;
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final int bitmapResId = bitmapWorkerTask.mResId;
            if (resId != bitmapResId)
                bitmapWorkerTask.cancel(true);
            else result = false;
        }
        return result;
    }

    /**
     * Returns null for a null view, for a drawable that is not an AsyncDrawable, such as an
     * already loaded bitmap, or when the task has been collected.
     */
    static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Placeholder image shown while loading, carrying a weak link to the task that will replace
     * it.
     */
    static class AsyncDrawable extends StateListPressDrawable {
        private final WeakReference<BitmapWorkerTask> mBitmapWorkerTaskReference;

        public AsyncDrawable(BitmapWorkerTask bitmapWorkerTask) {
            addState(StateSet.WILD_CARD, CacheApplication.resources.getDrawable(R.drawable.img_placeholder));
            mBitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return mBitmapWorkerTaskReference.get();
        }
    }

    static class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
        int mResId;
        private WeakReference<ImageView> mImageViewRef;

        public BitmapWorkerTask(ImageView imageView) {
            mImageViewRef = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            // The first parameter is the drawable resource id passed through OyoUtils.runTask.
            return OyoUtils.getBitmapFromResource((Integer)params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            ImageView imageView = null;
            if (mImageViewRef != null) imageView = mImageViewRef.get();

            // A cancelled task, a collected view or a null bitmap leaves the placeholder in place.
            if (!isCancelled() && imageView != null && result != null) {
                final BitmapWorkerTask bitmapWorkerTask =
                    ClassChartGridAdapter.getBitmapWorkerTask(imageView);

                // Draws only if the view's current drawable still belongs to this task. A recycled
                // view that has since started another load keeps that load.
                if (this == bitmapWorkerTask) {
                    StateListPressDrawable d = new StateListPressDrawable();
                    d.addState(StateSet.WILD_CARD, new BitmapDrawable(CacheApplication.resources, result));
                    imageView.setImageDrawable(d);
                }
            }
        }
    }
}
