/*
 * Feeds a ViewPager one BookImageFragment per pane of a book, plus a final stars pane unless the
 * source value `from` is 6. The pane count is fixed when the adapter is built, and landscape
 * devices showing a portrait book with more than one page put two pages on each pane.
 * instantiateItem and destroyItem keep a sparse map from position to weak references of live
 * fragments. The other public methods look fragments up in that map to refresh the stars pane,
 * reset zoom, highlight words or report image readiness, and they quietly do nothing, or report
 * not ready, for a position with no live fragment.
 */
package com.telsarex.onyourown.adapters;

import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.activityfragments.BookFragment;
import com.telsarex.onyourown.activityfragments.BookImageFragment;
import com.telsarex.onyourown.beans.BookBean;
import com.telsarex.onyourown.beans.ListenBookWordBean;

import java.lang.ref.WeakReference;

public class BookPagerAdapter extends FragmentStatePagerAdapter {
    private BookFragment mBookFragment;
    /**
     * Set only in the constructor and returned unchanged by getCount, so the pager sees one count
     * for the life of this adapter.
     */
    private int mPaneCount = -1;
    private int mFrom;

    /**
     * Weak references keep this map from holding fragments alive. Entries are added in
     * instantiateItem and removed in destroyItem, so the map covers only pages the pager currently
     * holds.
     */
    private SparseArray<WeakReference<BookImageFragment>> mFragmentsWeakReference = new SparseArray<WeakReference<BookImageFragment>>();

    public BookPagerAdapter(BookFragment fragment, int count, int from) {
        super(fragment.getFragmentManager());
        mBookFragment = fragment;
        mPaneCount = count;
        mFrom = from;
    }

    @Override
    public int getCount() {
        return mPaneCount;
    }

    /**
     * Only the value 6 drops the trailing stars pane; every other value adds one.
     */
    public static boolean hasStarsPage(int from) {
        return (from != 6);
    }

    public static boolean isTwoPane(BookBean bookBean) {
        return (CacheApplication.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                !bookBean.isLandscape && bookBean.pageCount > 1);
    }

    public static int getPaneCount(BookBean bean, int from) {
        // Two-pane example: 7 pages gives (7+1)/2 = 4 panes, the last holding a single page, and 6
        // pages gives 3; the stars pane then adds one more.
        int numPanes = isTwoPane(bean) ? (((bean.pageCount) + 1) / 2) : bean.pageCount;
        numPanes += hasStarsPage(from) ? 1 : 0;
        return numPanes;
    }

    @Override
    public Fragment getItem(int position) {
        return BookImageFragment.newInstance(mBookFragment, position, mFrom, mBookFragment.isListenBook());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragmentsWeakReference.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BookImageFragment fragment = (BookImageFragment) super.instantiateItem(container, position);

        mFragmentsWeakReference.put(position, new WeakReference<BookImageFragment>(fragment));

        // This runs on every instantiateItem call, including when super hands back a fragment it
        // already had.
        fragment.buildForNewInstance();

        // updateRobotWithStarsA can only reach fragments already in the map, so a stars pane
        // created while it is the current pane gets its earned stars here.
        if (position == getCount()-1 && hasStarsPage(mFrom) && mBookFragment.getCurrentPaneNum() == position) {
            updateRobotWithStarsA();
        }

        return fragment;
    }

    public void updateRobotWithStarsA() {
        if (hasStarsPage(mFrom)) {
            BookImageFragment fragment = null;
            WeakReference<BookImageFragment> ref = mFragmentsWeakReference.get(getCount()-1);
            if (ref != null) fragment = ref.get();
            if (fragment != null) fragment.updateRobotWithStarsF(mBookFragment.mEarnedStars, mBookFragment.mEarnedRecordingStars);
        }
    }

    public void resetZoomAndHighlight(int targetPane, int currentPane) {
        WeakReference<BookImageFragment> ref = mFragmentsWeakReference.get(targetPane);
        if (ref != null) {
            BookImageFragment thisFragment = ref.get();
            if (thisFragment != null) {
                doListenBookHighlight(thisFragment, targetPane, currentPane, null);
                thisFragment.resetZoom();
            }
        }
    }

    public void doListenBookHighlight(BookImageFragment thisFragment, int thisPane, int currentPane, ListenBookWordBean bean) {
        if (thisFragment == null) {
            WeakReference<BookImageFragment> ref = mFragmentsWeakReference.get(thisPane);
            if (ref != null) thisFragment = ref.get();
        }
        if (thisFragment != null) {
            // Picks the view inside the pane: a target other than the current pane, with an odd
            // current pane, uses page2, and anything else uses page1. For example thisPane 2 with
            // currentPane 3 gives R.id.page2, and thisPane 3 with currentPane 3 gives R.id.page1.
            int which = ((thisPane != currentPane) && (currentPane%2 != 0))? R.id.page2: R.id.page1;
            thisFragment.doListenBookHighlight(which, bean);
        }
    }

    public boolean isImageReady(int targetPane, int currentPane) {
        WeakReference<BookImageFragment> ref = mFragmentsWeakReference.get(targetPane);
        if (ref != null) {
            BookImageFragment thisFragment = ref.get();
            if (thisFragment != null) {
                // Same page1/page2 choice as doListenBookHighlight, returning that image's ready
                // flag.
                return ((targetPane!=currentPane) && (currentPane%2 != 0))? thisFragment.image2Ready: thisFragment.image1Ready;
            }
        }

        return false;
    }
}
