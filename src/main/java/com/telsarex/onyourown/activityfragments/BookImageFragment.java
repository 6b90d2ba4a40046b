/*
 * Shows one position of a book's page pager: either one or two page images, or the closing stars
 * page with buttons for reading again, going home, listening, reading and the quiz. newInstance
 * stores the parent BookFragment in the arguments through the fragment manager, and onCreate
 * restores it into mBookFragment, which onCreateView and every later method dereference.
 * onCreateView inflates the layout and wires zoom and listen-mode clicks. buildForNewInstance,
 * posted to the main thread after the view exists, fills each page from the image cache or starts
 * a PageTask that downloads it and reports success to BookFragment.setImageReady.
 * constructStarsPage and updateRobotWithStarsF fill in the stars page.
 */
package com.telsarex.onyourown.activityfragments;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown.OyoSingleton;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.activities.BookActivity;
import com.telsarex.onyourown.adapters.BookPagerAdapter;
import com.telsarex.onyourown.beans.BookBean;
import com.telsarex.onyourown.beans.ListenBookWordBean;
import com.telsarex.onyourown.beans.StudentBean;
import com.telsarex.onyourown._legacy.framework.FrameLayoutScroll;
import com.telsarex.onyourown.components.FrameLayoutZoom;
import com.telsarex.onyourown.components.HighlightOverlay;
import com.telsarex.onyourown.components.OnOffClickListener;
import com.telsarex.onyourown.components.SideClickNav;
import com.telsarex.onyourown.components.TouchListener;
import com.telsarex.onyourown.components.ViewPagerCatch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One pager item. In two-pane books position p shows zero-based pages 2p and 2p+1; otherwise it
 * shows page p. When the source has a stars page, the last position is the stars page instead of
 * book pages.
 */
public class BookImageFragment extends Fragment {
    /**
     * Pager position, read from the "position" argument in onCreate.
     */
    int mPosition;
    /**
     * Source code from the "from" argument: BookPagerAdapter.hasStarsPage(mFrom) decides whether a
     * stars page exists, and the value 1 switches the stars page to a single "Back to Quiz" path
     * that finishes the activity.
     */
    int mFrom;
    boolean mIsListenBook;
    /**
     * Parent book fragment, restored in onCreate from the fragment-manager reference that
     * newInstance put into the arguments; it stays null when there are no arguments.
     */
    transient BookFragment mBookFragment;

    /**
     * Every PageTask started by this fragment or its reload buttons is added here so that onPause
     * can cancel them when the activity finishes.
     */
    transient List<PageTask> mPageTasksList = new ArrayList<>();
    /**
     * Bound to the main looper, so posted work runs on the UI thread after the current message, by
     * which time the view has been created.
     */
    private transient Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true once the page1 or page2 image is showing, either from the cache or after a
     * successful download.
     */
    public boolean image1Ready,image2Ready;

    /**
     * The parent is stored as a FragmentManager reference, not as an object, so bookFragment must
     * currently be in its FragmentManager when this runs. onCreate resolves it again with
     * getFragment under the same "bookFragment" key.
     */
    public static BookImageFragment newInstance(BookFragment bookFragment,int position,int from,boolean isListenBook) {
        BookImageFragment fragment = new BookImageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("from", from);
        args.putBoolean("isListenBook",isListenBook);
        fragment.setArguments(args);

        Fragment bookFrag = bookFragment;
        bookFragment.getFragmentManager().putFragment(args, "bookFragment", bookFrag);

        return fragment;
    }

    /**
     * Downloads are cancelled only when the activity is finishing, so a plain pause keeps them
     * running. cancel(false) does not interrupt a running doInBackground, but AsyncTask then skips
     * onPostExecute, and onPostExecute also checks isCancelled.
     */
    @Override
    public void onPause() {
        super.onPause();
        if ((getActivity() != null) && (getActivity().isFinishing())) {
            for (PageTask task: mPageTasksList) {
                task.cancel(false);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt("position");
            mFrom = getArguments().getInt("from");
            mIsListenBook = getArguments().getBoolean("isListenBook");
            mBookFragment = (BookFragment)getFragmentManager().getFragment(getArguments(), "bookFragment");
        }
    }


    /**
     * Undoes zooming. The zoom listener in onCreateView disables pager paging and side-click
     * navigation while zoomed, so both are switched back on here, but only while the parent is
     * added and has a view.
     */
    public void resetZoom() {
        View view = getView();
        if (view != null) {
            final FrameLayoutZoom zoomLayer = (FrameLayoutZoom) view.findViewWithTag("zoomLayer");
            if (zoomLayer != null) {
                zoomLayer.reset();

                if ((mBookFragment != null) && mBookFragment.isAdded() && (mBookFragment.getView() != null)) {
                    final ViewPagerCatch viewPager = mBookFragment.getView().findViewById(R.id.bookPager);
                    viewPager.setPagingEnabled(true);
                    SideClickNav nav = mBookFragment.getView().findViewById(R.id.sideClickNav);
                    nav.setNavable(true);
                }
            }
        }
    }

    /**
     * Picks the layout: the stars layout for the last position when a stars page exists, otherwise
     * a dual or single page layout. Images are not loaded here; buildForNewInstance loads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean twoPages = BookPagerAdapter.isTwoPane(mBookFragment.getBook());
        boolean starsPage = BookPagerAdapter.hasStarsPage(mFrom);
        View view;

        if (starsPage && (mPosition == (mBookFragment.getTotalPages() - 1)))
            view = inflater.inflate(R.layout.book_pane_stars, container, false);
        else {
            view = inflater.inflate((twoPages ? R.layout.book_pane_dual : R.layout.book_pane_single),null);
            // The container is cast to ViewPager and later to ViewPagerCatch, so this fragment
            // must be hosted directly in that pager.
            final ViewPager pager = (ViewPager) container;
            FrameLayoutZoom zoomListener = (FrameLayoutZoom) view.findViewWithTag("zoomLayer");
            zoomListener.addZoomListener(new FrameLayoutZoom.ZoomListener() {
                @Override
                public void onZoomChange(float zoomScale,float zoomX,float zoomY,boolean noBehavior)
                {
                    // Any scale other than exactly 1.0 counts as zoomed. Paging is locked while
                    // zoomed unless noBehavior is set, but side navigation is toggled in every
                    // case. For example, at scale 2.0 paging and side navigation are both
                    // disabled.
                    boolean zoomed = (zoomScale != 1.0f);
                    if (!noBehavior) {
                        ((ViewPagerCatch) pager).setPagingEnabled(!zoomed);
                    }
                    SideClickNav nav = mBookFragment.getView().findViewById(R.id.sideClickNav);
                    nav.setNavable(!zoomed);
                    ((FrameLayoutScroll)view).scroll(zoomScale,zoomX,zoomY);
                }
            });

            // Listen-mode wiring: a highlight on the second page invalidates the dual layout, and
            // a click on the zoom layer calls updatePauseState(true) on the parent, which is cast
            // to ListenBookFragment. playSize is handed to the zoom layer together with the click
            // listener.
            if (mIsListenBook) {
                Point playSize = ListenBookFragment.getPausePlayButtonSize();
                if (twoPages) {
                    HighlightOverlay page2Overlay = (HighlightOverlay)view.findViewById(R.id.page2).findViewWithTag("highlight_overlay");
                    page2Overlay.setHighlightListener(new HighlightOverlay.HighlightListener() {
                        @Override
                        public void onHighlight() {
                            // redraw the dual layout when the second page highlights
                            view.findViewById(R.id.dual_layout).postInvalidate();
                        }
                    });
                }

                FrameLayoutZoom.ClickListener listener = new FrameLayoutZoom.ClickListener() {
                    @Override
                    public void onClick() {
                        ((ListenBookFragment)mBookFragment).updatePauseState(true);
                    }
                };
                FrameLayoutZoom clickListener = (FrameLayoutZoom)view.findViewWithTag("zoomLayer");
                clickListener.setClickListener(listener,playSize);
            }

            // page before the stars page shows a page curl, with animated stars if not yet completed
            if (starsPage && (mPosition == mBookFragment.getTotalPages() - 2) && mFrom != 1) {
                // The curl is grey once the current mode is done, using readingDone when reading
                // and listenDone when listening. Only an unfinished book gets the colored curl and
                // the animated stars. The branch is skipped when mFrom is 1.
                boolean complete2 = ((!mIsListenBook && mBookFragment.getBook().readingDone) || (mIsListenBook && mBookFragment.getBook().listenDone ));
                ImageView pageCurl = view.findViewById(R.id.page_curl);
                pageCurl.setScaleType(ImageView.ScaleType.CENTER);
                if (complete2) {
                    pageCurl.setImageBitmap(OyoUtils.getBitmapFromResource(R.drawable.pagecurlgrey));
                } else {
                    pageCurl.setImageBitmap(OyoUtils.getBitmapFromResource(R.drawable.pagecurl));
                }
                // The curl is a 180dp square pinned to the top-right corner. The same LayoutParams
                // object is given to the star images, so they sit exactly over the curl.
                int dpSize = 180;
                int pxSize = OyoUtils.getPixelsFromDp(dpSize);
                FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(pxSize, pxSize);
                l.gravity = Gravity.RIGHT|Gravity.TOP;
                pageCurl.setLayoutParams(l);
                pageCurl.setVisibility(View.VISIBLE);
                if (!complete2) {
                    int[] mStarRs = {R.id.page_stars1, R.id.page_stars2,R.id.page_stars3};
                    int[] mStarDrawableRs = {R.drawable.pagestars1, R.drawable.pagestars2, R.drawable.pagestars3};
                    // Three star overlays fade in one after another, with start offsets i*300 ms:
                    // 0, 300 and 600 ms.
                    for (int i = 0; i < mStarRs.length; i++) {
                        Animation fadeIn = AnimationUtils.loadAnimation(CacheApplication.applicationContext,R.anim.fade_in_star);
                        fadeIn.setStartOffset(i * 300);
                        ImageView pages_star = (ImageView) view.findViewById(mStarRs[i]);
                        pages_star.setLayoutParams(l);
                        pages_star.setImageBitmap(OyoUtils.getBitmapFromResource(mStarDrawableRs[i]));
                        pages_star.startAnimation(fadeIn);
                        pages_star.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // The tag "p" plus the position, for example "p3" at position 3, lets the page view be
        // found with findViewWithTag.
        view.setTag("p" + mPosition);
        return view;
    }


    /**
     * Posted to the main handler, so it can be called before the view exists. The runnable does
     * nothing if the view is gone or the fragment is detached. The stars position goes to
     * constructStarsPage. Content positions run up to totalPages-2 when a stars page exists,
     * otherwise totalPages-1.
     */
    public void buildForNewInstance() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                View view = getView();
                if ((view != null) && (isAdded())) {
                    boolean twoPages = BookPagerAdapter.isTwoPane(mBookFragment.getBook());
                    boolean starsPage = BookPagerAdapter.hasStarsPage(mFrom);
                    if (starsPage && (mPosition == (mBookFragment.getTotalPages() - 1)))
                        constructStarsPage(view);
                    else if (mPosition <= (mBookFragment.getTotalPages() - (starsPage ? 2 : 1))) {
                        View v1 = view.findViewById(R.id.page1);
                        if (v1 != null) {
                            // Zero-based page for the first pane: position 3 gives page 6 in
                            // two-pane mode and page 3 in single mode.
                            int pageNum = mPosition * (twoPages ? 2 : 1);
                            if (mIsListenBook) {
                                HighlightOverlay overlay = ((HighlightOverlay) v1.findViewWithTag("highlight_overlay"));
                                if (overlay != null) {
                                    overlay.addHighlightLayer();
                                }
                            }

                            // The cache key is kidsBookNum, a dash and the page number. PageTask
                            // builds the same key, so a downloaded page is looked up here under
                            // that key. A hit shows the image at once and reports it ready; a miss
                            // starts a tracked download.
                            String cacheId = mBookFragment.getBook().kidsBookNum + "-" + pageNum;
                            Bitmap bitmap1 = OyoSingleton.getInstance().getImage(OyoSingleton.CACHEID_BOOKIMAGE, cacheId);
                            if (bitmap1 == null) {
                                PageTask task = new PageTask(BookImageFragment.this, v1, pageNum);
                                mPageTasksList.add(task);
                                OyoUtils.runTask(task);
                            } else {
                                setBitmap(v1, bitmap1);
                                if (mBookFragment != null) {
                                    mBookFragment.setImageReady(BookImageFragment.this,mPosition,pageNum);
                                }
                                image1Ready = true;
                            }
                        }
                        View v2 = view.findViewById(R.id.page2);
                        if (twoPages && (v2 != null)) {
                            // The right-hand page is 2p+1: position 3 gives page 7.
                            int pageNum2 = mPosition * 2 + 1;
                            // For an odd page count the last spread has no right-hand page. For
                            // example, with 7 pages, position 3 asks for page 7, which does not
                            // exist, so the loading message and bar are hidden and the pane stays
                            // empty.
                            if (pageNum2 < mBookFragment.getBook().pageCount) {
                                if (mIsListenBook) {
                                    HighlightOverlay overlay = ((HighlightOverlay) v2.findViewWithTag("highlight_overlay"));
                                    if (overlay != null) {
                                        overlay.addHighlightLayer();
                                    }
                                }
                                String cacheId = mBookFragment.getBook().kidsBookNum + "-" + (pageNum2);
                                Bitmap bitmap2 = OyoSingleton.getInstance().getImage(OyoSingleton.CACHEID_BOOKIMAGE, cacheId);

                                if (bitmap2 == null) {
                                    PageTask task = new PageTask(BookImageFragment.this, v2, pageNum2);
                                    mPageTasksList.add(task);
                                    OyoUtils.runTask(task);
                                } else {
                                    setBitmap(v2, bitmap2);
                                    if (mBookFragment != null) {
                                        mBookFragment.setImageReady(BookImageFragment.this,mPosition,pageNum2);
                                    }
                                    image2Ready = true;
                                }
                            } else {
                                View imgLoading = v2.findViewWithTag("msg");
                                imgLoading.setVisibility(View.INVISIBLE);
                                imgLoading = v2.findViewWithTag("load_bar");
                                imgLoading.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Passes the currently spoken word to the highlight overlay of the page whose view id is
     * pageId, such as R.id.page1. The call is ignored when the view, the page or its overlay is
     * absent.
     */
    public void doListenBookHighlight(int pageId, ListenBookWordBean listenBookWord) {
        View view = getView();
        if ((view != null) && (isAdded())) {
            View page = view.findViewById(pageId);
            if (page != null) {
                HighlightOverlay pageOverlay = ((HighlightOverlay)page.findViewWithTag("highlight_overlay"));
                if (pageOverlay != null) {
                    pageOverlay.setListenWord(listenBookWord);
                }
            }
        }
    }

    /**
     * Reload handler attached to a page's reload button after a failed download. It restarts the
     * download for the same page and view, and registers the new task in the fragment's list so
     * that onPause can cancel it.
     */
    static class PageOnOffClickListener extends OnOffClickListener {
        final BookImageFragment fragment;
        private View mView;
        private int mPageNum;

        public PageOnOffClickListener(BookImageFragment f,View view, int pageNum) {
            fragment = f;
            mView = view;
            mPageNum = pageNum;
        }


        /**
         * Shows the load bar again and hides the reload button before the new task's onPostExecute
         * shows the result or the failure again.
         */
        @Override
        public void onOneClick(View v) {
            mView.findViewWithTag("load_bar").setVisibility(View.VISIBLE);
            mView.findViewWithTag("reloadimage").setVisibility(View.GONE);
            PageTask task = new PageTask(fragment, mView, mPageNum);
            fragment.mPageTasksList.add(task);
            OyoUtils.runTask(task);
        }
    }  // end class


    /**
     * Downloads one page image off the UI thread. The fragment and the page view are held through
     * weak references so a pending task does not keep them reachable. The constructor runs on the
     * calling thread and updates the loading text, so it must be created on the UI thread.
     */
    static class PageTask extends AsyncTask<Object, Void, Bitmap> {
        private WeakReference<BookImageFragment> mFragmentRef;
        private WeakReference<View> mViewRef;
        private String mImageUrl;
        private String mCacheId;
        private int mPageNum;

        /**
         * The URL is derived from book.imageUrl, which must contain "page-1". That text is
         * replaced with the display number from book.pageNumbers when the list has an entry for
         * pageNum, otherwise with pageNum+1; for example, pageNum 4 without a list gives "page-5".
         * Without such a template, mImageUrl stays null and the task fails straight to the reload
         * UI.
         */
        public PageTask(BookImageFragment fragment,View view, int pageNum) {
            mFragmentRef = new WeakReference<>(fragment);
            mViewRef = new WeakReference<>(view);

            BookFragment frag = fragment.mBookFragment;
            if (frag != null) {
                BookBean book = frag.getBook();
                if ((book != null) && (book.imageUrl != null) && book.imageUrl.contains("page-1")) {
                    if ((book.pageNumbers != null) && (book.pageNumbers.size() > pageNum)) {
                        int dispNum = book.pageNumbers.get(pageNum);
                        mImageUrl = book.imageUrl.replace("page-1", "page-" + dispNum);
                    } else {
                        mImageUrl = book.imageUrl.replace("page-1", "page-" + (pageNum + 1));
                    }
                }
            }
            // This key matches the one buildForNewInstance checks in the cache before starting a
            // task.
            mCacheId = fragment.mBookFragment.getBook().kidsBookNum + "-" + pageNum;
            mPageNum = pageNum;
            ((TextView)view.findViewWithTag("msg")).setText("Loading page " + (pageNum + 1));
        }

        /**
         * A null URL yields a null bitmap, which onPostExecute treats as an unavailable page.
         * Otherwise the fetch is given the task together with the same cache category and key that
         * the fragment looks up.
         */
        @Override
        protected Bitmap doInBackground(Object... params) {
            if (mImageUrl == null) {
                return null;
            }else {
                return OyoUtils.getBitmapFromUrl(mImageUrl, this, OyoSingleton.CACHEID_BOOKIMAGE, mCacheId, false);
            }
        }

        /**
         * Runs on the UI thread. The result is applied only if the task was not cancelled, the
         * fragment is still alive and added, and the page view still exists; otherwise it is
         * dropped.
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            BookImageFragment frag = null;
            if (mFragmentRef != null) {
                frag = mFragmentRef.get();
            }

            View view = null;
            if (mViewRef != null) {
                view = mViewRef.get();
            }


            if ((!isCancelled()) && (frag != null) && (frag.isAdded()) && (view != null)) {
                // A null bitmap clears the image and hides the message. The failure branch below
                // shows the message again with new text.
                BookImageFragment.setBitmap(view,bitmap);
                // Failure shows, for example, "Page 5 image unavailable." for mPageNum 4, together
                // with a reload button that starts a fresh task. Success reports the page to the
                // parent.
                if (bitmap == null) {
                    TextView msg1 = (TextView)view.findViewWithTag("msg");
                    msg1.setText("Page " + (mPageNum + 1) + " image unavailable.");
                    msg1.setVisibility(View.VISIBLE);

                    Button reload = (Button)view.findViewWithTag("reloadimage");
                    reload.setVisibility(View.VISIBLE);

                    reload.setOnClickListener(new PageOnOffClickListener(Objects.requireNonNull(frag),view, mPageNum));
                } else {
                    frag.mBookFragment.setImageReady(frag,frag.mPosition,mPageNum);
                    // A view with any id other than page1 is counted as the second page.
                    if (view.getId() == R.id.page1) {
                        frag.image1Ready = true;
                    } else {
                        frag.image2Ready = true;
                    }
                }
            }
        }
    }  // end class

    /**
     * Static so PageTask can call it without holding the fragment. It finds the "page_image" child
     * by tag, shows the bitmap or clears the image when the bitmap is null, and in both cases
     * hides the "msg" and "load_bar" views. It does nothing if pageView is null or has no page
     * image.
     */
    static void setBitmap(View pageView,Bitmap bitmap) {
        if (pageView != null) {
            ImageView pageImage = (ImageView) pageView.findViewWithTag("page_image");
            if (pageImage != null) {
                if (bitmap == null) {
                    pageImage.setImageResource(0);  // clear the page image
                } else {
                    pageImage.setImageBitmap(bitmap);
                }
                if (pageView.findViewWithTag("msg") != null)
                    pageView.findViewWithTag("msg").setVisibility(View.INVISIBLE);
                if (pageView.findViewWithTag("load_bar") != null)
                    pageView.findViewWithTag("load_bar").setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the stars page. A null view falls back to getView(), and nothing happens if neither
     * exists. Each action view gets its own TouchListener, and all of them share one click handler
     * that dispatches on the touched view's id.
     */
    protected void constructStarsPage(View view) {
        if (view == null) view = getView();
        if (view != null) {
            TouchListener.TouchClickListener touchClickListener = new TouchListener.TouchClickListener() {
                @Override
                public void onTouchClick(int id, View view, TouchListener touchListener) {
                    // Clicks are ignored once the fragment has lost its view or is detached.
                    // read_again sends the parent's pager to item 0. home_icon finishes the
                    // activity. listen_icon and read_icon launch the other mode with request codes
                    // 4 and 5. quiz_icon finishes the activity when mFrom is 1, and otherwise
                    // launches the quiz.
                    if ((getView() != null) && (isAdded())) {
                        BookBean book = mBookFragment.getBook();
                        StudentBean student = mBookFragment.getStudent();

                        if (view.getId() == R.id.read_again) {

                            ViewPager bookPager = mBookFragment.getView().findViewById(R.id.bookPager);
                            bookPager.setCurrentItem(0);

                        } else if (view.getId() == R.id.home_icon) {
                            getActivity().finish();
                        } else if (view.getId() == R.id.listen_icon) {
                            if (mBookFragment != null) {
                                ListenBookFragment.launchListenBook(mBookFragment.getActivityResultsIntentBean(), BookImageFragment.this, book, student, 4);
                            }
                        } else if (view.getId() == R.id.read_icon) {
                            if (mBookFragment != null) {
                                BookFragment.launchBook(mBookFragment.getActivityResultsIntentBean(), BookImageFragment.this, book, student, 5);
                            }
                        } else if (view.getId() == R.id.quiz_icon) {
                            if (mFrom == 1) {
                                getActivity().finish();
                            } else if (mBookFragment != null) {
                                QuizFragment.launchQuiz(mBookFragment.getActivityResultsIntentBean(), BookImageFragment.this, book, student, true, mFrom);
                            }
                        } else if (view.getId() == R.id.listen_icon) {
                        }
                    }
                }
            };
            View mReadAgainView = view.findViewById(R.id.read_again);
            View mHomeView = view.findViewById(R.id.home_icon);
            View mQuizView = view.findViewById(R.id.quiz_icon);
            View mListenView = view.findViewById(R.id.listen_icon);
            View mReadView = view.findViewById(R.id.read_icon);

            View mHomeLayout = view.findViewById(R.id.home_icon_wrap);
            View mQuizLayout = view.findViewById(R.id.quiz_icon_wrap);
            View mListenLayout = view.findViewById(R.id.listen_icon_wrap);
            View mReadLayout = view.findViewById(R.id.read_icon_wrap);

            mReadAgainView.setOnTouchListener(new TouchListener(null, touchClickListener, true, R.id.readagainimg, R.id.readagaintext));
            mHomeView.setOnTouchListener(new TouchListener(null, touchClickListener, true, R.id.homeimg, R.id.hometext));
            mQuizView.setOnTouchListener(new TouchListener(null, touchClickListener, true, R.id.quizimg, R.id.quiztext));
            mListenView.setOnTouchListener(new TouchListener(null, touchClickListener, true, R.id.listenimg, R.id.listentext));
            mReadView.setOnTouchListener(new TouchListener(null, touchClickListener, true, R.id.readimg, R.id.readtext));

            // When mFrom is 1, only read-again and quiz remain, and the quiz button is relabelled
            // "Back to Quiz".
            if (mFrom == 1) {
                mHomeLayout.setVisibility(View.GONE);
                mListenLayout.setVisibility(View.GONE);
                mReadLayout.setVisibility(View.GONE);
                TextView quizText = view.findViewById(R.id.quiztext);
                quizText.setText("Back to Quiz");

                Bitmap readAgainImg = OyoUtils.getBitmapFromResource(R.drawable.stars_readagain);
                Bitmap quizImage = OyoUtils.getBitmapFromResource(R.drawable.stars_quiz);

                ((ImageView)view.findViewById(R.id.readagainimg)).setImageBitmap(readAgainImg);
                ((ImageView)view.findViewById(R.id.quizimg)).setImageBitmap(quizImage);
            } else {
                // Quiz needs a quizId and quizAllowed. Listen is offered only while reading, and
                // needs listenBookReady and listenAllowed. Read is offered only while listening,
                // and needs readAllowed. Icons are loaded only for buttons that are visible; the
                // home button keeps the visibility it has in the layout.
                BookBean book = mBookFragment.getBook();
                boolean quizAvailable = ((book.quizId != null) && (book.quizAllowed));
                boolean listenAvailable = ((!mIsListenBook) && (book.listenBookReady) && (book.listenAllowed));
                boolean readAvailable = ((mIsListenBook) && (book.readAllowed));

                mQuizLayout.setVisibility((quizAvailable ? View.VISIBLE : View.GONE));
                mListenLayout.setVisibility((listenAvailable ? View.VISIBLE : View.GONE));
                mReadLayout.setVisibility((readAvailable ? View.VISIBLE : View.GONE));

                Bitmap readAgainImg = OyoUtils.getBitmapFromResource(R.drawable.stars_readagain);
                Bitmap homeImage = OyoUtils.getBitmapFromResource(R.drawable.stars_home);

                ((ImageView) view.findViewById(R.id.readagainimg)).setImageBitmap(readAgainImg);
                ((ImageView) view.findViewById(R.id.homeimg)).setImageBitmap(homeImage);

                if (listenAvailable) {
                    Bitmap listenImage = OyoUtils.getBitmapFromResource(R.drawable.stars_listen);
                    ((ImageView) view.findViewById(R.id.listenimg)).setImageBitmap(listenImage);
                }
                if (readAvailable) {
                    Bitmap readImage = OyoUtils.getBitmapFromResource(R.drawable.stars_read);
                    ((ImageView) view.findViewById(R.id.readimg)).setImageBitmap(readImage);
                }

                if (quizAvailable) {
                    Bitmap quizImage = OyoUtils.getBitmapFromResource(R.drawable.stars_quiz);
                    ((ImageView) view.findViewById(R.id.quizimg)).setImageBitmap(quizImage);
                }
            }
        }
    }

    /**
     * Fills the stars page with the robot image and the total star count, for example 2 read stars
     * plus 1 listen star gives "3". The work is posted to the main thread and skipped if the view
     * is gone or the fragment is detached. The image and text are first shrunk to zero and the
     * results hidden, and the final sizes are computed after the next layout pass.
     */
    public void updateRobotWithStarsF(final int readStars,final int listenStars) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                View view = getView();
                if ((view != null) && (isAdded())) {
                    final TextView readAgain = view.findViewById(R.id.readagaintext);
                    readAgain.setText((!mIsListenBook ? R.string.readAgain : R.string.listenAgain));
                    final BookActivity activity = (BookActivity)mBookFragment.getActivity();
                    if (activity != null) {
                        final int stars = readStars + listenStars;
                        final boolean hasStars = (stars > 0);
                        final ImageView quizStars = view.findViewById(R.id.quizstars);
                        final TextView quizStarsText = view.findViewById(R.id.star_count);
                        final View quizScroll = view.findViewById(R.id.quizscroll);
                        final String quizText = "" + stars;

                        quizStars.getLayoutParams().height = 0;
                        quizStars.getLayoutParams().width = 0;
                        quizStarsText.getLayoutParams().height = 0;
                        quizStarsText.getLayoutParams().width = 0;
                        quizStarsText.setText("");
                        // No stars at all picks the no-stars robot. Otherwise the image follows
                        // the mode: the read robot while reading, the listen robot while
                        // listening.
                        final Bitmap bitmapFromResource = OyoUtils.getBitmapFromResource(
                                !hasStars ? R.drawable.robot_book_nostars : (!mIsListenBook ? R.drawable.robot_book_read : R.drawable.robot_book_listen));
                        quizStars.setImageBitmap(bitmapFromResource);
                        // hide quiz text until reset layout is done
                        final View resultsWrap = view.findViewById(R.id.resultswrap);
                        resultsWrap.setVisibility(View.INVISIBLE);

                        final View linLay = view.findViewById(R.id.linlay);
                        ViewGroup.LayoutParams l = linLay.getLayoutParams();
                        // The row is capped at 350dp or the screen width, whichever is smaller.
                        int MAX_WIDTH = OyoUtils.getPixelsFromDp(350);
                        int width = OyoUtils.getScreenSize().x;
                        l.width = Math.min(MAX_WIDTH,width);
                        linLay.setLayoutParams(l);
                        ViewTreeObserver vto = view.getViewTreeObserver();
                        // Removed on the first pass that finds the view, so the sizing runs once
                        // after the zeroed sizes have been laid out.
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                final View view = getView();
                                if (view != null) {
                                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    // The available height is the scroll view's height minus the
                                    // frame's vertical margins and the row's height plus its
                                    // margins, counting each only when it is visible. The frame's
                                    // own height is left out because it is what is being sized.
                                    int allHeight = 0;

                                    allHeight += quizScroll.getHeight();

                                    int[] ids = {R.id.quizstarsframe, R.id.linlay};
                                    for (int id : ids) {
                                        View v = view.findViewById(id);
                                        if (v.getVisibility() == View.VISIBLE) {
                                            int h = ((id == R.id.quizstarsframe) ? 0 : v.getHeight());
                                            h += ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin;
                                            h += ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).bottomMargin;
                                            allHeight -= h;
                                        }
                                    }

                                    // The available height is kept at least 150dp, even if that
                                    // exceeds the real space.
                                    allHeight = Math.max(OyoUtils.getPixelsFromDp(150),allHeight);

                                    int DP_HEIGHT = 450;
                                    // The image height is capped at 450dp, and the width follows
                                    // the bitmap's aspect ratio. If that is wider than the frame,
                                    // the width is set to the frame and the height is derived from
                                    // it again. For example, with 800px available, a 1000x800
                                    // bitmap and a 700px frame, the first pass gives 800x1000,
                                    // which is then cut to 700 wide by 560 high.
                                    int height = Math.min(OyoUtils.getPixelsFromDp(DP_HEIGHT),allHeight);
                                    int finalHeight = height;
                                    int finalWidth = (int)(height*((float)bitmapFromResource.getWidth()/(float)bitmapFromResource.getHeight()));

                                    int maxWidth = view.findViewById(R.id.quizstarsframe).getWidth();
                                    if (finalWidth > maxWidth) {
                                        finalHeight = (int)(maxWidth/((float)bitmapFromResource.getWidth()/ (float)bitmapFromResource.getHeight()));
                                        finalWidth = maxWidth;
                                    }

                                    // The frame takes the full available height, and the image is
                                    // centered in it vertically: (800-560)/2 gives a top margin of
                                    // 120px.
                                    ViewGroup.MarginLayoutParams frameParams = (ViewGroup.MarginLayoutParams)view.findViewById(R.id.quizstarsframe).getLayoutParams();
                                    frameParams.height = allHeight;
                                    view.findViewById(R.id.quizstarsframe).setLayoutParams(frameParams);

                                    // new quizstars size
                                    ViewGroup.MarginLayoutParams starsParams = (ViewGroup.MarginLayoutParams)quizStars.getLayoutParams();
                                    starsParams.height = finalHeight;
                                    starsParams.width = finalWidth;
                                    int topMargin = (int)((float)(allHeight - finalHeight)/2f);
                                    starsParams.topMargin = topMargin;
                                    quizStars.setLayoutParams(starsParams);

                                    if (hasStars) {
                                        quizStarsText.setText(quizText);
                                        // set position and size for text
                                        ViewGroup.MarginLayoutParams starsTextParams = (ViewGroup.MarginLayoutParams)quizStarsText.getLayoutParams();
                                        // The count label is placed and sized as fixed fractions
                                        // of the displayed image. Its top is topMargin +
                                        // finalHeight*(1 - 110/bitmapHeight), its width is 130/732
                                        // of the image width, and its height is 40/585 of the
                                        // image height.
                                        starsTextParams.topMargin = starsParams.topMargin + (int) (finalHeight * (1.0f - 110.0f / bitmapFromResource.getHeight()));
                                        starsTextParams.width = (int) (finalWidth * 130.0f / 732.0f);
                                        starsTextParams.height = (int) (finalHeight * 40.0f / 585.0f);
                                        quizStarsText.requestLayout();
                                    }
                                    // The results appear only now, so the zero-sized first layout
                                    // is never seen.
                                    view.findViewById(R.id.resultswrap).setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
