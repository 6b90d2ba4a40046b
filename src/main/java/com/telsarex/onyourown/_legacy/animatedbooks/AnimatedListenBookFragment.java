/*
 * Plays a narrated picture book one page at a time. It highlights each word as the audio position
 * passes it, can first play animated page content (downloading a zip when the page names one), and
 * then turns the page by itself. activatePage is the hub: it either starts the animation, whose
 * finish or timeout calls webViewFinishedLoading and then startPage after a delay, or calls
 * startPage directly. Audio completion schedules initiateFlip, and the Flipper runnable moves on
 * to the next section or page, which comes back through changePage. The pause, flip, animation and
 * section fields are shared by all of these paths and are kept across recreation through the
 * saved-state bundle.
 */
package com.telsarex.onyourown._legacy.animatedbooks;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.telsarex.lazlibrary.media.AudioStreamPlayer;
import com.telsarex.lazlibrary.media.AudioStreamPlayerHandlerInterface;
import com.telsarex.lazlibrary.net.AppNetworkStatus;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.ListenBookBean;
import com.telsarex.onyourown._legacy.beans.ListenBookPageBean;
import com.telsarex.onyourown._legacy.beans.ListenBookWordBean;
import com.telsarex.onyourown._legacy.book.BookFragment;
import com.telsarex.onyourown._legacy.book.BookImageFragment;
import com.telsarex.onyourown._legacy.book.BookPagerAdapter;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.TouchListener;
import com.telsarex.onyourown._legacy.listenbook.ListenBookFragment;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;

import java.io.File;

public class AnimatedListenBookFragment extends BookFragment implements
        AnimatedContentDownloadAsync.DownloadCompleteCallback {

    /**
     * Flipper runs on the main looper, so page turns happen on the UI thread; removing this one
     * runnable cancels any pending turn.
     */
    private final Handler mFlipperHandler = new Handler(Looper.getMainLooper());
    private final Flipper flipper = new Flipper();
    /**
     * These two handlers hold the delayed start-of-audio and end-of-page runnables separately, so
     * onPause and changePage can remove exactly those without touching other posts.
     */
    private final Handler mStartPageHandler = new Handler();
    private final Handler mEndPageHandler = new Handler();
    /**
     * Gates audio, flips and animation, and drives the big button, greyout and menu icon; saved
     * and restored with the instance state.
     */
    public boolean mIsPaused;
    /**
     * Once set, activatePage skips animation on every later page. Nothing in this class sets it
     * back to false.
     */
    public boolean mWebViewTimeoutFiredOnce = false;
    private AudioStreamPlayer mAudioStreamPlayer;
    /**
     * Index into the current page's sections. Flipper increments it while sections remain and
     * resets it to 0 when it moves to the next page.
     */
    private int mCurrentSection;
    /**
     * True while an automatic page or section turn is wanted. activatePage and the delayed start
     * runnable will not start audio while it is set.
     */
    private boolean mSetToFlip;
    /**
     * Compared by reference in update so the same word is not highlighted again on every progress
     * tick; cleared on an animated page change so activatePage has nothing to re-apply.
     */
    private ListenBookWordBean mLastWordHighlighted;
    /**
     * Baseline for the 3000 ms idle check in update that shows the wait message.
     */
    private long mLastHighlightTime;
    private TouchListener mBigButtonTouchListener;
    private MenuItem mPlayPauseButton;

    /**
     * Static, so a download in progress outlives a recreated instance; onDestroy only tears it
     * down when the fragment is really being removed.
     */
    private static AnimatedContentDownloadAsync downloadAsync;
    /**
     * Stops the same page's animation from starting twice; cleared on a page change and on a pause
     * that is not a removal, so the animation replays on return.
     */
    private boolean mHasAnimated = false;
    /**
     * True only when there is no saved state. Until setImageReady clears it, onResume and
     * changePage do not activate a page, so the first page waits for its image.
     */
    private boolean mIsFirstLoad;
    private Handler handler;
    /**
     * Selects between the page's own delays and a fixed 500 ms before audio starts and after it
     * ends.
     */
    private boolean mAnimationSuccessful = false;
    private Runnable mStartPageRunnable;
    private Runnable mEndPageRunnable;

    /**
     * Puts every input into the arguments bundle under fixed keys, so the platform can restore
     * them when it recreates the fragment.
     */
    public static AnimatedListenBookFragment newInstance(final BookListBookBean bookData,
                                                         final ListenBookBean listenBook,
                                                         final LevelMetaDataBean levelMetaDataBean,
                                                         final int startingPageNum, final boolean startLastPage) {
        AnimatedListenBookFragment fragment = new AnimatedListenBookFragment();

        Bundle args = new Bundle();
        args.putParcelable("bookBean", bookData);
        args.putParcelable("listenBookBean", listenBook);
        args.putParcelable("levelMetaDataBean", levelMetaDataBean);
        args.putInt("startingPageNum", startingPageNum);
        args.putBoolean("startLastPage", startLastPage);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getAnalyticsClassName() {
        KazActivity activity = (KazActivity) getActivity();
        // Offline use is reported under its own name only when the activity allows offline mode
        // and the network is actually offline.
        if (activity != null && activity.isOfflineModeEnabled() && AppNetworkStatus.getInstance().isOffline()) {
            return "AnimatedListenBookFragmentOffline";
        } else {
            return isSample() ? "AnimatedListenBookGuestFragment" : "AnimatedListenBookFragment";
        }    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // These keys must match the ones read back in onCreate.
        bundle.putBoolean("mIsPaused", mIsPaused);
        bundle.putBoolean("mSetToFlip", mSetToFlip);
        bundle.putBoolean("mHasAnimated", mHasAnimated);
        bundle.putInt("mCurrentSection", mCurrentSection);
        bundle.putBoolean("mAnimationSuccessful", mAnimationSuccessful);
        bundle.putBoolean("mWebViewTimeoutFiredOnce", mWebViewTimeoutFiredOnce);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu._legacy_listenbook_menu, menu);
        // Keeps a reference to the play/pause item so updatePauseButton can later change its icon
        // and visibility.
        for(int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            int id = item.getItemId();
            if (id == R.id.action_playpause) {
                mPlayPauseButton = item;
            }
        }
        updatePauseButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.action_playpause) {
            updatePauseState(!mIsPaused);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A configuration change also destroys the fragment, but only removal cancels the shared
        // download and cleans its directory.
        if (isRemoving()) {
            clearDownloadAsync();
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // The menu item belongs to the destroyed view hierarchy; updatePauseButton checks for null
        // before using it.
        mPlayPauseButton = null;
    }

    @Override
    public void onPause() {
        // On removal the flip is cancelled and the player shut down. Otherwise only the posted
        // flip is removed, so mSetToFlip lets onResume restart it, and mHasAnimated is cleared so
        // the animation replays.
        if (isRemoving()) {
            cancelFlip();
            mAudioStreamPlayer.shutdown();
        } else {
            pauseFlip();
            mAudioStreamPlayer.reset();
            mHasAnimated = false;
        }
        // Pending start or end runnables would otherwise start audio or turn the page while the
        // fragment is not visible.
        mStartPageHandler.removeCallbacks(mStartPageRunnable);
        mEndPageHandler.removeCallbacks(mEndPageRunnable);
        getBookPagerAdapter().stopAnimatedContent(getCurrentPaneNum());
        super.onPause();
        // Detaches this fragment from the static download so a completion during the pause does
        // not call back; onResume attaches it again.
        if (downloadAsync != null) {
            downloadAsync.setProgressUpdateCallBack(null);
        }
    }

    @Override
    public void onResume() {

				// A pending turn is resumed first. Otherwise the current page is restarted only if
				// it is not paused, animated or playing, and only after the first load, which
				// setImageReady handles.
				if (mSetToFlip && !mIsPaused) {
            reinitiateFlip();
        } else if (!mIsPaused && !mHasAnimated && !mAudioStreamPlayer.isPlaying()
                && !mIsFirstLoad) {
            activatePage(getCurrentPaneNum(), getCurrentPageNum());
        }

        super.onResume();
        if (downloadAsync != null) {
            downloadAsync.setProgressUpdateCallBack(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TouchListener.TouchClickListener clickCb = new TouchListener.TouchClickListener() {
            @Override
            public void onTouchClick(int pageNum, View clickedView, TouchListener listener) {

                // Tapping the big button toggles pause, the same as the menu item.
                listener.allowRapidClicks(clickedView);
                updatePauseState(!mIsPaused);
            }
        };

        ImageView bigpausebutton = (ImageView) getView().findViewById(R.id.bigPauseButton);
        bigpausebutton.setImageBitmap(OyoUtils.getBitmapFromResource(R.drawable._legacy_play_large));
        bigpausebutton.setVisibility(mIsPaused ? View.VISIBLE : View.INVISIBLE);

        // Gives the big button the shared listen-book play/pause size, centred over the pager.
        Point p = ListenBookFragment.getPausePlayButtonSize();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(p.x, p.y);
        params.gravity = Gravity.CENTER;
        bigpausebutton.setLayoutParams(params);

        View greyout = getView().findViewById(R.id.pagergreyout);
        greyout.setVisibility(mIsPaused ? View.VISIBLE : View.INVISIBLE);

        // Attached to the big button by updatePauseButton, except on the last pane.
        mBigButtonTouchListener = new TouchListener(null, clickCb, true);
    }

    /**
     * Pausing stops audio, the pending flip and the animation. Resuming restarts a pending flip if
     * one is set, otherwise reactivates the page and resumes its animation.
     */
    public void updatePauseState(boolean pause) {
        mIsPaused = pause;

        showWaitMessage(false);

				updatePauseButton();
        updateAccessibility();

        if (mIsPaused) {
            mAudioStreamPlayer.pauseAudio();
            pauseFlip();
            getBookPagerAdapter().pauseAnimatedContent(getCurrentPaneNum());
        } else if (mSetToFlip) {
            reinitiateFlip();
        } else {
            activatePage(getCurrentPaneNum(), getCurrentPageNum());
            getBookPagerAdapter().resumeAnimatedContent(getCurrentPaneNum());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsFirstLoad = (savedInstanceState == null);

        if (!mIsFirstLoad) {
            mIsPaused = savedInstanceState.getBoolean("mIsPaused");
            mSetToFlip = savedInstanceState.getBoolean("mSetToFlip");
            mHasAnimated = savedInstanceState.getBoolean("mHasAnimated");
            mCurrentSection = savedInstanceState.getInt("mCurrentSection");
            mAnimationSuccessful = savedInstanceState.getBoolean("mAnimationSuccessful");
            mWebViewTimeoutFiredOnce = savedInstanceState.getBoolean("mWebViewTimeoutFiredOnce");
        }

        // The player is created once and reports through MyHandler, which does highlighting, the
        // wait message and end-of-page scheduling.
        if (mAudioStreamPlayer == null) {
            mAudioStreamPlayer = new AudioStreamPlayer(50);
            mAudioStreamPlayer.addHandler(new MyHandler());
        }

        // Created in onCreate, so it posts to the thread that created the fragment;
        // onDownloadComplete uses it so the animation start runs there.
        handler = new Handler();
    }

    @Override
    public void changePage(BookImageFragment src, int paneNum, int pageNum,
            boolean forward, boolean animate) {
        // Captured before super.changePage moves the current position, because the reset below
        // must target the page being left.
        int oldPaneNum = getCurrentPaneNum();
        int oldPageNum = getCurrentPageNum();

        super.changePage(src, paneNum, pageNum, forward, animate);

        BookPagerAdapter adapter = getBookPagerAdapter();

        // An animated change is a real turn, or a section step from Flipper. Highlight, audio,
        // flip, pending runnables, animation, spinner and download are all reset so nothing from
        // the old page carries over.
        if (animate) {
            mLastWordHighlighted = null;
            adapter.resetZoomAndHighlight(oldPaneNum, oldPageNum);
            mAudioStreamPlayer.reset();
            cancelFlip();
            mStartPageHandler.removeCallbacks(mStartPageRunnable);
            mEndPageHandler.removeCallbacks(mEndPageRunnable);
            mHasAnimated = false;
            getBookPagerAdapter().stopAnimatedContent(oldPaneNum);
            getActivity().runOnUiThread(() -> showLoadingSpinner(false));
            if (downloadAsync != null) {
                downloadAsync.cancel(true);
            }
        }

        // Activates at once only if the new page's image is already loaded; otherwise
        // setImageReady does it when the image arrives.
        if (adapter.isImageReady(paneNum, pageNum) && !mHasAnimated
                && !mAudioStreamPlayer.isPlaying() && !mIsFirstLoad) {
            activatePage(paneNum, pageNum);
        }

        updatePauseButton();
    }

    @Override
    public void setImageReady(BookImageFragment src, int paneNum, int pageNum) {
        // Only the current page counts, and only when the view is on screen and nothing is already
        // animating or playing. This call also ends the first-load wait.
        if (pageNum == getCurrentPageNum() && isAdded() && getView() != null && getView().isShown() &&
                !mHasAnimated && !mAudioStreamPlayer.isPlaying()) {
            activatePage(paneNum, pageNum);
            mIsFirstLoad = false;
        }
    }

    private void activatePage(int paneNum, int pageNum) {
        showWaitMessage(false);
        ViewPager pager = (ViewPager) getView().findViewById(R.id.bookPager);
        BookPagerAdapter adapter = pager == null ? null : (BookPagerAdapter) pager.getAdapter();
        // Re-applies the last highlighted word, for example when resuming in the middle of a
        // section.
        if (adapter != null && mLastWordHighlighted != null) {
            adapter.doListenBookHighlight(null, paneNum, pageNum, mLastWordHighlighted);
        }
        BookListBookBean book = getBook();

        String pageNumKey = book.getPageNumberKeyFromIndex(pageNum,
                isListenBook(), getListenBook());

        ListenBookPageBean page = getListenBook().pages.get(pageNumKey);

        // setup audio response

        if (!mSetToFlip && getListenBook() != null && pager != null &&
                page != null && adapter != null) {
            cancelFlip();

            // Animation runs only once per page visit, never while paused and never after a web
            // view timeout. A zip URL plus a book id means download first; otherwise the content
            // is started directly.
            if (page.hasAnimation && !mHasAnimated && !mIsPaused && !mWebViewTimeoutFiredOnce) {
                showLoadingSpinner(true);
                if (!TextUtils.isEmpty(page.animationContentZipUrl) && !TextUtils.isEmpty(book.razBookId)) {
                    downloadAnimatedContentZip(page);
                } else {
                    adapter.startAnimatedContent(paneNum, page, false);
                }
                mHasAnimated = true;
            } else if (!mIsPaused) {
                startPage(page);
            }
        } else if (!mSetToFlip && getListenBook() != null && page == null) {
            mSetToFlip = true;
            initiateFlip();
        }
    }

    private void clearDownloadAsync() {
        if (downloadAsync != null) {
            // Cleans the directory and detaches the callback before cancelling, so a cancelled
            // task does not report back to this fragment.
            downloadAsync.cleanupAnimatedContentDirectory();
            downloadAsync.setProgressUpdateCallBack(null);
            downloadAsync.cancel(true);
            downloadAsync = null;
        }
    }

    public void downloadAnimatedContentZip(ListenBookPageBean page) {
        if (page != null && getContext() != null) {
            File external = getContext().getExternalFilesDir(null);
            String externalPath = external != null ? external.getAbsolutePath() : "";

            downloadAsync = new AnimatedContentDownloadAsync(externalPath);
            downloadAsync.setProgressUpdateCallBack(this);
            // Tags the download with its page so onDownloadComplete can drop results for a page
            // the reader has already left.
            downloadAsync.currentPageNum = getCurrentPageNum();
            downloadAsync.execute(page.animationContentZipUrl);
        }
    }

    @Override
    public void onDownloadComplete(boolean isSuccess, int pageNumber) {
        // For example, a download started on page 3 that finishes after the reader moved to page 4
        // is ignored.
        if (isSuccess && pageNumber == getCurrentPageNum()) {
            handler.post(() -> {
                int paneNum = getCurrentPaneNum();
                ListenBookPageBean page = getListenBook().pages.get(getBook().getPageNumberKeyFromIndex(getCurrentPageNum(),
                        isListenBook(), getListenBook()));
                if (getBookPagerAdapter() != null) {
                    getBookPagerAdapter().startAnimatedContent(paneNum, page, true);
                }
            });
        }
    }

    public void webViewTimeoutFired(int paneNum, ListenBookPageBean page) {
        // A timeout is treated as a failed load: audio starts after the fixed 500 ms, and
        // animation is switched off for later pages.
        mWebViewTimeoutFiredOnce = true;
        webViewFinishedLoading(paneNum, page, false);
    }

    public void webViewFinishedLoading(int paneNum, ListenBookPageBean page, boolean success) {
        if (getView() != null && getActivity() != null) {
            ViewPager pager = (ViewPager) getView().findViewById(R.id.bookPager);

            mAnimationSuccessful = success;

            if (!mSetToFlip && getListenBook() != null && pager != null && page != null) {
                // The runnable checks again that no turn is pending and that the same pane is
                // still shown, because the reader may have moved during the delay.
                mStartPageRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mStartPageHandler.removeCallbacks(mStartPageRunnable);
                        if (!mSetToFlip && paneNum == getCurrentPaneNum()) {
                            startPage(page);
                        }
                    }
                };
                // After a successful load the page's own pre-audio delay is used; after a failure,
                // 500 ms.
                mStartPageHandler.postDelayed(mStartPageRunnable, mAnimationSuccessful ? page.delayBeforeListenAudioStart : 500L);
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingSpinner(false);
                }
            });
        }
    }

    private void startPage(ListenBookPageBean page) {
        String audio = null;

        // The section index can run past the section list. For example, index 2 on a page with 2
        // sections yields no audio, and the page turns instead.
        if (page.sections != null && mCurrentSection < page.sections.size()) {
            audio = page.sections.get(mCurrentSection).sectionAudio;
        }

        if (!mIsPaused) {
            if (audio != null) {
                mAudioStreamPlayer.play(audio, true);
            } else {
                initiateFlip();
            }
        }
    }

    public void updatePauseButton() {
        View view = getView();
        if (view == null) {
            return;
        }

        // On the last pane the menu button is hidden and the big button gets no touch listener, so
        // playback cannot be toggled there.
        int pageNum = getCurrentPaneNum();
        int totalCount = getTotalPages();
        boolean isLast = pageNum == (totalCount - 1);

        ImageView bigpausebutton = (ImageView) view.findViewById(R.id.bigPauseButton);
        View greyout = view.findViewById(R.id.pagergreyout);

        if (mPlayPauseButton != null) {
            if (isLast) {
                mPlayPauseButton.setVisible(false);
            } else if (mIsPaused) {
                mPlayPauseButton.setVisible(true);
                mPlayPauseButton.setIcon(R.drawable._legacy_ic_action_play_24dp);
            } else {
                mPlayPauseButton.setVisible(true);
                mPlayPauseButton.setIcon(R.drawable._legacy_ic_action_pause);
            }
        }

        // The menu item can exist before the layout views are found, so it is updated first and
        // the views are checked separately.
        if (bigpausebutton == null || greyout == null) {
            return;
        }

        bigpausebutton.setOnTouchListener(isLast ? null : mBigButtonTouchListener);
        bigpausebutton.setVisibility(mIsPaused ? View.VISIBLE : View.INVISIBLE);
        greyout.setVisibility(mIsPaused ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateAccessibility() {
        ViewPager pager = (ViewPager) getView().findViewById(R.id.bookPager);
        if (pager != null) {
            // Swiping the pager is disabled while paused, so pages cannot be turned under the
            // greyout.
            pager.setEnabled(!mIsPaused);
        }
        getView().announceForAccessibility(mIsPaused ? "Book Paused" : "Book Unpaused");
    }

    private void showWaitMessage(boolean show) {
        if (!isAdded() || getView() == null) {
            return;
        }
        getView().findViewById(R.id.loadingText).setVisibility(
                show ? View.VISIBLE : View.INVISIBLE);
    }

    public void initiateFlip() {
        // The flag is set even when paused, so reinitiateFlip or onResume can post the turn later.
        // The turn fires 500 ms after posting.
        mSetToFlip = true;
        if (!mIsPaused) {
            mFlipperHandler.postDelayed(flipper, 500);
        }
    }

    public void reinitiateFlip() {
        if (mSetToFlip && !mIsPaused) { initiateFlip(); }
    }

    public void cancelFlip() {
        // cancelFlip drops the wish to turn, while pauseFlip only removes the posted runnable and
        // keeps mSetToFlip.
        mSetToFlip = false;
        mFlipperHandler.removeCallbacks(flipper);
    }

    public void pauseFlip() {
        mFlipperHandler.removeCallbacks(flipper);
    }

    @Override
    public String getDownloadUrl() {
        return "/main/MobileRequestService/action/track_download/type/listen/kids_book_id/_TOKEN_/student_assignment_id/_TOKEN_";
    }

    @Override
    public void onDownloadFailed() {

    }

    /**
     * Clears mSetToFlip, then either steps to the next section of the same page or moves the pager
     * forward one item. For example, with 3 sections: index 1 becomes 2 and the page is re-entered
     * through changePage; at index 2 it resets to 0 and the pager advances, unless it is already
     * on the last item.
     */
    public class Flipper implements Runnable {

        private Flipper() {

        }

        @Override
        public void run() {
            if (!isAdded() || getView() == null) {
                return;
            }

            ViewPager pager;
            ListenBookPageBean page = null;

            mSetToFlip = false;

            if (getListenBook() != null && getListenBook().pages != null) {
                page = getListenBook().pages.get(getBook().getPageNumberKeyFromIndex(
                        getCurrentPageNum(), isListenBook(), getListenBook()));
            }

            if (page != null && page.sections != null
                    && mCurrentSection < (page.sections.size() - 1)) {
                mCurrentSection++;
                // Re-entering the same page with animate set resets the audio state, and then
                // activatePage plays the new section if the image is ready.
                changePage(null, getCurrentPaneNum(), getCurrentPageNum(), false, true);
            } else {
                mCurrentSection = 0;
                pager = (ViewPager) getView().findViewById(R.id.bookPager);
                if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
            }
        }
    }

    public class MyHandler implements AudioStreamPlayerHandlerInterface {

        private MyHandler() {

        }

        @Override
        public void preparing() {

        }

        @Override
        public void starting() {

        }

        @Override
        public void ready() {
            // Starts the idle timer when playback is ready, so the wait message is not shown at
            // once.
            mLastHighlightTime = System.currentTimeMillis();
        }

        @Override
        public void update(float percentComplete) {
            // The position is in milliseconds. The current section maps it to a word, and a UI
            // update is posted only when a different word is found.
            int ms = mAudioStreamPlayer.getPosition();
            if (ms > 0) {
                ListenBookWordBean highlight = null;

                ListenBookPageBean page = getListenBook().pages.get(getBook().getPageNumberKeyFromIndex(
                        getCurrentPageNum(), isListenBook(), getListenBook()));

                if (page != null && page.sections != null) {
                    highlight = page.sections.get(mCurrentSection).findWordByTime(ms);
                }

                if (highlight != null && highlight != mLastWordHighlighted) {
                    mLastHighlightTime = System.currentTimeMillis();
                    mLastWordHighlighted = highlight;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showWaitMessage(false);

                            if (isAdded() && getView() != null) {
                                ViewPager pager = (ViewPager) getView().findViewById(R.id.bookPager);
                                BookPagerAdapter adapter = pager == null ? null : (BookPagerAdapter) pager.getAdapter();
                                if (adapter != null) {
                                    adapter.doListenBookHighlight(null, getCurrentPaneNum(), getCurrentPageNum(), mLastWordHighlighted);
                                }
                            }
                        }
                    });
                }
            }

            // For example, if the word last changed at time t and a tick arrives at t+3200 ms, the
            // wait message is shown; the next highlight hides it again through
            // showWaitMessage(false).
            if ((System.currentTimeMillis() - mLastHighlightTime) > 3000) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWaitMessage(true);
                    }
                });
            }
        }

        @Override
        public void keepScreenOn(boolean enable) {
            if (isAdded() && getView() != null) {
                getView().setKeepScreenOn(enable);
            }
        }

        @Override
        public void completed() {
            ListenBookPageBean page = getListenBook().pages.get(getBook().getPageNumberKeyFromIndex(
                    getCurrentPageNum(), isListenBook(), getListenBook()));
            if (getView() != null && page != null) {
                // Schedules the turn after the page's post-audio delay when the animation
                // succeeded, otherwise after 500 ms; onPause and changePage remove it if the
                // reader leaves first.
                mEndPageRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mEndPageHandler.removeCallbacks(mEndPageRunnable);
                        initiateFlip();
                    }
                };
                mEndPageHandler.postDelayed(mEndPageRunnable, mAnimationSuccessful ? page.delayAfterListenAudioCompletion : 500L);
            }
        }

        @Override
        public void done() {

        }

    }
}
