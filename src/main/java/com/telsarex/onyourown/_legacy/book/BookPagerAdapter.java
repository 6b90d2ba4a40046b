package com.telsarex.onyourown._legacy.book;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.onyourown._legacy.beans.BookDrawingDataBean;
import com.telsarex.onyourown._legacy.beans.ListenBookBean;
import com.telsarex.onyourown._legacy.beans.ListenBookWordBean;
import com.telsarex.onyourown.core.beans.BookListBookBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Pages a book's panes (one page, or two side by side in landscape for a portrait book). Weak
 * references to live pane fragments, keyed by position, let updates reach only pages that exist now
 * without keeping destroyed fragments alive.
 */
public class BookPagerAdapter extends FragmentStatePagerAdapter {
    private final int mPaneCount;
    private final boolean mIsListenBook;
    private ListenBookBean mListenBook;
    private final SparseArray<WeakReference<BookImageFragment>> mFragmentsWeakReference = new SparseArray<WeakReference<BookImageFragment>>();

    public BookPagerAdapter(FragmentManager fm, ListenBookBean listenBook, int paneCount, boolean isListenBook) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mListenBook = listenBook;
        mPaneCount = paneCount;
        mIsListenBook = isListenBook;
    }

    /** A book opened over a quiz or worksheet ends on its last page; the others end on a stars pane. */
    public static boolean hasStarsPage(boolean isDialog) {
        return !isDialog;
    }

    /**
     * Two pages share one pane only in landscape, for a book that isn't landscape and has more
     * than one page.
     */
    public static boolean isTwoPane(BookListBookBean book, boolean isListenBook, ListenBookBean listenBook) {
        return book != null && LazApplication.getAppResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !book.isLandscape && book.getPageCount(isListenBook, listenBook) > 1;
    }

    /** Two-pane rounds up so an odd last page still gets a pane: 7 pages -> 4 panes, then 5 with the stars pane. */
    public static int getPaneCount(BookListBookBean book, boolean isDialog, boolean isListenBook, ListenBookBean listenBook) {
        if (book == null) {
            return 0;
        }
        final int pages = book.getPageCount(isListenBook, listenBook);
        int numPanes = isTwoPane(book, isListenBook, listenBook) ? (pages + 1) / 2 : pages;
        numPanes += hasStarsPage(isDialog) ? 1 : 0;
        return numPanes;
    }

    @Override
    public int getCount() {
        return mPaneCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return BookImageFragment.newInstance(position, mIsListenBook);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final BookImageFragment fragment = (BookImageFragment) super.instantiateItem(container, position);
        mFragmentsWeakReference.put(position, new WeakReference<BookImageFragment>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Drop the reference first so later lookups find no entry for a destroyed page.
        mFragmentsWeakReference.remove(position);
        super.destroyItem(container, position, object);
    }

    private BookImageFragment fragmentAt(int pane) {
        final WeakReference<BookImageFragment> ref = mFragmentsWeakReference.get(pane);
        return ref == null ? null : ref.get();
    }

    /** The page's picture as shown, or null while it loads. */
    public Bitmap getBitmap(int pane, int page) {
        final BookImageFragment fragment = fragmentAt(pane);
        return fragment == null ? null : fragment.getBitmap(page);
    }

    public boolean isImageReady(int pane, int page) {
        final BookImageFragment fragment = fragmentAt(pane);
        return fragment != null && fragment.isImageReady(page);
    }

    /** The word data came: each live pane learns the words of its pages. */
    public void updatePageBeansForHighlight(BookListBookBean book, ListenBookBean listenBook) {
        mListenBook = listenBook;
        for (int i = 0; i < mFragmentsWeakReference.size(); i++) {
            final BookImageFragment fragment = mFragmentsWeakReference.valueAt(i).get();
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }

    /** The colours of the drawing tools come with the word data; the panes read them from the book when they draw. */
    public void initializeDrawingCodes(BookListBookBean book, ListenBookBean listenBook) {
        mListenBook = listenBook;
    }

    /** The saved drawings: each live pane redraws its pages' paths. */
    public void updatePageBeansDrawingData(BookListBookBean book, ListenBookBean listenBook) {
        mListenBook = listenBook;
        for (int i = 0; i < mFragmentsWeakReference.size(); i++) {
            final BookImageFragment fragment = mFragmentsWeakReference.valueAt(i).get();
            if (fragment != null) {
                fragment.loadDrawings();
            }
        }
    }

    public List<BookDrawingDataBean> getDrawingDataForPage(int pageNumber) {
        return mListenBook == null ? null : mListenBook.getDrawingDataForPage(pageNumber);
    }

    public void doRefreshHightlightOverlay(BookImageFragment imageFragment, int paneNum, int pageNum, boolean refreshOverlay) {
        final BookImageFragment fragment = imageFragment != null ? imageFragment : fragmentAt(paneNum);
        if (fragment != null) {
            fragment.refresh();
        }
    }

    public void resetZoomAndHighlight(int targetPane, int currentPage) {
        final BookImageFragment fragment = fragmentAt(targetPane);
        if (fragment != null) {
            fragment.highlightWord(null);
        }
    }

    public void doListenBookHighlight(BookImageFragment thisFragment, int thisPane, int currentPage, ListenBookWordBean word) {
        final BookImageFragment fragment = thisFragment != null ? thisFragment : fragmentAt(thisPane);
        if (fragment != null) {
            fragment.highlightWord(word);
        }
    }

    /** Turns the drawing tools on or off for the shown pane; styleIndex picks the colour or stamp. */
    public void setDrawingToolsEnabled(int pane, boolean pen, boolean highlighter, boolean stamp, int styleIndex) {
        final BookImageFragment fragment = fragmentAt(pane);
        if (fragment != null) {
            fragment.setDrawingTool(pen ? BookPaintPath.DRAWING_TYPE_ID_PEN
                    : highlighter ? BookPaintPath.DRAWING_TYPE_ID_HIGHLIGHTER
                    : stamp ? BookPaintPath.DRAWING_TYPE_ID_STAMP : null, styleIndex);
        }
    }

    public void drawingToolsUndoClicked(int pane) {
        final BookImageFragment fragment = fragmentAt(pane);
        if (fragment != null) {
            fragment.undoDrawing();
        }
    }
}
