/*
 * Shows one page of an animated book inside a parent pager fragment: a zoomable page view, an
 * optional page curl and stars near the end of a set, and an embedded web view that plays animated
 * content alongside a separately streamed background track. startAnimatedPage loads the web
 * content and prepares the audio at the same time. The page script signals readiness through the
 * JavaScript bridge, and the MediaPlayer signals through its prepared or error callbacks;
 * whichever signal arrives second starts playback. A handler timeout hides the animation and tells
 * the parent unless both are ready in time. The parent drives playback through pauseAnimation,
 * resumeAnimation and stopAnimation.
 */
package com.telsarex.onyourown._legacy.animatedbooks;

import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.ListenBookPageBean;
import com.telsarex.onyourown._legacy.beans.ListenBookSectionBean;
import com.telsarex.onyourown._legacy.beans.ListenBookWordBean;
import com.telsarex.onyourown._legacy.book.BookImageFragment;
import com.telsarex.onyourown._legacy.book.BookPagerAdapter;
import com.telsarex.onyourown._legacy.book.HighlightOverlay;
import com.telsarex.onyourown._legacy.framework.FrameLayoutScroll;
import com.telsarex.onyourown._legacy.framework.FrameLayoutZoom;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.SideClickNav;
import com.telsarex.onyourown._legacy.framework.ViewPagerCatch;
import com.telsarex.onyourown._legacy.listenbook.ListenBookFragment;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Implements the bridge callback so that the page script's startAudio call lands in
 * playAnimationAudio.
 */
public class AnimatedBookImageFragment extends BookImageFragment implements AnimatedBookAudioInterface.AnimationAudioCallback {

    private FrameLayout animatedContainerPage;
    public AnimatedBookWebView animatedPage;

    /**
     * Created eagerly, then released and nulled in onDestroy or when audio fails;
     * startAnimatedPage recreates it when it is null.
     */
    private MediaPlayer audioPlayer = new MediaPlayer();
    /**
     * Timeout in seconds, converted to milliseconds when posted; for example, 10 becomes 10000.
     */
    private int mAnimatedContentTimeout;

    /**
     * Two readiness flags; content starts only when both are true and the timeout has not fired.
     */
    private boolean backgroundAudioFinishedLoading = false;
    private boolean webViewFinishedLoading = false;
    /**
     * Once set, later readiness signals no longer start content.
     */
    private boolean webViewTimeoutFired = false;

    /**
     * Rebuilt on each startAnimatedPage call; onPause, onResume and the readiness paths all refer
     * to the current instance.
     */
    private Runnable animationTimeoutRunnable;
    private ListenBookPageBean currentPage;
    private int currentPaneNum;

    private AnimatedListenBookFragment mBookFragment;

    private final Handler animationTimeoutHandler = new Handler();

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // While the parent is being removed and this pane is current, returns a hold animation
        // delayed by the start offset plus the duration, so the page stays on screen through the
        // parent's transition; otherwise null keeps the default.
        if (mBookFragment != null && mBookFragment.isRemoving() && ((AnimatedListenBookFragment)mBookFragment).getCurrentPaneNum() == mPosition){
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.hold);
            anim.setStartOffset(LazApplication.getAppResources().getInteger(R.integer.transition_start_offset) 
                    + LazApplication.getAppResources().getInteger(R.integer.transition_duration));
            return anim;
        }
        return null;
    }

    /**
     * Stores the arguments in a Bundle so they survive recreation; onCreate reads them back.
     */
    public static AnimatedBookImageFragment newInstance(int position, boolean listenBook, int animatedContentTimeout) {
        AnimatedBookImageFragment fragment = new AnimatedBookImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("isListenBook", listenBook);
        bundle.putInt("animatedContentTimeout", animatedContentTimeout);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timeout while paused so that a backgrounded page is not marked as failed.
        animationTimeoutHandler.removeCallbacks(animationTimeoutRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reposts the full timeout, so the wait restarts from zero after each resume instead of
        // continuing.
        animationTimeoutHandler.postDelayed(animationTimeoutRunnable, (int)(mAnimatedContentTimeout * 1000.0f));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        animationTimeoutHandler.removeCallbacks(animationTimeoutRunnable);
        if (audioPlayer != null) {
            // Releasing the native player and nulling it makes the later null checks skip audio.
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt("position");
            mAnimatedContentTimeout = getArguments().getInt("animatedContentTimeout");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent must be an AnimatedListenBookFragment; without a parent, no view is created.
        if (mBookFragment == null) {
            mBookFragment = (AnimatedListenBookFragment) getParentFragment();
            if (mBookFragment == null) {
                // no parent fragment to attach to
                return null;
            }
        }
        View view;

        boolean isEndOfSet = BookPagerAdapter.hasStarsPage(mBookFragment.isDialog());
        // When the set ends with a stars page, the final position shows the done-transition layout
        // instead of a book page.
        if (isEndOfSet && mPosition == mBookFragment.getTotalPages()-1) {
            view = inflater.inflate(R.layout._legacy_activity_done_transition_pane, container, false);
        } else {
            view = inflater.inflate(R.layout._legacy_animated_book_pane_single, container, false);
            final View page = view;
            final ViewPager viewPager = (ViewPager) container;
            ((FrameLayoutZoom)view.findViewWithTag("zoomLayer")).addZoomListener(new FrameLayoutZoom.ZoomListener() {
                @Override
                public void onZoomChange(float zoomScale, float hScroll, float vScroll, boolean zoomFinished) {

                    // Paging is allowed except on the last page, where it is allowed only for
                    // assessments or dialogs; for example, the last page of a plain book gives
                    // checked false and pagingEnabled false.
                    boolean lastPage = (mBookFragment.getCurrentPaneNum() == (mBookFragment.getTotalPages() - 1));
                    boolean checked = lastPage && (mBookFragment.mIsAssessment || mBookFragment.isDialog());
                    boolean pagingEnabled = !lastPage || checked;
                    // Any zoom other than exactly 1.0 also blocks paging and side navigation.
                    boolean disableBookNav = (zoomScale != 1.0f);
                    // The pager's paging flag changes only while the gesture is in progress,
                    // whereas side navigation is updated on every callback, including the final
                    // one.
                    if (!zoomFinished) {
                        ((ViewPagerCatch) viewPager).setPagingEnabled(!disableBookNav && pagingEnabled);
                        ((SideClickNav) mBookFragment.getView().findViewById(R.id.sideClickNav)).setNavable(!mContextMenuOpen && !disableBookNav && pagingEnabled);
                    }
                    ((SideClickNav) mBookFragment.getView().findViewById(R.id.sideClickNav)).setNavable(!mContextMenuOpen && !disableBookNav && pagingEnabled);

                    ((FrameLayoutScroll) page).scroll(zoomScale, hScroll, vScroll);
                    // Keeps the highlight overlay aligned with the zoomed, scrolled page by using
                    // the zoom layer's current scroll offsets.
                    FrameLayoutZoom frameLayout = (FrameLayoutZoom)page.findViewWithTag("zoomLayer");
                    View imageContainer = (View)page.findViewById(R.id.page1);
                    if (imageContainer != null) {
                        HighlightOverlay highlight = (HighlightOverlay) imageContainer.findViewWithTag("highlight_overlay");
                        if (highlight != null) {
                            highlight.setOutsideScale(zoomScale, frameLayout.getHScroll(), frameLayout.getVScroll(), 0);
                        }
                    }

                    mLastZoomScale = zoomScale;
                }
            });
            Point iconSize = ListenBookFragment.getPausePlayButtonSize();
            // Tapping the zoom layer pauses the book; the icon size is passed along with the
            // listener.
            FrameLayoutZoom.ClickListener cl = new FrameLayoutZoom.ClickListener() {
                @Override
                public void onClick() {
                    mBookFragment.updatePauseState(true);
                }
            };
            ((FrameLayoutZoom)view.findViewWithTag("zoomLayer")).setClickListener(cl, iconSize);
            animatedContainerPage = (FrameLayout)view.findViewById(R.id.animation_container_page1);

            // On the last book page before the stars page, outside dialogs, shows a page curl that
            // is grey when the listen activity is already done.
            if (isEndOfSet && mPosition == mBookFragment.getTotalPages()-2 && !mBookFragment.isDialog()) {
                boolean isRead = (mBookFragment.getBook().activityDone("listen"));
                ImageView page_curl = (ImageView)view.findViewById(R.id.page_curl);
                page_curl.setScaleType(ImageView.ScaleType.FIT_XY);
                if (isRead) {
                    page_curl.setImageBitmap(OyoUtils.getBitmapFromResource(R.drawable._legacy_pagecurlgrey));
                } else {
                    page_curl.setImageBitmap(OyoUtils.getBitmapFromResource(R.drawable._legacy_pagecurl));
                }
                // The curl and the stars share one 80 dp square pinned to the top end corner.
                int iconSizePixels = OyoUtils.getPixelsFromDp(80);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(iconSizePixels, iconSizePixels);
                flp.gravity = Gravity.TOP | Gravity.END;
                page_curl.setLayoutParams(flp);
                page_curl.setVisibility(View.VISIBLE);
                OyoUtils.setAlpha(page_curl, 80);

                // Stars appear only when the book has not been read yet, fading in one after
                // another at offsets of 0, 300 and 600 ms.
                if (!isRead) {
                    int[] resIds = {R.id.page_stars1, R.id.page_stars2, R.id.page_stars3};
                    int[] resImages = {R.drawable._legacy_pagestars1, R.drawable._legacy_pagestars2, R.drawable._legacy_pagestars3};
                    for (int i=0;i<3;i++) {
                        Animation starAnim = AnimationUtils.loadAnimation(LazApplication.getAppContext(), R.anim._legacy_fade_in_star);
                        starAnim.setStartOffset(i * 300);
                        ImageView stars = (ImageView)view.findViewById(resIds[i]);
                        stars.setLayoutParams(flp);
                        stars.setImageBitmap(OyoUtils.getBitmapFromResource(resImages[i]));
                        stars.startAnimation(starAnim);
                        stars.setVisibility(View.VISIBLE);
                    }
                }

            }

        }
        // Tags the view with its position, for example "p3" for position 3, so that it can be
        // found by tag.
        view.setTag("p" + mPosition);

        View highlightContainerView = view.findViewById(R.id.page1);
        if (highlightContainerView != null) {
            int pageIndex = mPosition;
            String accessText = "";
            // Labels the page for accessibility only when a page number exists for this index;
            // otherwise the container is hidden from accessibility services.
            if (mBookFragment.getBookPageNumbers() != null && pageIndex < mBookFragment.getBookPageNumbers().size()) {
                int pageNumberKey = mBookFragment.getBook().getPageNumberKeyFromIndex(pageIndex, mBookFragment.isListenBook(), mBookFragment.getListenBook());
                accessText = "Page " + pageNumberKey;
                highlightContainerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                highlightContainerView.setContentDescription(accessText);
            }
            else {
                highlightContainerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }

        return view;
    }

    @Override
    public void playAnimationAudio() {
        // Reached from the page script through the bridge; marks the web view as ready and, if
        // audio is also ready and no timeout has fired, cancels the timeout and starts the
        // content.
        webViewFinishedLoading = true;
        if (backgroundAudioFinishedLoading && !webViewTimeoutFired) {
            animationTimeoutHandler.removeCallbacks(animationTimeoutRunnable);
            startWebViewContent();
        }
    }

    /**
     * Starts the background track when one was prepared, then tells the parent the page is ready;
     * with no player, the content starts silently.
     */
    private void startWebViewContent() {
        if (audioPlayer != null) {
            audioPlayer.start();
        }

        mBookFragment.webViewFinishedLoading(currentPaneNum, currentPage, true);
    }

    /**
     * Hides the animation container on the UI thread and reports the failure to the parent.
     */
    public void webViewFailedToLoad() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                animatedContainerPage.setVisibility(View.INVISIBLE);
            }
        });

        mBookFragment.webViewTimeoutFired(currentPaneNum, currentPage);
    }

    public void startAnimatedPage(int currentPaneNum, ListenBookPageBean currentPage, boolean loadOffline){
        this.currentPaneNum = currentPaneNum;
        this.currentPage = currentPage;

        // Each call makes a new web view and adds it to the container, with the bridge registered
        // as LazWrapper for the page script.
        animatedPage = new AnimatedBookWebView(getContext());

        animatedContainerPage.addView(animatedPage);

        animatedPage.addJavascriptInterface(new AnimatedBookAudioInterface(this), "LazWrapper");

        if (loadOffline) {
            // Offline content is read from the unpacked folder for this book and page; if the
            // storage or book data is missing, the path becomes empty.
            File externalDir = getContext().getExternalFilesDir(null);
            String baseDir = (externalDir != null) ? externalDir.getAbsolutePath() : "";

            final String path = (mBookFragment.getBook() != null && mBookFragment.getBook().razBookId != null && currentPage != null) ?
                    baseDir + "/animated_content/uncompressed_dir/" + mBookFragment.getBook().razBookId + "/" + currentPage.animationContentDirectory + "/index.html" : "";

            // Loads are posted so they run after the view is attached, and they are skipped if the
            // fragment has left its activity or is being removed.
            animatedPage.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || isRemoving() || animatedPage == null)
                        return;

                    animatedPage.loadUrl("file://" + "/" + path);
                }
            });
        } else {
            animatedPage.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || isRemoving() || animatedPage == null)
                        return;

                    animatedPage.loadUrl(currentPage.animationContentUrl);
                }
            });
        }

        // Resizing waits for layout so that the page and highlight sizes are known.
        animatedContainerPage.post(new Runnable() {
            @Override
            public void run() {
                resizeAnimatedContainer();
            }
        });

        // Both flags are cleared before the timeout is armed, so readiness left over from an
        // earlier page does not count.
        webViewFinishedLoading = false;
        backgroundAudioFinishedLoading = false;
        animationTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Acts only if either side is still not ready; when both are ready, it does
                // nothing. It also needs the fragment to be added with a view before it marks the
                // timeout and reports the failure.
                if (!webViewFinishedLoading || !backgroundAudioFinishedLoading) {
                    animationTimeoutHandler.removeCallbacks(animationTimeoutRunnable);
                    if (isAdded() && getView() != null) {
                        webViewTimeoutFired = true;
                        webViewFailedToLoad();
                    }
                }
            }
        };

        animationTimeoutHandler.postDelayed(animationTimeoutRunnable, (int)(mAnimatedContentTimeout * 1000.0f));

        // Recreates the player if audio failed earlier or onDestroy released it.
        if (audioPlayer == null) {
            audioPlayer = new MediaPlayer();
        }
        // A track still playing from the previous page is stopped first.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.reset();
        }

        if (audioPlayer != null && currentPage != null && !TextUtils.isEmpty(currentPage.animationContentAudioUrl)) {
            try {
                // reset returns the player to its idle state, the only state in which
                // setDataSource is allowed; prepareAsync then prepares without blocking.
                audioPlayer.reset();
                audioPlayer.setDataSource(currentPage.animationContentAudioUrl);
                audioPlayer.prepareAsync();
            } catch (IOException exception) {
                backgroundAudioFailed();
                return;
            }
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    backgroundAudioLoaded();
                }
            });
            audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    backgroundAudioFailed();

                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call a completion listener.
                    return true;
                }
            });
        }
        else {
            // Treat this case as if the audio finished loading
            backgroundAudioFailed();
        }
    }

    /**
     * Releases and drops the player, then counts audio as ready; startWebViewContent then skips
     * audio.
     */
    private void backgroundAudioFailed() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        audioPlayer = null;
        backgroundAudioLoaded();
    }

    /**
     * Marks audio as ready and starts the content if the page script has already signalled. The
     * timeout stays posted; when it runs, it finds both flags set and does nothing.
     */
    private void backgroundAudioLoaded() {
        backgroundAudioFinishedLoading = true;
        if (webViewFinishedLoading && !webViewTimeoutFired) {
            startWebViewContent();
        }
    }

    /**
     * Pauses the track and sends togglePlay to the page; because resume sends the same call, pause
     * and resume calls must alternate to stay in step.
     */
    public void pauseAnimation() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        if (animatedPage != null) {
            animatedPage.togglePlay();
            animatedPage.onPause();
        }
    }

    public void resumeAnimation() {
        // Audio restarts only once it has been prepared, so resuming during loading does not start
        // an unprepared player.
        if (audioPlayer != null && backgroundAudioFinishedLoading) {
            audioPlayer.start();
        }
        if (animatedPage != null) {
            animatedPage.togglePlay();
            animatedPage.onResume();
        }
    }

    public void stopAnimation() {
        // Runs on the UI thread. After reset, the player needs a new data source, which
        // startAnimatedPage supplies, and the page is blanked to stop its content.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (audioPlayer != null) {
                    audioPlayer.stop();
                    audioPlayer.reset();
                    backgroundAudioFinishedLoading = false;
                }
                if (animatedPage != null) {
                    animatedPage.loadUrl("about:blank");
                }
            }
        });
    }

    /**
     * Looks up this page by its page number key and returns the first word of the first phrase in
     * its first section; the page needs at least one of each, and a missing page gives null.
     */
    private ListenBookWordBean getFirstWordOnPage() {
        ListenBookPageBean pageBean = mBookFragment.mListenBookBean.pages.get(mBookFragment.getBook().getPageNumberKeyFromIndex(mPosition, mBookFragment.isListenBook(), mBookFragment.getListenBook()));
        if (pageBean != null) {
            ListenBookWordBean word = pageBean.sections.get(0).phrases.get(0).words.get(0);
            return word;
        }
        else {
            return null;
        }
    }

    /**
     * Returns the lastWord of the page's final section, or null when the page is not found.
     */
    private ListenBookWordBean getLastWordOnPage() {

        ListenBookPageBean pageBean = mBookFragment.mListenBookBean.pages.get(mBookFragment.getBook().getPageNumberKeyFromIndex(mPosition, mBookFragment.isListenBook(), mBookFragment.getListenBook()));

        if (pageBean != null) {
            List<ListenBookSectionBean> sections = pageBean.sections;
            return sections.get(sections.size() - 1).lastWord;
        }
        else {
            return null;
        }
    }

    /**
     * Fits the animation into the larger space above or below the page text. Word positions are in
     * image units, so screen y is top divided by the image scale plus the image top.
     */
    private void resizeAnimatedContainer(){
        if (getView() != null) {
            View page1 = getView().findViewById(R.id.page1);

            HighlightOverlay highlight = (HighlightOverlay) page1.findViewWithTag("highlight_overlay");

            ViewGroup.MarginLayoutParams margins = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int sideMargin, padding;
            // Margins are divided by the image scale; at scale 2, the side margin is 10, the
            // padding 5 and the extra bottom space 32.
            sideMargin = (int) (20 / highlight.getImageViewScale());
            padding = (int) (10 / highlight.getImageViewScale());
            int topMargin = sideMargin;
            int bottomMargin = sideMargin;
            int bottomExtra = (int) (64 / highlight.getImageViewScale());

            ListenBookWordBean firstWordOnPage = getFirstWordOnPage();
            ListenBookWordBean lastWordOnPage = getLastWordOnPage();

            // Without a first and last word, the container keeps equal margins on all sides.
            if (firstWordOnPage != null && lastWordOnPage != null) {
                int heightLeftOnPageTop = (int) (firstWordOnPage.top / highlight.getImageViewScale() + highlight.getImageViewTop());
                int heightLeftOnPageBottom = (int) (page1.getHeight() - ((lastWordOnPage.top + lastWordOnPage.height) / highlight.getImageViewScale() + highlight.getImageViewTop()));
                // Example: with page height 1000, scale 2 and image top 50, a first word at top
                // 400 leaves 250 above. A last word at top 1200 with height 100 ends at 700,
                // leaving 300 below, so the animation goes below with a top margin of 705 and a
                // bottom margin of 42.
                if (heightLeftOnPageTop > heightLeftOnPageBottom) {
                    // more room above the text: place the animation at the top
                    bottomMargin = (int) (page1.getHeight() - (firstWordOnPage.top / highlight.getImageViewScale() + highlight.getImageViewTop() - padding));
                } else {
                    // more room below the text: place the animation under it
                    topMargin = (int) ((lastWordOnPage.top + lastWordOnPage.height) / highlight.getImageViewScale() + highlight.getImageViewTop() + padding);
                    bottomMargin = bottomExtra + sideMargin;
                }
            }

            margins.setMargins(sideMargin, topMargin, sideMargin, bottomMargin);

            // requestLayout applies the new margins.
            animatedContainerPage.setLayoutParams(margins);
            animatedContainerPage.requestLayout();
        }
    }

}
