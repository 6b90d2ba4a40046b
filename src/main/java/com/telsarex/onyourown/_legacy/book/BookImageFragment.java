/*
 * Builds one pager pane as a horizontal row of one or two page views, or as a stars text when the
 * pane's first page lies past the last page. Book data is fetched from the parent BookFragment on
 * each call. When the parent or its book is missing, onCreateView returns an empty row and several
 * methods return early. Each PageView loads its picture from the image cache or by a remote
 * request, then places its words in its HighlightOverlay and reports readiness to the parent. The
 * tool set by setDrawingTool is shared by all PageViews, and finished strokes go back to the
 * parent through endDrawingPath. Undo and reload work through the listen book's stored drawing
 * data.
 */
package com.telsarex.onyourown._legacy.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.telsarex.lazlibrary.cache.ImageCache;
import com.telsarex.lazlibrary.image.ImageRequester;
import com.telsarex.lazlibrary.net.AppNetworkStatus;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.BookDrawingCodeBean;
import com.telsarex.onyourown._legacy.beans.BookDrawingDataBean;
import com.telsarex.onyourown._legacy.beans.ListenBookBean;
import com.telsarex.onyourown._legacy.beans.ListenBookPageBean;
import com.telsarex.onyourown._legacy.beans.ListenBookPhraseBean;
import com.telsarex.onyourown._legacy.beans.ListenBookSectionBean;
import com.telsarex.onyourown._legacy.beans.ListenBookWordBean;
import com.telsarex.onyourown._legacy.framework.SideClickNav;
import com.telsarex.onyourown.core.beans.BookListBookBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One pane of the book: its page, or two pages side by side, each page picture with the word being
 * read aloud highlighted and the student's drawings over it; or, after the last page, the stars
 * pane. Its pages are drawn by PageView, which also takes the pen, highlighter and stamps; each
 * page lies in a HighlightOverlay holding the page's words, where a tapped word is selected and
 * its menu's buttons highlight the word, play it, open its vocab card or the word journal with it.
 */
public class BookImageFragment extends Fragment {
    /**
     * Each image request's loader id is this base plus the page index, so the two pages of a pane
     * get different ids.
     */
    private static final int TASK_BASE = 0x5b00;

    private int mPane;
    private boolean mIsListenBook;
    private final List<PageView> mPageViews = new ArrayList<PageView>();
    private String mDrawingTypeId;
    /**
     * A value of -1 means no style is chosen. Together with a null drawing type, it sends touches
     * to word selection instead of drawing.
     */
    private int mStyleIndex = -1;

    public static BookImageFragment newInstance(int pane, boolean isListenBook) {
        final BookImageFragment fragment = new BookImageFragment();
        final Bundle args = new Bundle();
        args.putInt("pane", pane);
        args.putBoolean("isListenBook", isListenBook);
        fragment.setArguments(args);
        return fragment;
    }

    private BookFragment getBookFragment() {
        final Fragment parent = getParentFragment();
        return parent instanceof BookFragment ? (BookFragment) parent : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPane = requireArguments().getInt("pane");
        mIsListenBook = requireArguments().getBoolean("isListenBook");
        final LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        final BookFragment bookFragment = getBookFragment();
        final BookListBookBean book = bookFragment == null ? null : bookFragment.getBook();
        if (book == null) {
            return root;
        }
        final ListenBookBean listenBook = bookFragment.getListenBook();
        final int pageCount = book.getPageCount(mIsListenBook, listenBook);
        final boolean twoPane = BookPagerAdapter.isTwoPane(book, mIsListenBook, listenBook);
        // In two-page layout, pane n starts at page 2n: pane 3 shows pages 6 and 7. In one-page
        // layout, pane 3 shows page 3 alone.
        final int firstPage = twoPane ? mPane * 2 : mPane;
        if (firstPage >= pageCount) {
            // the stars pane, after the last page
            final TextView stars = new TextView(inflater.getContext());
            stars.setText("\u2605 \u2605 \u2605");
            stars.setTextSize(24);
            stars.setGravity(Gravity.CENTER);
            root.addView(stars, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return root;
        }
        // The loop bound is min(pageCount, firstPage + 2 or 1). With 7 pages in two-page layout,
        // pane 3 yields only page 6, while pane 4, whose first page is 8, already took the stars
        // branch above.
        for (int page = firstPage; page < Math.min(pageCount, firstPage + (twoPane ? 2 : 1)); page++) {
            final PageView pageView = new PageView(inflater.getContext(), page);
            mPageViews.add(pageView);
            // A zero width with weight 1 splits the row evenly between the pages.
            root.addView(pageView.overlay, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            loadPage(book, listenBook, pageView);
        }
        // Drawings are read only after every view exists, because loadDrawings walks mPageViews.
        loadDrawings();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the list drops the destroyed views, so later refresh, highlightWord or
        // getBitmap calls find nothing to touch.
        mPageViews.clear();
    }

    private void loadPage(BookListBookBean book, ListenBookBean listenBook, PageView pageView) {
        // The pane-local index is mapped to the book's own page key, which names the remote
        // picture.
        final int pageKey = book.getPageNumberKeyFromIndex(pageView.pageIndex, mIsListenBook, listenBook);
        // The cache id joins the book number and the page index, so a page shown again is taken
        // from the cache without a request.
        final String cacheId = "bookimagefragment" + book.kidsBookNum + "-" + pageView.pageIndex;
        final Bitmap cached = ImageCache.getInstance().getImage(cacheId);
        if (cached != null) {
            pageView.setPage(cached);
            return;
        }
        final String imageUrl = book.getImageUrl();
        // Page URLs are made by replacing "page-1" in the book's image URL. Without that marker no
        // URL can be built, so the page is marked ready with no picture.
        if (imageUrl == null || !imageUrl.contains("page-1")) {
            pageView.setPage(null);
            return;
        }
        // replace() changes every "page-1" in the URL: with page key 5, each becomes "page-5".
        ImageRequester.makeRemoteImageRequest(imageUrl.replace("page-1", "page-" + pageKey), pageView,
                new ColorDrawable(Color.WHITE), null, TASK_BASE + pageView.pageIndex, LoaderManager.getInstance(this),
                0, 0, (drawable, tag, fromCache, cancelled, failed) -> {
                    // A failed or non-bitmap result still calls setPage with null, so the page
                    // becomes ready and setImageReady is still reported.
                    final Bitmap bitmap = !failed && drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
                    if (bitmap != null) {
                        ImageCache.getInstance().addImage(cacheId, bitmap);
                    }
                    pageView.setPage(bitmap);
                }, null);
    }

    /**
     * A linear search is enough, since the loop in onCreateView adds at most two views.
     */
    private PageView pageViewFor(int page) {
        for (PageView pageView : mPageViews) {
            if (pageView.pageIndex == page) {
                return pageView;
            }
        }
        return null;
    }

    /**
     * Returns null when the page is not in this pane, is not loaded yet, or loaded without a
     * picture.
     */
    public Bitmap getBitmap(int page) {
        final PageView pageView = pageViewFor(page);
        return pageView == null ? null : pageView.bitmap;
    }

    /** A page is ready once its picture is in, or known to be missing. */
    public boolean isImageReady(int page) {
        final PageView pageView = pageViewFor(page);
        return pageView != null && pageView.ready;
    }

    public void refresh() {
        for (PageView pageView : mPageViews) {
            pageView.placeWords();
            pageView.invalidate();
        }
    }

    /** Highlights the word being spoken on whichever of the pane's pages holds it; null clears. */
    public void highlightWord(ListenBookWordBean word) {
        final BookFragment bookFragment = getBookFragment();
        for (PageView pageView : mPageViews) {
            // Every view is cleared first, so the highlight leaves one page when reading moves on
            // to the other.
            pageView.highlighted = null;
            if (word != null && bookFragment != null && bookFragment.getBook() != null && bookFragment.getListenBook() != null) {
                final int pageKey = bookFragment.getBook().getPageNumberKeyFromIndex(pageView.pageIndex, mIsListenBook, bookFragment.getListenBook());
                final ListenBookPageBean page = bookFragment.getListenBook().pages == null ? null : bookFragment.getListenBook().pages.get(pageKey);
                // The word's page is reached through its phrase and section, then compared by
                // identity with this view's page bean.
                if (page != null && word.phrase != null && word.phrase.section != null && word.phrase.section.page == page) {
                    pageView.highlighted = word;
                }
            }
            pageView.invalidate();
        }
    }

    /** Reads the pane's saved drawings from the book's word data. */
    public void loadDrawings() {
        final BookFragment bookFragment = getBookFragment();
        if (bookFragment == null || bookFragment.getListenBook() == null || bookFragment.getBook() == null) {
            return;
        }
        for (PageView pageView : mPageViews) {
            // Paths are cleared and rebuilt from the listen book's stored data. This is what lets
            // undo remove one stored entry and then reload.
            pageView.paths.clear();
            final int pageKey = bookFragment.getBook().getPageNumberKeyFromIndex(pageView.pageIndex, mIsListenBook, bookFragment.getListenBook());
            for (BookDrawingDataBean data : bookFragment.getListenBook().getDrawingDataForPage(pageKey)) {
                pageView.paths.add(BookPaintPath.fromPathString(data.drawingTypeId, data.drawingTypeColorId, data.stampName, data.drawingPath));
            }
            pageView.invalidate();
        }
    }

    /** The tool the page takes touches for (a BookPaintPath drawing type, or null for none) and its colour or stamp. */
    public void setDrawingTool(String drawingTypeId, int styleIndex) {
        mDrawingTypeId = drawingTypeId;
        mStyleIndex = styleIndex;
    }

    /** Takes back the pane's latest stroke or stamp. */
    public void undoDrawing() {
        final BookFragment bookFragment = getBookFragment();
        if (bookFragment == null || bookFragment.getListenBook() == null || mPageViews.isEmpty()) {
            return;
        }
        // Both page keys go to removeLatestDrawingDataFromPages, and a single-page pane passes its
        // key twice. A result of -1 means nothing was removed, so no reload is needed.
        final int first = bookFragment.getBook().getPageNumberKeyFromIndex(mPageViews.get(0).pageIndex, mIsListenBook, bookFragment.getListenBook());
        final int second = mPageViews.size() > 1
                ? bookFragment.getBook().getPageNumberKeyFromIndex(mPageViews.get(1).pageIndex, mIsListenBook, bookFragment.getListenBook()) : first;
        if (bookFragment.getListenBook().removeLatestDrawingDataFromPages(first, second) != -1) {
            loadDrawings();
        }
    }

    /**
     * Finds the code whose colour id matches and parses its colour string. An unknown id, a
     * missing listen book or an unparsable code all fall back to black.
     */
    private int colorOf(String drawingTypeId, String drawingTypeColorId) {
        final BookFragment bookFragment = getBookFragment();
        if (bookFragment != null && bookFragment.getListenBook() != null) {
            for (BookDrawingCodeBean code : bookFragment.getListenBook().getDrawingCodesForType(drawingTypeId)) {
                if (code.drawingTypeColorId.equals(drawingTypeColorId)) {
                    try {
                        return Color.parseColor(code.colorCode);
                    } catch (IllegalArgumentException e) {
                        break;
                    }
                }
            }
        }
        return Color.BLACK;
    }

    /** One page: its picture, the spoken word's box, the drawings; draws with the chosen tool. */
    @SuppressLint("ViewConstructor")
    private class PageView extends AppCompatImageView {
        final int pageIndex;
        Bitmap bitmap;
        /**
         * Set once loading finishes, with or without a picture. placeWords waits for it before
         * giving the overlay an image to size the words by.
         */
        boolean ready;
        ListenBookWordBean highlighted;
        /** Holds the page's words over it; its own page image only sizes them (the picture is this view's). */
        final HighlightOverlay overlay;
        final List<BookPaintPath> paths = new ArrayList<BookPaintPath>();
        /**
         * Holds the stroke or stamp in progress between finger down and up. It is drawn above the
         * saved paths until ACTION_UP commits it.
         */
        private BookPaintPath mCurrent;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PageView(Context context, int pageIndex) {
            super(context);
            this.pageIndex = pageIndex;
            setScaleType(ScaleType.FIT_CENTER);
            setBackgroundColor(Color.WHITE);
            overlay = new HighlightOverlay(context, null);
            overlay.findViewWithTag("page_image").setVisibility(INVISIBLE);
            // Adding this view at index 0 puts it under the overlay's other children, so word
            // boxes and the menu draw above the picture.
            overlay.addView(this, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A tapped word's definition opens as a vocab card through the parent. The call is
            // skipped when the pane is no longer inside a BookFragment.
            overlay.setDefinitionListener(wordInfoId -> {
                final BookFragment bookFragment = getBookFragment();
                if (bookFragment != null) {
                    bookFragment.launchVocabCard(wordInfoId);
                }
            });
            overlay.setPlayAudioListener(url -> getBookFragment().play(url));
            // the page-turn strip at the page's edges yields to the menu's buttons while it is open
            overlay.setHighlightMenuListener(show -> ((SideClickNav) getBookFragment().requireView().findViewById(R.id.sideClickNav)).setNavable(!show));
            overlay.setWordJournalListener(new HighlightOverlay.WordJournalListener() {
                @Override
                public boolean isAddToWordJournalAllowed() {
                    // Adding to the word journal is offered only when the parent allows it and the
                    // device is online.
                    return getBookFragment().isWordJournalAllowed() && AppNetworkStatus.getInstance().isOnline();
                }

                @Override
                public void addToWordJournal(String word) {
                    getBookFragment().launchWordJournal(word);
                }
            });
            // Highlight keeps the selected words (word1 to word2, either first) highlighted on the page.
            overlay.setStickHighlightListener(page -> {
                // Words are walked in reading order. within turns on at the first end word and off
                // at the second, so both ends and every word between them are marked; for example,
                // selecting words 3 and 6 marks 3, 4, 5 and 6. When both ends are the same word
                // the toggle is suppressed and only that word is marked. The |= keeps highlights
                // made earlier.
                boolean within = false;
                for (ListenBookSectionBean section : page.sections) {
                    for (ListenBookPhraseBean phrase : section.phrases) {
                        for (ListenBookWordBean word : phrase.words) {
                            final boolean end = word == page.selectedWord1 || word == page.selectedWord2;
                            word.isHighlighted |= within || end;
                            within ^= end && page.selectedWord1 != page.selectedWord2;
                        }
                    }
                }
                // The selection is cleared once the highlight is stored on the words, and then the
                // overlay redraws.
                overlay.clearSelectedWords();
                overlay.refresh();
            });
        }

        /**
         * Resolves this view's page bean fresh on each call. It returns null when the parent, its
         * book, the listen book or its pages are missing.
         */
        ListenBookPageBean pageBean() {
            final BookFragment bookFragment = getBookFragment();
            final ListenBookBean listenBook = bookFragment == null ? null : bookFragment.getListenBook();
            return listenBook == null || listenBook.pages == null || bookFragment.getBook() == null ? null
                    : listenBook.pages.get(bookFragment.getBook().getPageNumberKeyFromIndex(pageIndex, mIsListenBook, listenBook));
        }

        /** Gives the overlay the page's words, placed on the picture (or on a blank page of the words' size while it has none). */
        void placeWords() {
            final ListenBookPageBean page = pageBean();
            overlay.setListenBookPageBean(page);
            if (page != null && ready) {
                ((ImageView) overlay.findViewWithTag("page_image")).setImageBitmap(bitmap != null ? bitmap
                        : Bitmap.createBitmap(Math.max(1, page.pageWidth), Math.max(1, page.pageHeight), Bitmap.Config.ALPHA_8));
            }
        }

        /** A tap selects the word under it (none when it misses), and the overlay shows the word's menu. */
        private boolean selectWord(MotionEvent event) {
            final ListenBookPageBean page = pageBean();
            // A zero scale means the overlay has not laid out its image yet. The touch is then
            // left unconsumed and falls through to the view's default handling.
            if (page == null || overlay.getImageViewScale() == 0) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The touch is shifted to the picture's top-left corner and multiplied by the
                // overlay scale to reach the units of the word rectangles. onDraw divides by the
                // same scale to go the other way.
                final float x = (event.getX() - overlay.getImageViewLeft()) * overlay.getImageViewScale();
                final float y = (event.getY() - overlay.getImageViewTop()) * overlay.getImageViewScale();
                ListenBookWordBean tapped = null;
                for (ListenBookSectionBean section : page.sections) {
                    for (ListenBookPhraseBean phrase : section.phrases) {
                        for (ListenBookWordBean word : phrase.words) {
                            // There is no early exit, so where boxes overlap, the last word in
                            // reading order wins.
                            if (word.getRectF().contains(x, y)) {
                                tapped = word;
                            }
                        }
                    }
                }
                overlay.setSelectedWords(tapped, tapped, null, true);
                overlay.refresh();
            }
            // Returning true for down and move as well means the view keeps getting the gesture
            // until ACTION_UP, where the selection happens.
            return true;
        }

        void setPage(Bitmap bitmap) {
            this.bitmap = bitmap;
            ready = true;
            // places the words itself: the book refreshes only the shown pane, not one loaded off screen
            placeWords();
            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
            // The content description numbers pages from one.
            setContentDescription("Page " + (pageIndex + 1));
            final BookFragment bookFragment = getBookFragment();
            if (bookFragment != null) {
                // The parent is told which fragment, pane and page index just became ready.
                bookFragment.setImageReady(BookImageFragment.this, mPane, pageIndex);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // the word's box on the page as the overlay places it: inside the picture's letterbox
            final float scale = overlay.getImageViewScale();
            final float left = overlay.getImageViewLeft(), top = overlay.getImageViewTop();
            if (highlighted != null && scale > 0) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(0x66FFEB3B);
                canvas.drawRect(new RectF(left + highlighted.left / scale, top + highlighted.top / scale,
                        left + (highlighted.left + highlighted.width) / scale, top + (highlighted.top + highlighted.height) / scale), mPaint);
            }
            for (BookPaintPath path : paths) {
                drawPath(canvas, path);
            }
            if (mCurrent != null) {
                drawPath(canvas, mCurrent);
            }
        }

        private void drawPath(Canvas canvas, BookPaintPath path) {
            final List<float[]> points = path.getPoints();
            // A stamp uses only its first point, as the centre of a square whose half-side is
            // width/16, so the stamp is an eighth of the view wide.
            if (path.isStamp()) {
                final int stamp = BookPaintingStampInfo.indexOf(path.stampName);
                if (stamp >= 0 && !points.isEmpty()) {
                    final Drawable d = getResources().getDrawable(BookPaintingStampInfo.stampIds[stamp], null);
                    // Points are stored as fractions of the view size, so drawings rescale with
                    // the view. The point (0.5, 0.25) on a 400 by 800 view lands at (200, 200).
                    final int cx = (int) (points.get(0)[0] * getWidth()), cy = (int) (points.get(0)[1] * getHeight()), r = getWidth() / 16;
                    d.setBounds(cx - r, cy - r, cx + r, cy + r);
                    d.draw(canvas);
                }
                return;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            // Highlighter strokes are five times wider than pen strokes: width/40 against
            // width/200.
            mPaint.setStrokeWidth(path.isHighlighter() ? getWidth() / 40f : getWidth() / 200f);
            final int color = colorOf(path.drawingTypeId, path.drawingTypeColorId);
            // The highlighter keeps the colour's RGB and replaces its alpha with 0x80.
            mPaint.setColor(path.isHighlighter() ? (color & 0x00FFFFFF) | 0x80000000 : color);
            // Consecutive points are joined by straight segments, so a one-point stroke draws
            // nothing.
            for (int i = 1; i < points.size(); i++) {
                canvas.drawLine(points.get(i - 1)[0] * getWidth(), points.get(i - 1)[1] * getHeight(),
                        points.get(i)[0] * getWidth(), points.get(i)[1] * getHeight(), mPaint);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With no tool chosen, or before layout gives the view a size, touches select words
            // instead of drawing. The size check also keeps the divisions below from dividing by
            // zero.
            if (mDrawingTypeId == null || mStyleIndex < 0 || getWidth() == 0 || getHeight() == 0) {
                return selectWord(event) || super.onTouchEvent(event);
            }
            final float x = event.getX() / getWidth(), y = event.getY() / getHeight();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mCurrent = newPath();
                    mCurrent.addPoint(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A stamp keeps only its down point, so moves are ignored for it.
                    if (mCurrent != null && !mCurrent.isStamp()) {
                        mCurrent.addPoint(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrent != null) {
                        paths.add(mCurrent);
                        final BookFragment bookFragment = getBookFragment();
                        if (bookFragment != null && bookFragment.getBook() != null) {
                            // The finished path goes to the parent under the book's page key, not
                            // the pane-local index.
                            bookFragment.endDrawingPath(bookFragment.getBook().getPageNumberKeyFromIndex(pageIndex, mIsListenBook, bookFragment.getListenBook()), mCurrent);
                        }
                        mCurrent = null;
                    }
                    break;
                default:
                    break;
            }
            invalidate();
            // Returning true for every action keeps the stroke's moves and its up arriving at this
            // view.
            return true;
        }

        private BookPaintPath newPath() {
            if (BookPaintPath.DRAWING_TYPE_ID_STAMP.equals(mDrawingTypeId)) {
                // Stamp names count from one: style index 0 gives "stamp1".
                return new BookPaintPath(mDrawingTypeId, "", "stamp" + (mStyleIndex + 1));
            }
            final BookFragment bookFragment = getBookFragment();
            final List<BookDrawingCodeBean> codes = bookFragment == null || bookFragment.getListenBook() == null
                    ? new ArrayList<BookDrawingCodeBean>() : bookFragment.getListenBook().getDrawingCodesForType(mDrawingTypeId);
            // The style index picks the type's n-th colour code. An index past the list gives an
            // empty colour id, which colorOf matches only if some code has an empty id, and
            // otherwise turns into black.
            final String colorId = mStyleIndex < codes.size() ? codes.get(mStyleIndex).drawingTypeColorId : "";
            return new BookPaintPath(mDrawingTypeId, colorId, "");
        }
    }
}
