/*
 * Shows a book as a ViewPager of page panes, times the reading, and records completion, bookmarks,
 * notes and drawings. These go either to the server or, when offline mode is on and there is no
 * connection, to the offline book store. Lifecycle callbacks drive most of the work: onCreate
 * restores state and builds the page listener, and onCreateView and onActivityCreated build and
 * position the pager. onResume loads word data and restarts timing, while onPause banks the time,
 * caches the visible bitmaps, posts drawings and sends the bookmark. Page moves pass through
 * changePage, which refreshes overlays, menu state and the local bookmark. Completion waits for
 * the recorder fragment when an upload is pending, then goes through the view model to a reward or
 * retell screen.
 */
package com.telsarex.onyourown._legacy.book;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;
import dagger.hilt.android.AndroidEntryPoint;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.activity.OnBackPressListener;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.cache.ImageCache;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.localizedres.KazLocale;
import com.telsarex.lazlibrary.localizedres.KazLocaleManager;
import com.telsarex.lazlibrary.media.AudioStreamPlayer;
import com.telsarex.lazlibrary.net.AppNetworkStatus;
import com.telsarex.lazlibrary.net.HttpRequester;
import com.telsarex.lazlibrary.task.TaskRunner;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.assessments.RetellFragment;
import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean;
import com.telsarex.onyourown._legacy.beans.BookDrawingCodeBean;
import com.telsarex.onyourown._legacy.beans.BookDrawingDataBean;
import com.telsarex.onyourown._legacy.beans.BookmarkRequestBean;
import com.telsarex.onyourown._legacy.beans.CompletedActivityBean;
import com.telsarex.onyourown._legacy.beans.ListenBookBean;
import com.telsarex.onyourown._legacy.beans.ListenBookPageBean;
import com.telsarex.onyourown._legacy.beans.ListenBookPhraseBean;
import com.telsarex.onyourown._legacy.beans.ListenBookSectionBean;
import com.telsarex.onyourown._legacy.beans.ListenBookWordBean;
import com.telsarex.onyourown._legacy.beans.NotesBean;
import com.telsarex.onyourown._legacy.beans.NotesSaveStatusBean;
import com.telsarex.onyourown._legacy.beans.VocabBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.SideClickNav;
import com.telsarex.onyourown._legacy.framework.ViewPagerCatch;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown._legacy.listenbook.ListenBookFragment;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.BookListBookBeanExt;
import com.telsarex.onyourown.core.beans.GlobalObjects;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBeanExt;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.offline.OfflineBookManager;
import com.telsarex.onyourown.core.preference.UserPreferences;
import com.telsarex.onyourown.core.setting.AppSettings;
import com.telsarex.onyourown.domain.common.base.Result;
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward;
import com.telsarex.onyourown.domain.student.model.badges.BadgeEarned;
import com.telsarex.onyourown.domain.student.model.booklist.BookListResourceItem;
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity;
import com.telsarex.onyourown.domain.student.model.legacy.LevelMetaData;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.domain.student.model.recording.UploadRecording;
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData;
import com.telsarex.onyourown.student.KazStudentBaseFragmentExtKt;
import com.telsarex.onyourown.student.timeontask.TimeOnTaskService;
import com.telsarex.onyourown.ui.student.audio.RecorderFragment;
import com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentRecorderFragment;
import com.telsarex.onyourown.ui.student.audio.assessmentrecorder.AssessmentType;
import com.telsarex.onyourown.ui.student.audio.bookrecorder.BookRecorderFragment;
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment;
import com.telsarex.onyourown.ui.student.vocabcard.VocabCardDialogFragment;
import com.telsarex.onyourown.ui.student.wordjournal.WordJournalDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@AndroidEntryPoint
public class BookFragment extends Hilt_BookFragment implements AnalyticsTrackable,
        BookVocabDialogFragment.PlayVocabSoundListener,  BookWordDataLoader.BookWordDataTaskListenerInterface, OnBackPressListener {

    private static final String LOG_TAG = BookFragment.class.getCanonicalName();
    private final static String BACKSTACK_ID = "com.telsarex.onyourown._legacy.book.BookFragment";
    /**
     * Used as the application area of completion records built while offline, in place of the
     * level metadata's area that online tracking sends.
     */
    public static final String APPLICATION_AREA_OFFLINE = "offline";

    /**
     * Word-data loader; this fragment is its listener, and onResume passes it to TaskRunner as
     * both loader callbacks, with results arriving in onBookWordDataLoaded.
     */
    private final BookWordDataLoader mBookWordDataTask = new BookWordDataLoader(this);
    private BookVocabDialogFragment mBookVocabDialogFragment;
    private BookNotesDialogFragment mBookNotesDialogFragment;
    private AudioStreamPlayer mAudioStreamPlayer;
    private final ValueAnimator mActionBarColorAnim = null;
    private MenuItem mBookRecorderMenuItem;
    private MenuItem mNotesMenuItem;
    private MenuItem mWordJournalMenuItem;
    private MenuItem mDrawingToolsMenuItem;
    private MenuItem mDrawingPenMenuItem;
    private MenuItem mDrawingHighlighterMenuItem;
    private MenuItem mDrawingStampMenuItem;
    private MenuItem mDrawingUndoMenuItem;
    /**
     * Views inflated for the open colour or stamp picker; the list is replaced on every
     * updateDrawingTools call, so it only ever holds the current strip.
     */
    private List<View> mDrawingToolsColorSelectorIncludeViews;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    private BookPagerAdapter mBookPagerAdapter;
    /**
     * mWasLandscape holds the orientation seen at the last resume so onResume can remap the pane
     * after rotation; mWasLast records, at pause time, whether the last pane was showing.
     */
    private boolean mWasLandscape, mWasLast;
    /**
     * True until the first resume records a time-on-task page event; it is saved with the instance
     * state, so a rotation does not record the opening page a second time.
     */
    private boolean mIsFirstView = true;
    /**
     * Checked before posting completion on the last pane, and reset to false whenever the pager
     * returns to the first pane.
     */
    private boolean mReadListenRecordedOnce;
    /**
     * mCurrentPageNum indexes book pages and mCurrentPaneNum indexes pager items. They differ only
     * when a portrait book is shown two pages per pane in landscape, where the pane is half the
     * page index.
     */
    private int mCurrentPageNum = 0, mCurrentPaneNum = 0;
    private boolean mBookCompleted = false;
    /**
     * Set once a reward page transaction is committed; onStop then skips showing the offline
     * screen.
     */
    private boolean mActivityDone = false;
    /**
     * Guards the single download-tracking request in onActivityCreated; it is saved with the
     * state, so recreation does not send it again.
     */
    private boolean mDownloadTracked;
    protected boolean recorderFragmentVisible = false;
    public String mStarsPageImageName;

    /**
     * Wall-clock time of the last pause, exposed through getAppPauseTime; onResume sets it back to
     * zero.
     */
    private long mAppPauseTime;
    private int mPlaybackPosition;
    private boolean mIsPaused;
    /**
     * True when the product area is an assessment. It switches to the assessment recorder, turns
     * off bookmarks, notes, drawing tools and the word journal, and keeps paging enabled on the
     * last pane.
     */
    public boolean mIsAssessment;
    /**
     * mStartLastPage opens the book on the final pane, and mStartingPageNum is a page index;
     * onActivityCreated applies them, then resets the page number to -1 and the flag to false so
     * they are consumed once.
     */
    private boolean mStartLastPage;
    private int mStartingPageNum;
    private AppNetworkStatus.OnlineStatusChangeListener mOnlineStatusChangeListener;
    /**
     * When set, onResume posts a back press that leaves the book.
     */
    private boolean mPopOnResume;
    /**
     * Open flags for the notes, vocabulary and word journal dialogs. Opening notes or vocabulary
     * banks the read time, and onPause skips banking when any of the three is open.
     */
    private boolean mNotesOpen;
    private boolean mVocabOpen;
    private boolean mWordJournalOpen;
    /**
     * Drawing state. Edit mode swaps the normal menu items for the tool items, and each tool has
     * an enabled flag and a selected index (-1 for none) that go to the pager adapter. The
     * selection-open flags choose which picker strip is shown.
     */
    private boolean mDrawingToolsInEditMode;
    private boolean mPenToolEnabled;
    private boolean mHighlighterToolEnabled;
    private boolean mStampToolEnabled;
    private boolean mPenColorSelectionOpen;
    private boolean mHighlighterColorSelectionOpen;
    private boolean mStampSelectionOpen;
    private int mPenColorSelected;
    private int mHighlighterColorSelected;
    private int mStampSelected;
    /**
     * Page numbers whose drawings changed and are not yet posted. The adders skip duplicates, and
     * the list is emptied only after savePageDrawingDataIfNeeded posts it. It is always created as
     * an ArrayList, which the cast in onSaveInstanceState needs.
     */
    private List<Integer> mDrawingPagesThatNeedSaving;
    /**
     * onCreate sets this to 1.0 after any restore, so the saved value is overwritten;
     * getImageScale reads it.
     */
    private float mImageScale;
    protected BookViewModel viewModel;

    /**
     * Shared singleton holding saved books, the offline student, pending completions and pending
     * bookmarks.
     */
    private final OfflineBookManager mOfflineBookManager = OfflineBookManager.getInstance();

    public BookFragment() {
    }

    /**
     * Falls back to the offline store's student only when the base class has none and the device
     * is offline, so offline reading can still record completions and bookmarks for that student.
     */
    @Override
    public StudentBean getStudent() {
        final StudentBean student = super.getStudent();
        if(student == null && AppNetworkStatus.getInstance().isOffline()) {
            return OfflineBookManager.getInstance().getOfflineStudent();
        }
        return student;
    }

    /**
     * Taken from the level metadata held by the view model. A null result makes both isSample and
     * the assessment check in onCreate come out false.
     */
    public ProductArea getProductArea() {
        if(getLevelMetaDataBean() == null) {
            return null;
        }

        return getLevelMetaDataBean().productArea;
    }

    /**
     * mBookDataFailed stops onResume from starting the word-data load again after a failed load or
     * a missing deployment id. Read timing uses three fields: mReadTimeStart is the start of the
     * running span, mReadTimeTotal the banked milliseconds, and mReadTimeStartingPageNumber the
     * page index reading began on.
     */
    private boolean mBookDataFailed;
    private long mReadTimeStart;
    private long mReadTimeTotal;
    private int mReadTimeStartingPageNumber;

    /**
     * Adds the span since the last start and opens a new span, so back-to-back calls add only the
     * gap between them. For example, a span started at 10000 ms and banked at 25000 ms adds 15000
     * ms.
     */
    private void timerAccum() {
        mReadTimeTotal += System.currentTimeMillis() - mReadTimeStart;
        timerStart();
    }

    private void timerStart() {
        mReadTimeStart = System.currentTimeMillis();
    }

    /**
     * Checked in priority order: offline mode while disconnected wins over a sample, and a sample
     * wins over an assessment.
     */
    @Override
    public String getAnalyticsClassName() {
        if(getActivity() != null && ((KazActivity)getActivity()).isOfflineModeEnabled() && AppNetworkStatus.getInstance().isOffline()) {
            return "BookFragmentOffline";
        } else if(isSample()) {
            return "BookGuestFragment";
        } else if(mIsAssessment) {
            return "BookAssessmentFragment";
        } else {
            return "BookFragment";
        }
    }

    /**
     * Only startingPageNum and startLastPage are read back by onCreate, which then clears the
     * whole bundle.
     */
    public static BookFragment newInstance(ListenBookBean listenBook, LevelMetaDataBean levelMetaDataBean, int startingPageNum, boolean startLastPage) {
        BookFragment fragment = new BookFragment();
        Bundle args = new Bundle();
        args.putParcelable("listenBookBean", listenBook);
        args.putParcelable("levelMetaDataBean", levelMetaDataBean);
        args.putInt("startingPageNum", startingPageNum);
        args.putBoolean("startLastPage", startLastPage);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isSample() {
        return getProductArea() != null && getProductArea().isSample();
    }

    /**
     * A book inside a BookDialogFragment gets no options menu, no bookmarks, no recorder and no
     * offline-screen toggling, and it leaves the action bar colour alone.
     */
    public boolean isDialog() {
        return getParentFragment() instanceof BookDialogFragment;
    }

    /**
     * Saves every flag needed to rebuild the position, dialogs, drawing tools and read timing.
     * onCreate reads the same keys back, except that mIsPaused always comes back false and
     * mImageScale is reset to 1.0.
     */
    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mDownloadTracked", mDownloadTracked);
        outState.putBoolean("mIsFirstView", mIsFirstView);
        outState.putBoolean("mWasLandscape", mWasLandscape);
        outState.putBoolean("mWasLast", mWasLast);
        outState.putBoolean("mReadListenRecordedOnce", mReadListenRecordedOnce);
        outState.putInt("mCurrentPageNum", mCurrentPageNum);
        outState.putInt("mCurrentPaneNum", mCurrentPaneNum);
        outState.putString("mStarsPageImageName", mStarsPageImageName);
        outState.putLong("mAppPauseTime", mAppPauseTime);
        outState.putInt("mPlaybackPosition", mPlaybackPosition);
        outState.putBoolean("mIsPaused", mIsPaused);
        outState.putBoolean("mIsAssessment", mIsAssessment);
        outState.putInt("mStartingPageNum",mStartingPageNum);
        outState.putBoolean("mStartLastPage",mStartLastPage);
        outState.putBoolean("mPopOnResume", mPopOnResume);
        outState.putBoolean("mNotesOpen", mNotesOpen);
        outState.putBoolean("mVocabOpen", mVocabOpen);
        outState.putBoolean("mWordJournalOpen", mWordJournalOpen);
        outState.putBoolean("mDrawingToolsEnabled", mDrawingToolsInEditMode);
        outState.putBoolean("mPenToolEnabled", mPenToolEnabled);
        outState.putBoolean("mPenColorSelectionOpen", mPenColorSelectionOpen);
        outState.putBoolean("mHighlighterToolEnabled", mHighlighterToolEnabled);
        outState.putBoolean("mHighlighterColorSelectionOpen", mHighlighterColorSelectionOpen);
        outState.putBoolean("mStampToolEnabled", mStampToolEnabled);
        outState.putBoolean("mStampSelectionOpen", mStampSelectionOpen);
        outState.putInt("mPenColorSelected", mPenColorSelected);
        outState.putInt("mHighlighterColorSelected", mHighlighterColorSelected);
        outState.putInt("mStampSelected", mStampSelected);
        outState.putIntegerArrayList("mDrawingPagesThatNeedSaving", (ArrayList<Integer>) mDrawingPagesThatNeedSaving);
        outState.putFloat("mImageScale", mImageScale);
        outState.putLong("mReadTimeStart", mReadTimeStart);
        outState.putLong("mReadTimeTotal", mReadTimeTotal);
        outState.putInt("mReadTimeStartingPageNumber", mReadTimeStartingPageNumber);
        outState.putBoolean("mBookDataFailed", mBookDataFailed);

        outState.putInt("mStartingPageNum",mStartingPageNum);
        outState.putBoolean("mStartLastPage",mStartLastPage);
        outState.putBoolean("mBookCompleted", mBookCompleted);
        outState.putBoolean("recorderFragmentVisible", recorderFragmentVisible);
    }

    @Override
    public void onDestroyView() {
        // Clears the adapter from the pager and the field before the view goes, so getTotalPages
        // returns 0 until onCreateView builds a new adapter.
        final View v = getView();
        if(v!=null) {
            final ViewPager bookPager = v.findViewById(R.id.bookPager);
            if (bookPager != null) {
                mBookPagerAdapter = null;
                bookPager.setAdapter(null);
            }
        }
        super.onDestroyView();

        // Menu item references belong to the menu of the old view; onCreateOptionsMenu captures
        // fresh ones.
        mBookRecorderMenuItem = null;
        mNotesMenuItem = null;
        mWordJournalMenuItem = null;
        mDrawingToolsMenuItem = null;
        mDrawingPenMenuItem = null;
        mDrawingHighlighterMenuItem = null;
        mDrawingStampMenuItem = null;
        mDrawingUndoMenuItem = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Non-dialog books take the activity toolbar colour while started; onStop puts the primary
        // colour back.
        final KazActivity activity = (KazActivity) getActivity();
        if(!isDialog()) {
            activity.setActionBarColor(R.color.toolbar_activity_background, com.telsarex.onyourownui.common.R.color.colorPrimaryDark);
        }
        // In offline mode, losing the connection ends the book at once: a listen book is paused
        // first, then the activity's back handling runs.
        mOnlineStatusChangeListener = new AppNetworkStatus.OnlineStatusChangeListener() {
            @Override
            public void onOnlineStatusChange(boolean isOnline) {
                if((((KazActivity)getActivity()).isOfflineModeEnabled()) && !isOnline) {
                    // The cast works only when this instance is a ListenBookFragment; for a plain
                    // book the exception is caught and the back press still runs.
                    try {
                        ((ListenBookFragment)BookFragment.this).updatePauseState(true, false);
                    } catch (ClassCastException e) {
                        // BookFragment, so nothing to pause; fall through to onBackPressed
                    }
                    ((KazActivity) getActivity()).onBackPressed(true);
                }
            }
        };
        // onStop removes this listener again, so it only fires between start and stop.
        AppNetworkStatus.getInstance().addOnlineStatusChangeListener(mOnlineStatusChangeListener);

        // When the current book is saved for offline use, the offline placeholder screen is hidden
        // so the book shows.
        if(activity.isOfflineModeEnabled() && getBook() != null && mOfflineBookManager.isBookSaved(getBook().kidsBookNum)) {
            activity.hideOfflineScreen();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        final KazActivity activity = (KazActivity) getActivity();
        if(!isDialog()) {
            activity.setActionBarColor(com.telsarex.onyourownui.common.R.color.colorPrimary, com.telsarex.onyourownui.common.R.color.colorPrimaryDark);
        }
        AppNetworkStatus.getInstance().removeOnlineStatusChangeListener(mOnlineStatusChangeListener);
        // The offline screen comes back only when no reward page was opened and the book is not
        // inside a dialog.
        if (activity.isOfflineModeEnabled() && !mActivityDone && !isDialog()) {
            activity.showOfflineScreen();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mActionBarColorAnim != null) {
            mActionBarColorAnim.cancel();
        }

        if (!(getParentFragment() instanceof BookDialogFragment)) {
            hideyBarState(false);
        }

        // Clears the callbacks held by the dialogs while paused; updateVocab and updateNotes
        // reattach them, or rebuild the dialog, after resume.
        if (mBookNotesDialogFragment != null) {
            mBookNotesDialogFragment.setCancelRunnable(null);
            mBookNotesDialogFragment = null;
        }
        if (mBookVocabDialogFragment != null) {
            mBookVocabDialogFragment.setCancelRunnable(null);
            mBookVocabDialogFragment.setPlayVocabListener(null);
            mBookVocabDialogFragment = null;
        }

        // With 12 panes, pane 11 sets mWasLast. Time is banked only while reading is live: the
        // last pane already banked it when it was selected, and the open dialogs banked it when
        // they opened.
        mWasLast = (mCurrentPaneNum == getTotalPages() - 1);
        if ((!mWasLast) && (!mNotesOpen) && (!mWordJournalOpen) && (!mVocabOpen)) {
            timerAccum();
        }

        // Removal shuts down audio and drops the adapter. A plain pause instead caches the visible
        // page bitmaps under the book number and page index.
        if (isRemoving()) {
            mAudioStreamPlayer.shutdown();
            mBookPagerAdapter = null;
        } else if (getBook() != null) {
            final boolean shouldFlip = (mWasLandscape && !getBook().isLandscape);
            // In a spread, the even index is the left page and the next one the right page. Page 5
            // gives left 4 and right 5, and page 4 gives the same pair.
            final int leftPage = (mCurrentPageNum % 2 == 0) ? mCurrentPageNum : mCurrentPageNum - 1;
            final int rightPage = (mCurrentPageNum % 2 == 0) ? mCurrentPageNum + 1 : mCurrentPageNum;
            // When a portrait book shows two pages per landscape pane, both bitmaps come from the
            // current pane. Otherwise each page has its own pane with the same index as the page.
            final int leftPagePaneNum = (shouldFlip) ? mCurrentPaneNum : leftPage;
            final int rightPagePaneNum = (shouldFlip) ? mCurrentPaneNum : rightPage;
            final Bitmap imageFragment1Bitmap = mBookPagerAdapter.getBitmap(leftPagePaneNum, leftPage),
                    imageFragment2Bitmap = mBookPagerAdapter.getBitmap(rightPagePaneNum, rightPage);

            // Cache the visible page bitmaps
            if (imageFragment1Bitmap != null) {
                ImageCache.getInstance().addImage("bookimagefragment" + getBook().kidsBookNum + "-" + leftPage, imageFragment1Bitmap);
            }
            if (imageFragment2Bitmap != null) {
                ImageCache.getInstance().addImage("bookimagefragment" + getBook().kidsBookNum + "-" + rightPage, imageFragment2Bitmap);
            }
        }

        // Removal sends the bookmark through shutterdown. A plain pause only marks the fragment
        // paused and stamps the pause time.
        if (isRemoving()) {
            shutterdown();
        } else {
            mIsPaused = true;
            mAppPauseTime = System.currentTimeMillis();
        }

        // Pending drawing edits are posted on every pause, not just on removal.
        savePageDrawingDataIfNeeded();

        final View v = getView();
        if(v!=null) {
            final ViewPager bookPager = v.findViewById(R.id.bookPager);
            if (bookPager != null) {
                // Removed here and added again in onResume, so the listener is never registered
                // twice.
                bookPager.removeOnPageChangeListener(mPageChangeListener);
            }
        }

        TimeOnTaskService.getInstance().sendRecordedEventsAndStopHeartbeat();
    }

    @Override
    public void onResume() {
        super.onResume();

        analyticsTrackBookLoad();

        // With no current book there is nothing to load, time or position, so the rest of resume
        // is skipped.
        if(getBook() == null) {
            return;
        }

        // Word data is fetched only online and outside dialogs. When TaskRunner.init returns
        // false, nothing has failed and no listen-book data exists yet, a new load starts with the
        // deployment id for this activity type. A missing id marks the load as failed, so it is
        // not tried again.
        if (!isDialog() && AppNetworkStatus.getInstance().isOnline()) {
            final boolean taskStarted = TaskRunner.init(R.integer.task_book_word_data, 0, getFragmentManager(),
                    LoaderManager.getInstance(this), mBookWordDataTask, mBookWordDataTask, false);
            if (!taskStarted && !mBookDataFailed && getListenBook() == null) {
                // Both branches take the same book; only the activity key, listen or read,
                // differs.
                BookListBookBean tempBook = null;
                String activityType = null;
                if (isListenBook()) {
                    tempBook = getBook();
                    activityType = "listen";
                } else {
                    tempBook = getBook();
                    activityType = "read";
                }
                final String resourceDeploymentId = tempBook.getResourceDeploymentIdForActivity(activityType);
                if (!TextUtils.isEmpty(resourceDeploymentId)) {
                    // The constructor argument is only a capacity hint; the bundle then holds
                    // three entries.
                    final Bundle extra = new Bundle(2);
                    extra.putSerializable("resourceDeploymentId", resourceDeploymentId);
                    extra.putParcelable("bookArg", getBook());
                    extra.putParcelable("levelMetaDataArg", getLevelMetaDataBean());
                    TaskRunner.execute(R.integer.task_book_word_data, 0, getFragmentManager(),
                            LoaderManager.getInstance(this), mBookWordDataTask, mBookWordDataTask, false, extra);
                    showLoadingSpinner(true);
                } else {
                    mBookDataFailed = true;
                }
            }
        }

        // Starts a fresh timed span; onPause already banked the previous one.
        timerStart();

        mAudioStreamPlayer.reset();

        if (!(getParentFragment() instanceof BookDialogFragment)) {
            hideyBarState(true);
        }

        mIsPaused = false;

        // After rotation, only portrait books remap the pane, because a landscape book has one
        // page per pane in both orientations.
        boolean isLandscape = LazApplication.getAppResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        final ViewPager bookPager = getView().findViewById(R.id.bookPager);
        if((isLandscape != mWasLandscape) && !getBook().isLandscape) {
            // A portrait book at page 7 moves to pane 3 in landscape and to pane 7 in portrait. A
            // book paused on the last pane reopens on the last pane of the new pane count.
            if(mWasLast) {
                mCurrentPaneNum = getTotalPages() - 1;
            } else {
                mCurrentPaneNum = (isLandscape) ? mCurrentPageNum / 2 : mCurrentPageNum;
            }
            bookPager.setCurrentItem(mCurrentPaneNum);
        }
        mWasLandscape = isLandscape;

        // Replays the current position with refreshOverlay false, so overlays, menu state and the
        // bookmark match again. The page-change analytics event is logged with is_page_change set
        // to false.
        changePage(null, mCurrentPaneNum, mCurrentPageNum, mWasLast, false);

        // In an assessment, the pane before the last one is the final reading pane; resuming there
        // notifies the recorder just as onPageSelected does.
        if(mIsAssessment && mCurrentPaneNum == getTotalPages() - 2 && isAdded() && getView() != null) {
            final AssessmentRecorderFragment assessmentRecorderFragment = getAssessmentRecorderFragment();
            if (assessmentRecorderFragment != null) {
                assessmentRecorderFragment.onLastReadingPage();
            }
        }

        bookPager.addOnPageChangeListener(mPageChangeListener);

        mAppPauseTime = 0;

        if(mPopOnResume) {
            // Posted so the back press runs after this resume has finished.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            });
        }

        resumeTimeOnTaskEvents();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Stores each item as it is found and sets its first state. The four tool items start
        // visible only in drawing edit mode, and updateDrawingTools later reads all of them
        // directly.
        inflater.inflate(R.menu._legacy_readbook_menu, menu);

        for(int i = 0 ; i < menu.size() ; i++){
            final MenuItem item = menu.getItem(i);
            if(item.getItemId() == R.id.action_recorder){
                mBookRecorderMenuItem = item;
                updateBookRecorderButtonVisibility();
            } else if(item.getItemId() == R.id.action_notes){
                mNotesMenuItem = item;
                updateNotesButtonVisibility();
            } else if(item.getItemId() == R.id.action_word_journal){
                mWordJournalMenuItem = item;
                updateWordJournalButtonVisibility();
            } else if(item.getItemId() == R.id.action_drawing_tools){
                mDrawingToolsMenuItem = item;
                updateDrawingToolsButtonVisibility();
            } else if(item.getItemId() == R.id.action_drawing_pen){
                mDrawingPenMenuItem = item;
                updateDrawingToolButtonVisibility(item, R.drawable.art_tools_pencil_icon);
            } else if(item.getItemId() == R.id.action_drawing_highlighter){
                mDrawingHighlighterMenuItem = item;
                updateDrawingToolButtonVisibility(item, R.drawable.art_tools_highlighter_icon);
            } else if(item.getItemId() == R.id.action_drawing_stamp){
                mDrawingStampMenuItem = item;
                updateDrawingToolButtonVisibility(item, R.drawable.art_tools_stamp_icon);
            } else if(item.getItemId() == R.id.action_drawing_undo){
                mDrawingUndoMenuItem = item;
                updateDrawingToolButtonVisibility(item, R.drawable.art_tools_undo_icon);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        updateDrawingTools();
    }

    public void play(String url) {
        mAudioStreamPlayer.play(url, false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Notes and the word journal flip their open flag first. updateNotes then opens or closes
        // the notes dialog, and launchWordJournal shows the journal only when none is already
        // showing.
        if(item.getItemId() == R.id.action_recorder){
            recorderClicked();
            return true;
        }
        if(item.getItemId() == R.id.action_notes){
            mNotesOpen = !mNotesOpen;
            updateNotes();
            return true;
        }
        if(item.getItemId() == R.id.action_word_journal){
            mWordJournalOpen = !mWordJournalOpen;
            launchWordJournal();
            return true;
        }
        // Entering or leaving edit mode always closes every picker and turns every tool off;
        // onBackPressed does the same when leaving.
        if(item.getItemId() == R.id.action_drawing_tools){
            mDrawingToolsInEditMode = !mDrawingToolsInEditMode;
            mPenColorSelectionOpen = false;
            mHighlighterColorSelectionOpen = false;
            mStampSelectionOpen = false;
            mPenToolEnabled = false;
            mHighlighterToolEnabled = false;
            mStampToolEnabled = false;
            updateDrawingTools();
            return true;
        }
        if(item.getItemId() == R.id.action_drawing_pen) {
            drawingToolClicked(true, false, false, false);
            return true;
        }
        if(item.getItemId() == R.id.action_drawing_highlighter) {
            drawingToolClicked(false, true, false, false);
            return true;
        }
        if(item.getItemId() == R.id.action_drawing_stamp) {
            drawingToolClicked(false, false, true, false);
            return true;
        }
        if(item.getItemId() == R.id.action_drawing_undo) {
            drawingToolClicked(false, false, false, true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reuses a recorder already in the child manager under its tag, so a restored recorder keeps
     * its state, and creates one only when none is there. The upload callback is set on every
     * call, so a reused fragment also reports back here.
     */
    public void initializeRecorderFragment() {

        BookRecorderFragment bookRecorderFragment = null;
        AssessmentRecorderFragment assessmentRecorderFragment = null;
        RecorderFragment recorderFragment = null;
        String fragmentTag = null;

        if (getBook() != null) {
            // Assessments get an assessment recorder for the book and assignment; other books get
            // a book recorder. The book recorder is given the upload permission, the recording
            // URL, the read license id and the URL-encoded assignment time and application area.
            if (mIsAssessment) {
                assessmentRecorderFragment = getAssessmentRecorderFragment();
                if (assessmentRecorderFragment == null) {
                    assessmentRecorderFragment = AssessmentRecorderFragment.Companion
                            .newInstance(AssessmentType.READ, getBook().kidsBookNum,
                                    getAssignmentId());
                }
                fragmentTag = "AssessmentRecorder";
                recorderFragment = assessmentRecorderFragment;
            } else {
                bookRecorderFragment = getBookRecorderFragment();
                if (bookRecorderFragment == null) {
                    bookRecorderFragment = BookRecorderFragment.Companion
                            .newInstance(allowRecordingUpload(), getBook().getReadBookRecordingUrl(),
                                    getBook().getLicenseDeliveryIdForActivity("read"), getAssignmentId(),
                            WebUtils.encodeURIComponent(getAssignmentAddedAt()), WebUtils.encodeURIComponent(getApplicationArea()));
                }
                fragmentTag = "BookRecorder";
                recorderFragment = bookRecorderFragment;
            }

            // Pending uploads end here: readCompleted and assessmentCompleted hand off to the
            // recorder, and this callback continues the completion flow.
            recorderFragment.setUploadResponseCallback((recording, readComplete) -> {
                recordingUploadCallback((UploadRecording) recording, (Boolean) readComplete);
                return Unit.INSTANCE;
            });

            getChildFragmentManager().beginTransaction().replace(
                    R.id.recorder_fragment_container, recorderFragment,
                    fragmentTag).commit();
        } else {
            recorderFragmentVisible = false;
        }
        // Assessments always show the recorder panel; for other books the toggled or restored flag
        // decides.
        if(mIsAssessment && getBook() != null) {
            recorderFragmentVisible = true;
        }
        updateRecorderFragmentContainerVisibility();
    }

    /**
     * Samples never upload recordings, even when the book allows uploads.
     */
    private Boolean allowRecordingUpload() {
        return getBook().recordUploadAllowed && !isSample();
    }

    private RecorderFragment getRecorderFragment() {
        if (mIsAssessment) {
            return getAssessmentRecorderFragment();
        } else {
            return getBookRecorderFragment();
        }
    }

    /**
     * The instanceof check returns null both when nothing has the tag and when the tag holds
     * another type.
     */
    private BookRecorderFragment getBookRecorderFragment() {
        final Fragment fragment = getChildFragmentManager().findFragmentByTag("BookRecorder");
        return fragment instanceof BookRecorderFragment ? (BookRecorderFragment) fragment : null;
    }

    private AssessmentRecorderFragment getAssessmentRecorderFragment() {
        final Fragment fragment = getChildFragmentManager().findFragmentByTag("AssessmentRecorder");
        return fragment instanceof AssessmentRecorderFragment ? (AssessmentRecorderFragment) fragment : null;
    }

    private void updateBookRecorderButtonVisibility() {
        if(mBookRecorderMenuItem != null){
            // Hidden when there is no microphone or no connection. Otherwise it shows only for
            // non-assessment books whose listen-book data asks for the recorder, outside dialogs
            // and drawing edit mode.
            if(!Util.hasMicrophone(getContext()) || !AppNetworkStatus.getInstance().isOnline()) {
                mBookRecorderMenuItem.setVisible(false);
            } else {
                mBookRecorderMenuItem.setVisible(showRecorderMenuItem());
                mBookRecorderMenuItem.setEnabled(true);
                mBookRecorderMenuItem.setIcon(R.drawable.ic_mic_record);
            }
        }
    }

    private void recorderClicked() {
        recorderFragmentVisible = !recorderFragmentVisible;
        updateRecorderFragmentContainerVisibility();
    }

    public void updateRecorderFragmentContainerVisibility() {
        if(getActivity() != null) {
            // The view is checked again inside the posted block, since it can be gone by the time
            // the block runs. Hiding the panel also calls fragmentHidden on the recorder.
            getActivity().runOnUiThread(() -> {
                if (getView() == null) {
                    return;
                }

                final View container = getView().findViewById(R.id.recorder_fragment_container_parent);
                if(container != null) {
                    if(recorderFragmentVisible) {
                        container.setVisibility(View.VISIBLE);
                    } else {
                        container.setVisibility(View.GONE);
                        RecorderFragment recorderFragment = getRecorderFragment();
                        if(recorderFragment != null) {
                            recorderFragment.fragmentHidden();
                        }
                    }
                }
            });
        }
    }

    public float getImageScale() {
        return mImageScale;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(BookViewModel.class);

        // Restores the same keys that onSaveInstanceState writes; an argument bundle is read only
        // when there is no saved state.
        if (savedInstanceState != null) {
            mDownloadTracked = savedInstanceState.getBoolean("mDownloadTracked");
            mIsFirstView = savedInstanceState.getBoolean("mIsFirstView");
            mWasLandscape = savedInstanceState.getBoolean("mWasLandscape");
            mWasLast = savedInstanceState.getBoolean("mWasLast");
            mReadListenRecordedOnce = savedInstanceState.getBoolean("mReadListenRecordedOnce");
            mCurrentPageNum = savedInstanceState.getInt("mCurrentPageNum");
            mCurrentPaneNum = savedInstanceState.getInt("mCurrentPaneNum");
            mStarsPageImageName = savedInstanceState.getString("mStarsPageImageName");
            mAppPauseTime = savedInstanceState.getLong("mAppPauseTime");
            mPlaybackPosition = savedInstanceState.getInt("mPlaybackPosition");
            // Never restored as paused, so a recreated fragment resumes as running.
            mIsPaused = false;
            mIsAssessment = savedInstanceState.getBoolean("mIsAssessment");
            mStartingPageNum = savedInstanceState.getInt("mStartingPageNum");
            mStartLastPage = savedInstanceState.getBoolean("mStartLastPage");
            mPopOnResume = savedInstanceState.getBoolean("mPopOnResume");
            mNotesOpen = savedInstanceState.getBoolean("mNotesOpen");
            mVocabOpen = savedInstanceState.getBoolean("mVocabOpen");
            mWordJournalOpen = savedInstanceState.getBoolean("mWordJournalOpen");
            mDrawingToolsInEditMode = savedInstanceState.getBoolean("mDrawingToolsEnabled");
            mPenToolEnabled = savedInstanceState.getBoolean("mPenToolEnabled");
            mPenColorSelectionOpen = savedInstanceState.getBoolean("mPenColorSelectionOpen");
            mHighlighterToolEnabled = savedInstanceState.getBoolean("mHighlighterToolEnabled");
            mHighlighterColorSelectionOpen = savedInstanceState.getBoolean("mHighlighterColorSelectionOpen");
            mStampToolEnabled = savedInstanceState.getBoolean("mStampToolEnabled");
            mStampSelectionOpen = savedInstanceState.getBoolean("mStampSelectionOpen");
            mPenColorSelected = savedInstanceState.getInt("mPenColorSelected");
            mHighlighterColorSelected = savedInstanceState.getInt("mHighlighterColorSelected");
            mStampSelected = savedInstanceState.getInt("mStampSelected");
            mDrawingPagesThatNeedSaving = savedInstanceState.getIntegerArrayList("mDrawingPagesThatNeedSaving");
            mReadTimeStart = savedInstanceState.getLong("mReadTimeStart");
            mReadTimeTotal = savedInstanceState.getLong("mReadTimeTotal");
            mReadTimeStartingPageNumber = savedInstanceState.getInt("mReadTimeStartingPageNumber");
            mBookDataFailed = savedInstanceState.getBoolean("mBookDataFailed");

            mStartingPageNum = savedInstanceState.getInt("mStartingPageNum");
            mStartLastPage = savedInstanceState.getBoolean("mStartLastPage");
            mBookCompleted = savedInstanceState.getBoolean("mBookCompleted");
            recorderFragmentVisible = savedInstanceState.getBoolean("recorderFragmentVisible");
        } else if (getArguments() != null && getArguments().size() > 0) {
            mStartingPageNum = getArguments().getInt("startingPageNum");
            mStartLastPage = getArguments().getBoolean("startLastPage");
            mIsAssessment = (getProductArea() != null && getProductArea().isAssessment());
            getArguments().clear();
        }
        // Dialog-hosted books add no options menu.
        setHasOptionsMenu(!(getParentFragment() instanceof BookDialogFragment));

        mImageScale = 1.0f;

        if (mAudioStreamPlayer == null) {
            mAudioStreamPlayer = new AudioStreamPlayer();
        }

        // Runs on each settled page. It notifies the assessment recorder, updates timing, posts
        // completion, then moves the position through changePage and records time on task. The
        // order matters because mCurrentPaneNum still holds the previous pane until changePage
        // runs.
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                final Activity activity = getActivity();

                // With 12 panes, position 11 is the last pane and position 10 is the final reading
                // pane for an assessment.
                final boolean isLast = position == getTotalPages() - 1;
                // Completion is posted only on the last pane, while attached, for a student,
                // outside dialogs and assessments, and only when mReadListenRecordedOnce is false.
                final boolean postBookData = isLast && (activity != null) && !mReadListenRecordedOnce && !isDialog() && !mIsAssessment && getStudent() != null;

                if (mIsAssessment && position == getTotalPages() - 2 && isAdded() && getView() != null) {
                    final AssessmentRecorderFragment assessmentRecorderFragment = getAssessmentRecorderFragment();
                    if (assessmentRecorderFragment != null) {
                        assessmentRecorderFragment.onLastReadingPage();
                    }
                }

                // Reaching the last pane banks the read time. Moving back from it, seen because
                // mCurrentPaneNum still names the last pane, restarts the timer.
                if (isLast) {
                    timerAccum();
                    if (mIsAssessment) {
                        assessmentCompleted();
                    }
                } else if (mCurrentPaneNum == getTotalPages() - 1) {
                    timerStart();
                }

                if (postBookData) {
                    if (isListenBook()) {
                        listenCompleted();
                    } else {
                        readCompleted();
                    }
                } else if (isSample() && isLast) {
                    if (isListenBook()) {
                        listenCompleted();
                    } else {
                        readCompleted();
                    }
                }

                if (activity != null) {
                    // Converts a pane to a page for portrait books shown two per landscape pane,
                    // so position 3 becomes page 6; in every other case the pane and page match.
                    final int pageNum = (mWasLandscape && !getBook().isLandscape) ? position * 2 : position;
                    changePage(null, position, pageNum, isLast, true);
                    recordTimeOnTaskPageEvent();
                }

                // Going back to the first pane allows completion to be posted again.
                if (position == 0) {
                    mReadListenRecordedOnce = false;
                }
            }
        };
    }

    /**
     * A student gets a recorded listen completion; without one, only the sample reward page is
     * shown.
     */
    private void listenCompleted() {
        mBookCompleted = true;
        StudentBean student = getStudent();
        if (student != null) {
            recordListenActivityComplete();
        } else {
            goToRewardPageForSamplesCompletion(ResourceActivity.ActivityType.LISTEN);
        }
    }

    /**
     * Offline, this writes a completion record, marks the book's listen activity complete with no
     * bookmark, unlocks any quiz, saves the book, counts the book heard and drops a pending
     * bookmark. Online, the view model tracks it and the saved offline copy gets its quiz
     * unlocked.
     */
    private void recordListenActivityComplete() {
        final BookListBookBean book = getBook();
        final StudentBean student = getStudent();
        if (((KazActivity)getActivity()).isOfflineModeEnabled() && AppNetworkStatus.getInstance().isOffline()) {
            if (book != null && student != null) {
                final CompletedActivityBean completedActivity = new CompletedActivityBean();
                completedActivity.setKidsBookNum(book.kidsBookNum);
                completedActivity.setLicenseDeliveryId(book.getLicenseDeliveryIdForActivity("listen"));
                completedActivity.setAssignmentId(getAssignmentId());
                completedActivity.setAssignmentAddedAt(getAssignmentAddedAt());
                completedActivity.setApplicationArea(APPLICATION_AREA_OFFLINE);
                mOfflineBookManager.setOfflineCompletedActivityForStudent(student, "listen", completedActivity);
                book.setActivityCompletionStatus("listen", true, true);
                book.setActivityHasBookmark("listen", false);
                if (book.hasActivity("quiz")) {
                    book.setActivityActive("quiz", true);
                    book.setActivityLocked("quiz", false);
                    mOfflineBookManager.setOfflineFailedQuizCount(null);
                }
                mOfflineBookManager.updateSavedBookData(book, null);
                student.totalBooksHeard++;
                final BookmarkRequestBean bookmarkRequest = mOfflineBookManager.getOfflineBookmarkRequestForStudent(student, "listen");
                // Only a pending listen bookmark for this same book is cleared; a pending bookmark
                // for another book stays.
                if (bookmarkRequest != null && bookmarkRequest.getKidsBookNum().equals(completedActivity.getKidsBookNum())) {
                    mOfflineBookManager.setOfflineBookmarkRequestForStudent(student, "listen", null);
                }
            }
            goToRewardPageForOfflineCompletion(ResourceActivity.ActivityType.LISTEN, false);
        } else {
            final String resourceId = getBook().getLicenseDeliveryIdForActivity("listen");

            viewModel.trackListenComplete(resourceId, getAssignmentId(), getAssignmentAddedAt(), getApplicationArea());
            // Online completion still updates the saved offline copy, so its quiz is unlocked if
            // the device later goes offline.
            final BookListBookBean savedBook = mOfflineBookManager.getSavedBookBeanById(book.kidsBookNum);
            if(savedBook != null && savedBook.hasActivity("quiz")) {
                savedBook.setActivityActive("quiz", true);
                savedBook.setActivityLocked("quiz", false);
                mOfflineBookManager.updateSavedBookData(savedBook, null);
                mOfflineBookManager.setOfflineFailedQuizCount(null);
            }
        }
    }

    /**
     * A pending recording upload delays completion: the recorder finishes, and its callback calls
     * recordingUploadCallback with the read-complete flag. With nothing to upload, completion goes
     * on at once with no recording.
     */
    private void readCompleted() {
        mBookCompleted = true;
        final StudentBean student = getStudent();
        if (student != null) {
            final BookRecorderFragment bookRecorderFragment = getBookRecorderFragment();
            if (bookRecorderFragment != null && bookRecorderFragment.needsToUpload()) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> showLoadingSpinner(true));
                }
                bookRecorderFragment.bookFinished();
                return;
            }

            recordingUploadCallback(null, true);
        } else {
            goToRewardPageForSamplesCompletion(ResourceActivity.ActivityType.READ);
        }
    }

    /**
     * Without a pending upload, nothing more happens here; the retell screen opens only through
     * recordingUploadCallback.
     */
    private void assessmentCompleted() {
        mBookCompleted = true;
        final AssessmentRecorderFragment assessmentRecorderFragment = getAssessmentRecorderFragment();
        if (assessmentRecorderFragment != null && assessmentRecorderFragment.needsToUpload()) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> showLoadingSpinner(true));
            }
            assessmentRecorderFragment.bookFinished();
        }
    }

    /**
     * Reached from the recorder's upload callback or straight from readCompleted with a null
     * recording. Stars and badges are handled only when a recording came back.
     */
    private void recordingUploadCallback(UploadRecording recording, boolean isReadComplete) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showLoadingSpinner(false));
        }

        if (recording != null) {
            viewModel.setUploadRecording(recording);
            if (recording.getStarsEarned() > 0) {
                KazStudentBaseFragmentExtKt.handleStarsEarned(this, getStudent(), recording.getStarsEarned());
            }
            if (recording.getBadgesEarned().size() > 0) {
                ArrayList<BadgeEarnedBean> badgesEarned = new ArrayList<BadgeEarnedBean>();
                for (BadgeEarned badge : recording.getBadgesEarned()) {
                    badgesEarned.add(new BadgeEarnedBean(badge));
                }
                showBadgesEarned(badgesEarned);
            }
        }
        // Assessments go to retell whatever the read-complete flag says; other books record the
        // read only when it is true.
        if (mIsAssessment) {
            goToRetellFragment();
        } else if (isReadComplete) {
            recordReadActivityComplete();
        }
    }

    /**
     * Uses the banked time and the pages read. Offline, a read faster than the minimum is not
     * recorded and the reward page gets the too-fast flag; online, both numbers go to the view
     * model.
     */
    private void recordReadActivityComplete() {
        boolean doLegacyCall = true;

        final int pagesRead = getPagesRead();
        final int minDuration = getMinimumDuration(pagesRead);
        final int duration = getDuration(minDuration);

        final BookListBookBean book = getBook();
        final StudentBean student = getStudent();
        if (((KazActivity)getActivity()).isOfflineModeEnabled() && AppNetworkStatus.getInstance().isOffline()) {
            // With 12 pages read the minimum is 12000 ms, so 9000 ms of banked time writes no
            // record, and the offline reward is built with isToofast true.
            if(duration < minDuration) {
                doLegacyCall = false;
            }
            if(doLegacyCall && book != null && student != null) {
                final String kidsBookNum = getBook().kidsBookNum;
                final CompletedActivityBean completedActivity = new CompletedActivityBean();
                completedActivity.setKidsBookNum(book.kidsBookNum);
                completedActivity.setLicenseDeliveryId(book.getLicenseDeliveryIdForActivity("read"));
                completedActivity.setAssignmentId(getAssignmentId());
                completedActivity.setAssignmentAddedAt(getAssignmentAddedAt());
                completedActivity.setApplicationArea(APPLICATION_AREA_OFFLINE);
                completedActivity.setDuration(duration);
                completedActivity.setPagesRead(pagesRead);
                mOfflineBookManager.setOfflineCompletedActivityForStudent(student, "read", completedActivity);
                book.setActivityCompletionStatus("read", true, true);
                book.setActivityHasBookmark("read", false);
                if (book.hasActivity("quiz")) {
                    book.setActivityActive("quiz", true);
                    book.setActivityLocked("quiz", false);
                    mOfflineBookManager.setOfflineFailedQuizCount(null);
                }
                mOfflineBookManager.updateSavedBookData(book, null);
                student.totalBooksRead++;
                final BookmarkRequestBean bookmarkRequest = mOfflineBookManager.getOfflineBookmarkRequestForStudent(student, "read");
                if(bookmarkRequest != null && bookmarkRequest.getKidsBookNum().equals(completedActivity.getKidsBookNum())) {
                    final String bookmarkBook = getBook().kidsBookNum;
                    mOfflineBookManager.setOfflineBookmarkRequestForStudent(student, "read", null);
                }
            }
            goToRewardPageForOfflineCompletion(ResourceActivity.ActivityType.READ, !doLegacyCall);
        } else {
            final String resourceId = getBook().getLicenseDeliveryIdForActivity("read");

            // On this path the duration and page count are sent as strings, and no local minimum
            // check runs.
            viewModel.trackReadComplete(resourceId, getAssignmentId(), getAssignmentAddedAt(), getApplicationArea(), String.valueOf(duration), String.valueOf(pagesRead));

            final BookListBookBean savedBook = mOfflineBookManager.getSavedBookBeanById(book.kidsBookNum);
            if(savedBook != null && savedBook.hasActivity("quiz")) {
                savedBook.setActivityActive("quiz", true);
                savedBook.setActivityLocked("quiz", false);
                mOfflineBookManager.updateSavedBookData(savedBook, null);
                mOfflineBookManager.setOfflineFailedQuizCount(null);
            }
        }
    }

    /**
     * Pages read are the book's page count minus the starting page, kept between 1 and the page
     * count. With 16 pages, a start of 4 gives 12, a start of 0 gives 16, and a start of 20 gives
     * 1.
     */
    private int getPagesRead() {
        final int pagesRead = getBookPageCount() - mReadTimeStartingPageNumber;
        return Math.max(1, Math.min(getBookPageCount(), pagesRead));
    }

    /**
     * Banked milliseconds cast to int. In a non-release, non-production build with the developer
     * options on, a short read is raised to the minimum and a developer message is shown.
     */
    private int getDuration(int minDuration) {
        int duration = (int) mReadTimeTotal;
        if(UserPreferences.getBoolean(R.string.pref_developer_enabled, false)) {
            if (UserPreferences.getBoolean(R.string.pref_developer_read_thwart_timed_read, false)) {
                if ((mReadTimeTotal < minDuration) && !Util.isReleaseVersion(getContext()) && !Util.isInstance("prod")) {
                    duration = minDuration;
                    ((KazActivity) getActivity()).showDeveloperMessage("timed-read thwarted (" + Util.constructHourMinSec(minDuration, true) + ")");
                }
            }
        }
        return duration;
    }

    /**
     * An error result arrives here as null, which only hides the spinner. A success result is
     * applied to the book and student, then opens the reward page.
     */
    public void onActivityRewardResponse(ActivityReward activityReward) {
        showLoadingSpinner(false);
        if(activityReward != null && getBook() != null && getStudent() != null) {
            KazStudentBaseFragmentExtKt.handleActivityRewardResponse(
                    this,
                    activityReward,
                    isListenBook() ? ResourceActivity.ActivityType.LISTEN : ResourceActivity.ActivityType.READ,
                    getBook(),
                    null,
                    getStudent(),
                    getLevelMetaDataBean(),
                    mOfflineBookManager
            );
        }
        if (getBook() != null && activityReward != null) {
            getRewardPageDataAndGoToRewardPage(activityReward);
        }
    }

    /**
     * Converts the legacy book and level beans to domain models, so the view model can build the
     * reward page data.
     */
    private void getRewardPageDataAndGoToRewardPage(ActivityReward activityReward) {
        if (getBook() != null) {
            BookListResourceItem bookListResourceItem = BookListBookBeanExt.INSTANCE.convertToBookListResourceItem(getBook());
            LevelMetaData levelMetaData = LevelMetaDataBeanExt.INSTANCE.convertToLevelMetaData(getLevelMetaDataBean());
            RewardPageData rewardPageData = viewModel.createRewardPageData(activityReward, bookListResourceItem);
            goToRewardPage(rewardPageData, levelMetaData);
        }
    }

    /**
     * Builds an offline reward locally from the activity type and the too-fast flag, using the two
     * too-fast strings for the message.
     */
    private void goToRewardPageForOfflineCompletion(ResourceActivity.ActivityType activityType, boolean isToofast) {
        if (getBook() != null) {
            BookListResourceItem bookListResourceItem = BookListBookBeanExt.INSTANCE.convertToBookListResourceItem(getBook());
            ActivityReward offlineActivityReward = viewModel.createActivityRewardForOffline(
                    activityType,
                    isToofast,
                    getString(R.string._legacy_robot_book_toofast),
                    getString(R.string._legacy_robot_book_toofast_action_message));
            RewardPageData rewardPageData = viewModel.createRewardPageData(offlineActivityReward, bookListResourceItem);
            goToRewardPage(rewardPageData, LevelMetaDataBeanExt.INSTANCE.convertToLevelMetaData(getLevelMetaDataBean()));
        }
    }

    private void goToRewardPageForSamplesCompletion(ResourceActivity.ActivityType activityType) {
        if (getBook() != null) {
            BookListResourceItem bookListResourceItem = BookListBookBeanExt.INSTANCE.convertToBookListResourceItem(getBook());
            ActivityReward activityReward = viewModel.createActivityRewardForSamples(activityType);
            RewardPageData rewardPageData = viewModel.createRewardPageData(activityReward, bookListResourceItem);
            goToRewardPage(rewardPageData, LevelMetaDataBeanExt.INSTANCE.convertToLevelMetaData(getLevelMetaDataBean()));
        }
    }

    /**
     * Runs on the UI thread. Pending transactions are executed first, so the replace applies to a
     * settled back stack, and the reward page goes onto the back stack with fade animations.
     * mActivityDone tells onStop not to show the offline screen. An IllegalStateException from the
     * fragment manager is swallowed.
     */
    private void goToRewardPage(RewardPageData rewardPageData, LevelMetaData levelMetaData) {
        try {
            if (getActivity() != null) {
                final KazActivity activity = (KazActivity) getActivity();
                activity.setActionBarHomeAsUpIndicator(0);
                getActivity().runOnUiThread(() -> {
                    final LazBaseFragment rewardPageFragment = RewardPageFragment.Companion.newInstance(rewardPageData, levelMetaData);
                    rewardPageFragment.setBackStackStateForNextPop(getBackStackStateForNextPop());
                    final KazActivity kazActivity = (KazActivity) getActivity();
                    if (kazActivity != null) {
                        KazActivity.Companion.setHolders(kazActivity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder));

                        kazActivity.getRootFragmentManager().executePendingTransactions();
                        final FragmentTransaction ft = kazActivity.getRootFragmentManager().beginTransaction();
                        ft.setReorderingAllowed(false);
                        final int fade_in = R.anim.fade_in;
                        final int fade_out = R.anim.fade_out;
                        ft.setCustomAnimations(fade_in, fade_out, fade_in, fade_out);
                        ft.replace(R.id.root_fragment_holder, rewardPageFragment);
                        ft.addToBackStack(null);
                        ft.commit();
                        mActivityDone = true;
                    }
                });
            }
        } catch (IllegalStateException e) {
            //ignore
        }
    }

    /**
     * Observed with the view lifecycle owner and registered from onCreateView, so each new view
     * has one observer that ends with that view.
     */
    private void setUpViewModel() {
        viewModel.getActivityReward().observe(getViewLifecycleOwner(), response -> {
            if (response instanceof Result.Error) {
                onActivityRewardResponse(null);
            } else if (response instanceof Result.Loading) {
                showLoadingSpinner(true);
            } else if (response instanceof Result.Success) {
                final ActivityReward activityReward = (ActivityReward) ((Result.Success) response).getData();
                onActivityRewardResponse(activityReward);
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The adapter is sized from whatever book data exists now; onBookWordDataLoaded later
        // fills in the page beans on the same adapter.
        setUpViewModel();
        final View v = inflater.inflate(R.layout._legacy_book_fragment, container, false);
        final ViewPager bookPager = v.findViewById(R.id.bookPager);
        final int paneCount = BookPagerAdapter.getPaneCount(getBook(), isDialog(), isListenBook(), getListenBook());
        mBookPagerAdapter = new BookPagerAdapter(getChildFragmentManager(), getListenBook(), paneCount, isListenBook());
        bookPager.setAdapter(mBookPagerAdapter);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The recorder goes into a container inside this view, so it can only be attached once the
        // view exists. The colour selector starts empty and hidden until a picker opens.
        initializeRecorderFragment();
        LinearLayout drawingToolsColorSelector = getView().findViewById(R.id.drawing_tools_color_selector);
        drawingToolsColorSelector.setVisibility(View.GONE);
        drawingToolsColorSelector.removeAllViews();
    }

    @Override
    public void updateTitle(StudentBean student) {
        // An empty title is shown when there is no current book.
        final String bookTitle = getBook() != null
                ? getBook().title
                : "";
        ((KazActivity)getActivity()).setActionBarTitle(bookTitle, null, false, com.telsarex.lazlibrary.R.id.nav_none);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a current book the pager is left at its default position and no download is
        // tracked.
        if (getBook() == null) {
            return;
        }
        setPendingActionParcelable("pending_action_book_update", getBook());

        // The flag is set even when the request is skipped, so the download is counted at most
        // once per fragment, across recreation, and never for assessments or while offline.
        if (!mDownloadTracked) {
            mDownloadTracked = true;
            //noinspection ConstantConditions
            if (!mIsAssessment && AppNetworkStatus.getInstance().isOnline()) {
                // track book download
                WebUtils.makeRequest(getDownloadUrl(), getBook().kidsBookNum, getAssignmentId());
            }
        }

        final ViewPager myPager = getView().findViewById(R.id.bookPager);

        final int paneCount = BookPagerAdapter.getPaneCount(getBook(), isDialog(), isListenBook(), getListenBook());
        final boolean isTwoPaneBook = BookPagerAdapter.isTwoPane(getBook(), isListenBook(), getListenBook());
        // Two-pane books keep one neighbour on each side off-screen; single-pane books keep two.
        myPager.setOffscreenPageLimit(isTwoPaneBook ? 1 : 2);
        myPager.setPageMargin(OyoUtils.getPixelsFromDp(30));
        myPager.setPageMarginDrawable(R.drawable._legacy_gradientvert);
        //noinspection ConstantConditions
        if(mStartingPageNum != -1 || mStartLastPage) {
            final boolean wasLandscape = LazApplication.getAppResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if(mStartLastPage) {
                final boolean isLandscape = getBook().isLandscape;
                mCurrentPaneNum = paneCount - 1;
                mCurrentPageNum = (wasLandscape && !isLandscape) ? mCurrentPaneNum * 2 : mCurrentPaneNum;
            } else {

                // The starting page is also where read timing begins, so getPagesRead counts only
                // pages from here on.
                mReadTimeStartingPageNumber = mStartingPageNum;
                mCurrentPaneNum = (wasLandscape && !getBook().isLandscape) ? (mStartingPageNum/2) : mStartingPageNum;
                mCurrentPageNum = mStartingPageNum;
            }
            myPager.setCurrentItem(mCurrentPaneNum);
            mStartingPageNum = -1;
            mStartLastPage = false;
        }

        ((SideClickNav) getView().findViewById(R.id.sideClickNav)).setNavListener(new SideClickNav.OnNavListener() {
            @Override
            public void navEvent(boolean isForwards) {

                // Taps move one pane with a click sound and do nothing at either end.
                if (isForwards) {
                    if (myPager.getCurrentItem() < getTotalPages() - 1) {
                        myPager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                        myPager.setCurrentItem(myPager.getCurrentItem() + 1, true);
                    }
                } else {
                    if (myPager.getCurrentItem() > 0) {
                        myPager.playSoundEffect(AudioManager.FX_KEY_CLICK);
                        myPager.setCurrentItem(myPager.getCurrentItem() - 1, true);
                    }
                }
            }
        });
    }

    /**
     * Null until the word data has loaded; many checks treat null as no recorder, drawing tools or
     * drawing codes.
     */
    public ListenBookBean getListenBook() {
        return viewModel.getListenBookBean();
    }

    /**
     * The book comes from a global holder, not from the arguments.
     */
    public BookListBookBean getBook() {
        return GlobalObjects.INSTANCE.getCurrentBook();
    }

    public LevelMetaDataBean getLevelMetaDataBean() {
        return viewModel.getLevelMetaDataBean();
    }

    /**
     * The level metadata's id wins when it is not empty, then the book's student assignment id,
     * then an empty string.
     */
    public String getAssignmentId() {
        if(getLevelMetaDataBean() != null && !TextUtils.isEmpty(getLevelMetaDataBean().assignmentId)) {
            return getLevelMetaDataBean().assignmentId;
        } else if(getBook() != null) {
            return getBook().studentAssignmentId;
        } else {
            return "";
        }
    }

    public String getAssignmentAddedAt() {
        // An empty string stands in when no level metadata is loaded; getApplicationArea does the
        // same.
        if(getLevelMetaDataBean() == null) {
            return "";
        } else {
            return getLevelMetaDataBean().assignmentAddedAt;
        }
    }

    public String getApplicationArea() {
        if(getLevelMetaDataBean() == null) {
            return "";
        } else {
            return getLevelMetaDataBean().applicationArea;
        }
    }

    @Override
    public boolean onBackPressed(final boolean pressedBackButton) {
        // Consumes back while editing drawings, leaving edit mode with every tool off; otherwise
        // returns false so the host handles it.
        if (mDrawingToolsInEditMode) {
            mDrawingToolsInEditMode = false;
            mPenColorSelectionOpen = false;
            mHighlighterColorSelectionOpen = false;
            mStampSelectionOpen = false;
            mPenToolEnabled = false;
            mHighlighterToolEnabled = false;
            mStampToolEnabled = false;
            updateDrawingTools();
            return true;
        }
        return false;
    }

    /**
     * Sends the bookmark on removal, only when bookmarking is allowed and the last pane was not
     * showing. Online, page 0 clears the bookmark and any other page sends its page key. Offline,
     * a bookmark request is stored, and a saved book copy is updated in both cases.
     */
    private void shutterdown() {
        if (allowBookmarking()) {
            if(!mWasLast) {
                if(getBook() == null) {
                    return;
                }
                // The bookmark point is the book's page key for the current index, not the index
                // itself.
                String pageNumber = "" + getBook().getPageNumberKeyFromIndex(mCurrentPageNum, isListenBook(), getListenBook());

                if(AppNetworkStatus.getInstance().isOnline()) {

                    if(isListenBook()) {
                        if(mCurrentPageNum == 0) {
                            WebUtils.makeRequest("/main/MobileRequestService/action/clear_non_quiz_bookmark_by_resource_deployment_id" +
                                    "/resource_deployment_id/_TOKEN_" +
                                    "/student_assignment_id/_TOKEN_",
                                    getBook().getResourceDeploymentIdForActivity("listen"),
                                    getAssignmentId()
                            );
                        } else {
                            WebUtils.makeRequest("/main/MobileRequestService/action/bookmark_incomplete_non_quiz_activity" +
                                    "/resource_deployment_id/_TOKEN_" +
                                    "/bookmark_point/_TOKEN_" +
                                    "/student_assignment_id/_TOKEN_",
                                    getBook().getResourceDeploymentIdForActivity("listen"),
                                    pageNumber,
                                    getAssignmentId()
                            );
                        }
                    } else {
                        if(mCurrentPageNum == 0) {
                            WebUtils.makeRequest("/main/MobileRequestService/action/clear_non_quiz_bookmark_by_resource_deployment_id" +
                                    "/resource_deployment_id/_TOKEN_" +
                                    "/student_assignment_id/_TOKEN_",
                                    getBook().getResourceDeploymentIdForActivity("read"),
                                    getAssignmentId()
                            );
                        } else {
                            WebUtils.makeRequest("/main/MobileRequestService/action/bookmark_incomplete_non_quiz_activity" +
                                    "/resource_deployment_id/_TOKEN_" +
                                    "/bookmark_point/_TOKEN_" +
                                    "/student_assignment_id/_TOKEN_",
                                    getBook().getResourceDeploymentIdForActivity("read"),
                                    pageNumber,
                                    getAssignmentId()
                            );
                        }
                    }
                } else {
                    final BookmarkRequestBean bookmarkRequestBean = new BookmarkRequestBean();
                    bookmarkRequestBean.setKidsBookNum(getBook().kidsBookNum);
                    final String activity = (isListenBook()) ? "listen" : "read";
                    bookmarkRequestBean.setResourceDeploymentId(getBook().getResourceDeploymentIdForActivity(activity));
                    // On the first page the request carries no pages, which stands for a cleared
                    // bookmark, as the online path does.
                    if (mCurrentPageNum != 0) {
                        bookmarkRequestBean.setPages(pageNumber);
                    }
                    mOfflineBookManager.setOfflineBookmarkRequestForStudent(getStudent(), activity, bookmarkRequestBean);
                }

                if(mOfflineBookManager.isBookSaved(getBook().kidsBookNum)) {
                    OfflineBookManager.getInstance().updateSavedBookData(getBook(), null);
                }
            }
        }
    }

    @TargetApi(19)
    public void hideyBarState(boolean hide) {
    }


    /**
     * The count depends on whether this is a listen book and on the loaded listen-book data.
     */
    public int getBookPageCount() {
        return getBook().getPageCount(isListenBook(), getListenBook());
    }

    public List<Integer> getBookPageNumbers() {
        return getBook().getPageNumbers(isListenBook(), getListenBook());
    }

    /**
     * Listen behaviour is chosen by subclass, not by a flag.
     */
    public boolean isListenBook() {
        return this instanceof ListenBookFragment;
    }

    private boolean allowBookmarking() {
        return getStudent() != null // student logged in
                && !mIsAssessment //not an assessment
                && !isDialog() //dialog
                && !isSample(); //sample
    }

    /**
     * Its two _TOKEN_ slots match the two values onActivityCreated passes with it: the book
     * number, then the assignment id.
     */
    public String getDownloadUrl() {
        return "/main/MobileRequestService/action/track_download" +
                "/type/read" +
                "/kids_book_id/_TOKEN_" +
                "/student_assignment_id/_TOKEN_";
    }

    /**
     * Called when a page image finishes loading. Only the current pane, while attached and shown,
     * gets its overlay refreshed; other panes are handled by changePage when they become current.
     */
    public void setImageReady(BookImageFragment fragment, int paneNum, int imageStarting) {
        if (paneNum == getCurrentPaneNum() && isAdded() && getView() != null && getView().isShown()) {
            final ViewPager bookPager;
            if (getView() == null) {
                bookPager = null;
            } else {
                bookPager = getView().findViewById(R.id.bookPager);
            }
            final BookPagerAdapter bpadapter = (bookPager == null) ? null : (BookPagerAdapter) bookPager.getAdapter();
            if (bpadapter != null) {
                bpadapter.doRefreshHightlightOverlay(null, paneNum, imageStarting, false);
            }
        }
    }

    private void showBadgesEarned(ArrayList<BadgeEarnedBean> badgesEarned) {
        final KazActivity activity = (KazActivity)getActivity();
        if(activity != null) {
            activity.showBadgesEarned(badgesEarned);
        }
    }

    /**
     * Requests a student update first, then replaces the book with the retell screen on the root
     * back stack, using slide animations.
     */
    private void goToRetellFragment() {
        AppSettings.getInstance().getGlobalStateBean().triggerSoonestStudentUpdate();

        //replace book fragment with the retell fragment
        final LazBaseFragment retellFragment = RetellFragment.newInstance(getBook(), getLevelMetaDataBean());
        retellFragment.setBackStackStateForNextPop(getBackStackStateForNextPop());

        final KazActivity activity = (KazActivity) getActivity();
        if(activity != null) {
            activity.getRootFragmentManager().executePendingTransactions();

            final FragmentTransaction ft = activity.getRootFragmentManager().beginTransaction();
            ft.setReorderingAllowed(false);
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            ft.replace(R.id.root_fragment_holder, retellFragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Central page move: analytics, overlay refresh, drawing save, index update, menu, notes and
     * vocabulary refresh, the local bookmark, then the paging lock.
     */
    public void changePage(BookImageFragment imageFragment, final int paneNum, final int pageNum, final boolean last, final boolean refreshOverlay) {
        analyticsTrackPageChange(paneNum, pageNum, last, refreshOverlay);

        if (!isListenBook()) {
            // refresh the highlight overlay only once the page image is ready
            final BookPagerAdapter bpadapter = getBookPagerAdapter();
            // For read books the overlay is refreshed only when the image is ready; otherwise
            // setImageReady refreshes it when the image arrives.
            final boolean isImageReady = bpadapter.isImageReady(paneNum, pageNum);
            if (isImageReady) {
                bpadapter.doRefreshHightlightOverlay(imageFragment, paneNum, pageNum, refreshOverlay);
            }
        }

        // Drawings of the page being left are posted before the current indexes move.
        savePageDrawingDataIfNeeded();

        mCurrentPageNum = pageNum;
        mCurrentPaneNum = paneNum;
        updateNotesButtonVisibility();
        updateWordJournalButtonVisibility();
        updateNotes();
        updateVocab();

        // The local bookmark is cleared on the first page or the last pane; any other page stores
        // its page key for the matching activity.
        if(allowBookmarking()) {
            final int pageKey = getBook().getPageNumberKeyFromIndex(mCurrentPageNum, isListenBook(), getListenBook());

            if (isListenBook()) {
                if ((mCurrentPageNum != 0) && (!last))  {
                    getBook().setActivityHasBookmark("listen", true);
                    getBook().setActivityBookmark("listen", pageKey);
                } else {
                    getBook().setActivityHasBookmark("listen", false);
                }
            } else {
                if ((mCurrentPageNum != 0) && (!last)) {
                    getBook().setActivityHasBookmark("read", true);
                    getBook().setActivityBookmark("read", pageKey);
                } else {
                    getBook().setActivityHasBookmark("read", false);
                }
            }
        }

        // Paging and side taps are locked on the last pane, except in assessments.
        final boolean navable = !last || mIsAssessment;
        ((SideClickNav) getView().findViewById(R.id.sideClickNav)).setNavable(navable);
        ((ViewPagerCatch) getView().findViewById(R.id.bookPager)).setPagingEnabled(navable);
    }

    //----------------------------- NOTES ----------------------------------

    private void updateNotesButtonVisibility() {
        // Items are touched only after the menu exists.
        if(mNotesMenuItem != null){
            boolean iconOn = false;
            boolean iconNission = false;
            final BookListBookBean book = getBook();
            boolean isVisible = !isSample() && !isDialog() && !mIsAssessment && book != null && !AppNetworkStatus.getInstance().isOffline() && !mDrawingToolsInEditMode;
            if (isVisible) {
                if (BookPagerAdapter.isTwoPane(getBook(), isListenBook(), getListenBook())) {
                    //check both pages
                    final int leftPage = (mCurrentPageNum % 2 == 0) ? mCurrentPageNum : mCurrentPageNum - 1;
                    final int leftPageKey = book.getPageNumberKeyFromIndex(leftPage, isListenBook(), getListenBook());
                    final int rightPage = (mCurrentPageNum % 2 == 0) ? mCurrentPageNum + 1 : mCurrentPageNum;
                    final int rightPageKey = book.getPageNumberKeyFromIndex(rightPage, isListenBook(), getListenBook());

                    // Two-pane at page 5 checks pages 4 and 5, and the icon turns on if either
                    // page has a note. If neither allows notes, the item stays visible but
                    // disabled, with its icon at alpha 80 instead of 255.
                    if (getBook().allowsNotes(leftPage, isListenBook(), getListenBook()) || getBook().allowsNotes(rightPage, isListenBook(), getListenBook())) {
                        iconOn = getBook().pageNumbersWithNotes.contains(leftPageKey) || getBook().pageNumbersWithNotes.contains(rightPageKey);
                        iconNission = true;
                    }
                } else {
                    //check current page
                    final int rightPage = mCurrentPageNum;
                    final int rightPageKey = book.getPageNumberKeyFromIndex(rightPage, isListenBook(), getListenBook());

                    if (getBook().allowsNotes(rightPage, isListenBook(), getListenBook())) {
                        iconOn = getBook().pageNumbersWithNotes.contains(rightPageKey);
                        iconNission = true;
                    }
                }
            } else {
                // While hidden, the item stays enabled and at full alpha.
                iconNission = true;
            }

            mNotesMenuItem.setVisible(isVisible);
            mNotesMenuItem.setEnabled(iconNission);
            mNotesMenuItem.setIcon((!iconNission || !iconOn) ? R.drawable._legacy_ic_note_add_off : R.drawable._legacy_ic_note_add_on);
            // mutate keeps the alpha change from spreading to other users of the same drawable.
            mNotesMenuItem.getIcon().mutate().setAlpha(iconNission ? 255 : 80);
        }
    }

    public void launchVocabCard(int wordInfoId) {
        // The tag check allows only one vocabulary card at a time; the word id is passed as a
        // string.
        final boolean isVocabCardShowing = getChildFragmentManager().findFragmentByTag("VocabCard") != null;
        final String wordInfoIdString = wordInfoId + "";
        if (!isVocabCardShowing) {
            final VocabCardDialogFragment vocabCardDialogFragment = VocabCardDialogFragment.Companion.newInstance(wordInfoIdString);
            vocabCardDialogFragment.show(getChildFragmentManager(), "VocabCard");
        }
    }

    public void launchWordJournal(String clickedWord) {
        // Only one word journal at a time; the no-argument form opens it with an empty word.
        final boolean isWordJournalShowing = getChildFragmentManager().findFragmentByTag("WordJournal") != null;
        if (!isWordJournalShowing) {
            final WordJournalDialogFragment wordJournalDialogFragment = WordJournalDialogFragment.Companion.newInstance(clickedWord);
            wordJournalDialogFragment.show(getChildFragmentManager(), "WordJournal");
        }
    }

    public void launchWordJournal() {
        launchWordJournal("");
    }

    /**
     * Callback for a vocabulary request. It holds the fragment weakly and does nothing when the
     * fragment is gone, detached or has no view.
     */
    public static class VocabLoadRunnable implements WebUtils.WebRunnable {
        private final WeakReference<Fragment> mFragmentRef;
        private final int mWordInfoId;

        public VocabLoadRunnable(Fragment fragment, int wordInfoId) {
            mFragmentRef = new WeakReference<Fragment>(fragment);
            mWordInfoId = wordInfoId;
        }

        @Override
        public void run(final Object data) {
            final BookFragment fragment = (BookFragment) ((mFragmentRef == null) ? null : mFragmentRef.get());
            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                final VocabBean vocab = (VocabBean) data;
                final FragmentManager fm = fragment.getChildFragmentManager();

                BookVocabDialogFragment bookVocabDialogFragment = null;
                // A dialog already in the manager under the tag is reused. Only a new dialog banks
                // the read time, so reusing one does not bank it twice.
                bookVocabDialogFragment = (BookVocabDialogFragment) fm.findFragmentByTag("bookvocab");
                if (bookVocabDialogFragment == null) {
                    bookVocabDialogFragment = BookVocabDialogFragment.newInstance(vocab, mWordInfoId);
                    fragment.timerAccum();
                }
                fragment.mBookVocabDialogFragment = bookVocabDialogFragment;

                fragment.mVocabOpen = true;
                // The cancel and play callbacks are set every time, since onPause clears them on
                // the held dialog.
                bookVocabDialogFragment.setCancelRunnable(fragment.new CancelVocabDialog());
                bookVocabDialogFragment.setPlayVocabListener(fragment);
                bookVocabDialogFragment.show(fm, "bookvocab");
            }
            cleanup();
        }

        /**
         * On failure the open flag is cleared and updateVocab dismisses any open dialog, before
         * the error toast is shown.
         */
        @Override
        public void fail(OyoException error) {
            final BookFragment fragment = (BookFragment) ((mFragmentRef == null) ? null : mFragmentRef.get());
            if (fragment != null) {
                fragment.mVocabOpen = false;
                fragment.updateVocab();
            }
            if (error != null) {
                if (error instanceof OyoException.JsonException) {
                    boolean fromErrorTag = ((OyoException.JsonException) error).mFromErrorTag;
                }

                OyoUtils.showErrorToast(error);
            }
            cleanup();
        }

        public void cleanup() {
        }
    }
    /**
     * While open, reattaches the callbacks to a dialog restored by tag; when closed, dismisses any
     * open one.
     */
    private void updateVocab() {
        if (mVocabOpen) {
            if (mBookVocabDialogFragment == null) {
                final BookVocabDialogFragment bookVocabDialogFragment = (BookVocabDialogFragment) getChildFragmentManager().findFragmentByTag("bookvocab");
                if (bookVocabDialogFragment != null) {
                    mBookVocabDialogFragment = bookVocabDialogFragment;
                    bookVocabDialogFragment.setCancelRunnable(new CancelVocabDialog());
                    bookVocabDialogFragment.setPlayVocabListener(this);
                }
            }
        } else {
            BookVocabDialogFragment.dismissIfOpen(this);
        }
    }

    /**
     * Closing the vocabulary dialog restarts the read timer, then calls hideyBarState(true) after
     * two chained 100 ms delays.
     */
    public class CancelVocabDialog implements BookVocabDialogFragment.CancelRunnable {
        @Override
        public void run() {
            mVocabOpen = false;
            timerStart();
            final View v = getView();
            if (v != null) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (v != null) {
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideyBarState(true);
                                }
                            }, 100);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Callback for a note request. It puts the loaded note into the left or right pane of the
     * current notes dialog and ignores results once the fragment or the dialog is gone.
     */
    public static class NotesLoadRunnable implements WebUtils.WebRunnable {
        private final WeakReference<Fragment> mFragmentRef;
        private final boolean mIsLeft;

        public NotesLoadRunnable(Fragment fragment, boolean isLeft) {
            mFragmentRef = new WeakReference<Fragment>(fragment);
            mIsLeft = isLeft;
        }

        @Override
        public void run(final Object data) {
            final BookFragment fragment = (BookFragment) ((mFragmentRef == null) ? null : mFragmentRef.get());
            if (fragment != null && fragment.isAdded() && fragment.getView() != null) {
                final NotesBean notesBean = (NotesBean) data;
                if (fragment.mBookNotesDialogFragment != null) {
                    fragment.mBookNotesDialogFragment.setNote(mIsLeft, notesBean);
                }
            }
            cleanup();
        }

        @Override
        public void fail(OyoException error) {
            final BookFragment fragment = (BookFragment) ((mFragmentRef == null) ? null : mFragmentRef.get());
            if (fragment != null) {
                fragment.mNotesOpen = false;
                fragment.updateNotes();
            }
            if (error != null) {
                if (error instanceof OyoException.JsonException) {
                    boolean fromErrorTag = ((OyoException.JsonException) error).mFromErrorTag;
                }

                OyoUtils.showErrorToast(error);
            }
            cleanup();
        }

        public void cleanup() {
        }
    }
    /**
     * Closing the notes dialog restarts the timer and saves changed notes, and saveNotes then
     * closes it.
     */
    public class CancelNotesDialog implements BookNotesDialogFragment.CancelRunnable {

        @Override
        public void run() {
            mNotesOpen = false;
            timerStart();
            saveNotes(true);
        }
    }
    /**
     * Builds or refreshes the notes dialog for the current spread and loads each shown pane that
     * is not yet loaded.
     */
    private void updateNotes() {
        if (mNotesOpen && getBook() != null) {
            if (mBookNotesDialogFragment == null) {
                final BookListBookBean book = getBook();
                //calculate the page numbers
                final int leftPage = (mCurrentPageNum % 2 == 0) ? mCurrentPageNum : mCurrentPageNum - 1;
                final int rightPage = (mCurrentPageNum % 2 == 0) ? mCurrentPageNum + 1 : mCurrentPageNum;
                final int leftPageKey = book.getPageNumberKeyFromIndex(leftPage, isListenBook(), getListenBook());
                final int rightPageKey = book.getPageNumberKeyFromIndex(rightPage, isListenBook(), getListenBook());
                final boolean leftAllowsNotes = getBook().allowsNotes(leftPage, isListenBook(), getListenBook());
                final boolean rightAllowsNotes = getBook().allowsNotes(rightPage, isListenBook(), getListenBook());
                final boolean isTwoPane = BookPagerAdapter.isTwoPane(getBook(), isListenBook(), getListenBook());
                final boolean isEvenPage = mCurrentPageNum % 2 == 0;
                final boolean isOddPage = mCurrentPageNum % 2 != 0;
                // Two-pane shows both panes. Single-pane shows only the pane matching the parity:
                // an even index uses the left pane and an odd index the right.
                final boolean showLeftPane = isTwoPane || isEvenPage;
                final boolean showRightPane = isTwoPane || isOddPage;

                BookNotesDialogFragment bookNotesDialogFragment = (BookNotesDialogFragment) getChildFragmentManager().findFragmentByTag("booknotes");
                final boolean isNewDialog;
                if (bookNotesDialogFragment == null) {
                    bookNotesDialogFragment = BookNotesDialogFragment.newInstance();
                    timerAccum();
                    isNewDialog = true;
                } else {
                    isNewDialog = false;
                }
                mBookNotesDialogFragment = bookNotesDialogFragment;
                bookNotesDialogFragment.setCancelRunnable(new CancelNotesDialog());

                // An existing single-pane dialog on an even page without notes is dismissed, as is
                // an odd page whose right page has no notes, in either layout. A new dialog on
                // such an even page is still shown and is dismissed by the check below.
                if ((!isNewDialog && !isTwoPane && isEvenPage && !leftAllowsNotes) || (isOddPage && !rightAllowsNotes)) {
                    BookNotesDialogFragment.dismissIfOpen(this);
                    return;
                }

                bookNotesDialogFragment.setPanes(showLeftPane, showRightPane, leftAllowsNotes, rightAllowsNotes);
                if (isNewDialog) {
                    bookNotesDialogFragment.show(getChildFragmentManager(), "booknotes");
                }

                if ((isTwoPane && leftAllowsNotes) || (!isTwoPane && isEvenPage)) {
                    if (!isTwoPane && !leftAllowsNotes) {
                        BookNotesDialogFragment.dismissIfOpen(this);
                    } else if (isNewDialog || !bookNotesDialogFragment.isPaneLoaded(true)) {
                        final NotesLoadRunnable notesLoadRunnable = new NotesLoadRunnable(this, true);
                        final String[] tokens = {"" + leftPageKey, getBook().getResourceDeploymentIdForActivity("read")};
                        WebUtils.makeRequest(NotesBean.class, this,
                                "/main/MobileRequestService/action/get_book_note_by_page_number" +
                                        "/book_page_number/_TOKEN_" +
                                        "/resource_deployment_id/_TOKEN_",
                                true, false, null, notesLoadRunnable, 0, tokens);
                    }
                }
                if (((isTwoPane && rightAllowsNotes) || (!isTwoPane && isOddPage)) && (isNewDialog || !bookNotesDialogFragment.isPaneLoaded(false))) {
                    final NotesLoadRunnable notesLoadRunnable = new NotesLoadRunnable(this, false);
                    final String[] tokens = {"" + rightPageKey, getBook().getResourceDeploymentIdForActivity("read")};
                    WebUtils.makeRequest(NotesBean.class, this,
                            "/main/MobileRequestService/action/get_book_note_by_page_number" +
                                    "/book_page_number/_TOKEN_" +
                                    "/resource_deployment_id/_TOKEN_",
                            true, false, null, notesLoadRunnable, 0, tokens);
                }
            }
        } else {
            BookNotesDialogFragment.dismissIfOpen(this);
        }
    }
    /**
     * Posts only the panes whose text changed and sets the book's local has-note flag for that
     * page key. Empty text clears the flag.
     */
    public void saveNotes(boolean closeDialog) {
        if (mBookNotesDialogFragment != null && getBook() != null) {
            String keyName;
            final BookListBookBean book = getBook();
            //calculate the page numbers
            final int leftPage = (mCurrentPageNum % 2 == 0) ? mCurrentPageNum : mCurrentPageNum - 1;
            final int rightPage = (mCurrentPageNum % 2 == 0) ? mCurrentPageNum + 1 : mCurrentPageNum;
            final int leftPageKey = book.getPageNumberKeyFromIndex(leftPage, isListenBook(), getListenBook());
            final int rightPageKey = book.getPageNumberKeyFromIndex(rightPage, isListenBook(), getListenBook());

            if (mBookNotesDialogFragment.isTextChanged(true)) {
                getBook().setHasNote(!OyoUtils.empty(mBookNotesDialogFragment.getNotes(true)), leftPageKey);

                keyName = "" + leftPageKey;
                final String postData = "note=" + WebUtils.encodeURIComponent(mBookNotesDialogFragment.getNotes(true));
                WebUtils.makeRequest(NotesSaveStatusBean.class, this,
                        "/main/MobileRequestService/action/save_book_note_by_page_number" +
                                "/book_page_number/_TOKEN_" +
                                "/resource_deployment_id/_TOKEN_",
                        true, false, null, postData, null, keyName, getBook().getResourceDeploymentIdForActivity("read"));
            }
            if (mBookNotesDialogFragment.isTextChanged(false)) {
                getBook().setHasNote(!OyoUtils.empty(mBookNotesDialogFragment.getNotes(false)), rightPageKey);

                keyName = "" + rightPageKey;
                final String postData = "note=" + WebUtils.encodeURIComponent(mBookNotesDialogFragment.getNotes(false));
                WebUtils.makeRequest(NotesSaveStatusBean.class, this,
                        "/main/MobileRequestService/action/save_book_note_by_page_number" +
                                "/book_page_number/_TOKEN_" +
                                "/resource_deployment_id/_TOKEN_",
                        true, false, null, postData, null, keyName, getBook().getResourceDeploymentIdForActivity("read"));
            }
            updateNotesButtonVisibility();
            if (closeDialog) {
                closeNotes();
            }
        } else if (closeDialog) {
            closeNotes();
        }
    }
    /**
     * Hides the soft keyboard after 100 ms, then calls hideyBarState(true) after another 100 ms.
     */
    private void closeNotes() {
        mBookNotesDialogFragment = null;
        mNotesOpen = false;
        final View v = getView();
        if (v != null) {
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        final InputMethodManager inm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    if (v != null) {
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideyBarState(true);
                            }
                        }, 100);
                    }
                }
            }, 100);
        }
    }

    private void updateWordJournalButtonVisibility() {
        if (mWordJournalMenuItem != null) {
            // Visible only when the journal is allowed and the device is online.
            boolean isVisible = isWordJournalAllowed() && AppNetworkStatus.getInstance().isOnline();

            mWordJournalMenuItem.setVisible(isVisible);
            mWordJournalMenuItem.setIcon(R.drawable._legacy_ic_word_journal);
        }
    }

    public boolean isWordJournalAllowed() {
        final BookListBookBean book = getBook();
        // Samples, dialogs, assessments and drawing edit mode all hide the journal.
        return !isSample() && !isDialog() && !mIsAssessment && book != null && !mDrawingToolsInEditMode;
    }

    private boolean showRecorderMenuItem() {
        return showRecorder() && !mIsAssessment;
    }

    private boolean showRecorder() {
        // Needs listen-book data that asks for the recorder; it is hidden in dialogs and drawing
        // edit mode.
        return !isDialog() && getListenBook() != null && getListenBook().showRecorder && !mDrawingToolsInEditMode;
    }

    public int getCurrentPaneNum() {
        return mCurrentPaneNum;
    }

    public int getCurrentPageNum() {
        return mCurrentPageNum;
    }

    public long getAppPauseTime() {
        return mAppPauseTime;
    }

    public BookPagerAdapter getBookPagerAdapter() {
        return mBookPagerAdapter;
    }

    public interface ReadBookRunner {
        void run();
    }

    /**
     * Returns 0 without an adapter. Last-pane checks then compare against -1, so they never match
     * while the view is gone.
     */
    public int getTotalPages() {
        if (mBookPagerAdapter == null) {
            return 0;
        }

        return mBookPagerAdapter.getCount();
    }

    @Override
    public void onPlayVocabSound(String audioUrl) {
        play(audioUrl);
    }

    @Override
    public void onBookWordDataLoaded(
            final BookListBookBean book,
            final ListenBookBean listenBook,
            final LevelMetaDataBean levelMetaDataBean,
            final Exception exception
    ) {
        showLoadingSpinner(false);

        // A null result or an exception marks failure. A result arriving while not resumed is
        // dropped, and because the flag then stays false, the next onResume loads again.
        mBookDataFailed = (listenBook == null) || (exception != null);
        if(listenBook != null && exception == null && isResumed()) {
            viewModel.setListenBookBean(listenBook);

            // The set of pages with notes is replaced, not merged.
            getBook().pageNumbersWithNotes.clear();
            getBook().pageNumbersWithNotes.addAll(listenBook.getPageNumbersWithNotesTemp());

            if (listenBook.pages != null && listenBook.pages.size() != 0) {
                mBookPagerAdapter.updatePageBeansForHighlight(getBook(), listenBook);

                // Drawing codes and saved drawings apply only to read books.
                if (!isListenBook()) {
                    mBookPagerAdapter.initializeDrawingCodes(getBook(), listenBook);
                    mBookPagerAdapter.updatePageBeansDrawingData(getBook(), listenBook);
                }
                getActivity().invalidateOptionsMenu();

                if (isListenBook()) {
                    ((ListenBookFragment) this).updatePauseState(false, false);
                }
                reportBadResults((KazActivity) getActivity(), getListenBook());
            }
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * In non-release builds only, counts words that carry their own audio URL instead of the
     * default one, and shows a developer message when any remain.
     */
    public static void reportBadResults(final KazActivity activity, final ListenBookBean book) {
        // report on bad shrunk results (non-release builds only)
        if (!Util.isReleaseVersion(activity) && book != null) {
            int totalWords = 0;
            int remainingWords = 0;
            if (book.pages != null && book.pages.size() > 0) {
                for (ListenBookPageBean pageBean : book.pages.values()) {
                    List<ListenBookSectionBean> sections = pageBean.sections;
                    for (ListenBookSectionBean sectionBean : sections) {
                        List<ListenBookPhraseBean> phrases = sectionBean.phrases;
                        for (ListenBookPhraseBean phraseBean : phrases) {
                            List<ListenBookWordBean> words = phraseBean.words;
                            for (ListenBookWordBean wordBean : words) {
                                if (!wordBean.useDefaultAudioUrl && wordBean.getAudioUrl() != null) {
                                    remainingWords++;
                                }
                                totalWords++;
                            }
                        }
                    }
                }
            }

            if (remainingWords > 0) {
                activity.showDeveloperMessage("not shrunk " + remainingWords + "/" + totalWords + " words", -1, false, 0);
            }
        }
    }

    // Drawing stuff
    private boolean getDrawingToolsButtonVisible() {
        // Drawing tools are offered only for read books with loaded data that allows them, online,
        // outside dialogs and assessments.
        return !isDialog() && !isListenBook() && getListenBook() != null && AppNetworkStatus.getInstance().isOnline() && !mIsAssessment && getListenBook().drawingToolsAllowed;
    }

    private void updateDrawingToolsButtonVisibility() {
        if (mDrawingToolsMenuItem != null) {
            mDrawingToolsMenuItem.setVisible(getDrawingToolsButtonVisible() && !mDrawingToolsInEditMode);
            mDrawingToolsMenuItem.setIcon(R.drawable.art_tools_icon);
        }
    }

    private void updateDrawingTools() {
        updateDrawingTools(-1, -1, -1);
    }

    /**
     * The three index arguments name the picker entries that get accessibility focus; -1, as the
     * no-argument form passes, focuses none.
     */
    private void updateDrawingTools(final int penContentIndex, final int highlighterContentIndex, final int stampContentIndex) {
        if(!isListenBook() && getBook() != null) {
            if (mDrawingToolsInEditMode) {
                // Expects every item captured in onCreateOptionsMenu. Edit mode swaps the normal
                // items for the tool items, recolours the toolbar and sets a close icon.
                mBookRecorderMenuItem.setVisible(false);
                mNotesMenuItem.setVisible(false);
                mWordJournalMenuItem.setVisible(false);
                mDrawingToolsMenuItem.setVisible(false);
                mDrawingPenMenuItem.setVisible(true);
                mDrawingHighlighterMenuItem.setVisible(true);
                mDrawingStampMenuItem.setVisible(true);
                mDrawingUndoMenuItem.setVisible(true);
                ((KazActivity) getActivity()).setActionBarColor(R.color.drawing_tools_action_bar, R.color.drawing_tools_action_bar_dark);
                String drawingToolsEditModeTitle;
                // The edit-mode title uses the current locale only when the Spanish translation
                // setting is on; otherwise it is forced to English.
                if (AppSettings.getInstance().getGlobalStateBean().isEspanolTranslationEnabled()) {
                    drawingToolsEditModeTitle = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.drawing_tools_edit_mode_title, getContext());
                } else {
                    drawingToolsEditModeTitle = KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.drawing_tools_edit_mode_title, getContext(), KazLocale.EN);
                }
                ((KazActivity) getActivity()).setActionBarTitle(drawingToolsEditModeTitle, null, false, com.telsarex.lazlibrary.R.id.nav_none);
                ((KazActivity) getActivity()).setActionBarHomeAsUpIndicator(R.drawable.ic_close);
            } else {
                updateBookRecorderButtonVisibility();
                updateNotesButtonVisibility();
                updateWordJournalButtonVisibility();
                updateDrawingToolsButtonVisibility();
                mDrawingPenMenuItem.setVisible(false);
                mDrawingHighlighterMenuItem.setVisible(false);
                mDrawingStampMenuItem.setVisible(false);
                mDrawingUndoMenuItem.setVisible(false);
                ((KazActivity) getActivity()).setActionBarColor(R.color.toolbar_activity_background, com.telsarex.onyourownui.common.R.color.colorPrimaryDark);
                ((KazActivity) getActivity()).setActionBarTitle(getBook().title, null, false, com.telsarex.lazlibrary.R.id.nav_none);
                ((KazActivity) getActivity()).setActionBarHomeAsUpIndicator(0);
            }

            // The strip is rebuilt from scratch on every call; it is hidden when no picker is
            // open.
            LinearLayout drawingToolsColorSelector = getView().findViewById(R.id.drawing_tools_color_selector);
            drawingToolsColorSelector.removeAllViews();
            mDrawingToolsColorSelectorIncludeViews = new ArrayList<View>();
            if (!mPenColorSelectionOpen && !mHighlighterColorSelectionOpen && !mStampSelectionOpen) {
                drawingToolsColorSelector.setVisibility(View.GONE);
            } else {
                drawingToolsColorSelector.setVisibility(View.VISIBLE);

                // The stamp picker shows one entry per stamp id and marks the selected stamp only
                // while the stamp tool is on.
                if (mStampSelectionOpen) {
                    final int[] stampIds = BookPaintingStampInfo.stampIds;
                    for (int i = 0 ; i < stampIds.length ; i++) {
                        final int colorIndex = i;
                        View viewForLayout = LayoutInflater.from(getContext()).inflate(R.layout.drawing_tools_color_selector_include, null);
                        drawingToolsColorSelector.addView(viewForLayout);
                        mDrawingToolsColorSelectorIncludeViews.add(viewForLayout);
                        ((ImageView)viewForLayout.findViewById(R.id.drawing_tools_stamp_selected)).setVisibility(mStampToolEnabled && mStampSelected == colorIndex ? View.VISIBLE : View.GONE);
                        ImageView stampSelectorImage = viewForLayout.findViewById(R.id.drawing_tools_stamp_selector_image);
                        stampSelectorImage.setVisibility(View.VISIBLE);
                        stampSelectorImage.setImageResource(stampIds[i]);
                        ImageView colorSelectorRect = viewForLayout.findViewById(R.id.drawing_tools_color_selector_rect);
                        colorSelectorRect.setVisibility(View.GONE);
                        ImageView colorSelectorSelected = viewForLayout.findViewById(R.id.drawing_tools_color_selector_selected);
                        colorSelectorSelected.setVisibility(View.GONE);
                        viewForLayout.setContentDescription(getResources().getString(BookPaintingStampInfo.stampContentDescriptions[i]));
                        viewForLayout.setSelected(mStampToolEnabled && mStampSelected == colorIndex);
                        // Focus is posted to the main looper so the event fires after the new view
                        // is attached.
                        if (penContentIndex == i || highlighterContentIndex == i || stampContentIndex == i) {
                            final View v = viewForLayout;
                            new Handler(Looper.getMainLooper()).post(() -> v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED));
                        }
                        // Taps dispatch to whichever picker is open, so the same index means a pen
                        // colour, a highlighter colour or a stamp.
                        viewForLayout.setOnClickListener(v -> {
                            if (mPenColorSelectionOpen) {
                                penColorClicked(colorIndex);
                            } else if (mHighlighterColorSelectionOpen) {
                                highlighterColorClicked(colorIndex);
                            } else if (mStampSelectionOpen) {
                                stampClicked(colorIndex);
                            }
                        });
                    }
                } else {
                    List<BookDrawingCodeBean> drawingCodes = new ArrayList<BookDrawingCodeBean>();
                    // Colours come from the listen-book data for the open tool type; with no data
                    // the strip stays empty.
                    if (mPenColorSelectionOpen && getListenBook() != null) {
                        drawingCodes = getListenBook().getDrawingCodesForType(BookPaintPath.DRAWING_TYPE_ID_PEN);
                    } else if (mHighlighterColorSelectionOpen && getListenBook() != null) {
                        drawingCodes = getListenBook().getDrawingCodesForType(BookPaintPath.DRAWING_TYPE_ID_HIGHLIGHTER);
                    }
                    for (int i = 0 ; i < drawingCodes.size() ; i++) {
                        final int colorIndex = i;
                        final BookDrawingCodeBean bookDrawingCode = drawingCodes.get(i);
                        View viewForLayout = LayoutInflater.from(getContext()).inflate(R.layout.drawing_tools_color_selector_include, null);
                        drawingToolsColorSelector.addView(viewForLayout);
                        mDrawingToolsColorSelectorIncludeViews.add(viewForLayout);
                        ((ImageView)viewForLayout.findViewById(R.id.drawing_tools_stamp_selected)).setVisibility(View.GONE);
                        ((ImageView)viewForLayout.findViewById(R.id.drawing_tools_stamp_selector_image)).setVisibility(View.GONE);
                        ImageView colorSelectorRect = viewForLayout.findViewById(R.id.drawing_tools_color_selector_rect);
                        colorSelectorRect.setVisibility(View.VISIBLE);
                        // Color.parseColor throws IllegalArgumentException for a code it cannot
                        // parse, such as one without a leading #.
                        colorSelectorRect.setColorFilter(Color.parseColor(bookDrawingCode.colorCode));
                        ImageView colorSelectorSelected = viewForLayout.findViewById(R.id.drawing_tools_color_selector_selected);
                        // The selection mark is white on pen colours and black on highlighter
                        // colours.
                        colorSelectorSelected.setColorFilter(mPenColorSelectionOpen ? Color.WHITE : Color.BLACK);
                        colorSelectorSelected.setVisibility((mPenToolEnabled && mPenColorSelected == colorIndex) || (mHighlighterToolEnabled && mHighlighterColorSelected == colorIndex) ? View.VISIBLE : View.GONE);
                        viewForLayout.setContentDescription(bookDrawingCode.colorName);
                        viewForLayout.setSelected((mPenToolEnabled && mPenColorSelected == colorIndex) || (mHighlighterToolEnabled && mHighlighterColorSelected == colorIndex));
                        if (penContentIndex == i || highlighterContentIndex == i || stampContentIndex == i) {
                            final View v = viewForLayout;
                            new Handler(Looper.getMainLooper()).post(() -> v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED));
                        }
                        viewForLayout.setOnClickListener(v -> {
                            if (mPenColorSelectionOpen) {
                                penColorClicked(colorIndex);
                            } else if (mHighlighterColorSelectionOpen) {
                                highlighterColorClicked(colorIndex);
                            } else if (mStampSelectionOpen) {
                                stampClicked(colorIndex);
                            }
                        });
                    }
                }
            }

            // Paging and side taps are blocked while any tool is on, and the adapter is told which
            // tool and style index apply on the current pane.
            final boolean drawingToolsEnabled = mPenToolEnabled || mHighlighterToolEnabled || mStampToolEnabled;
            ((SideClickNav) getView().findViewById(R.id.sideClickNav)).setNavable(!drawingToolsEnabled);
            ((ViewPagerCatch) getView().findViewById(R.id.bookPager)).setPagingEnabled(!drawingToolsEnabled);
            int selectedStyleIndex = -1;
            if (mPenToolEnabled) {
                selectedStyleIndex = mPenColorSelected;
            } else if (mHighlighterToolEnabled) {
                selectedStyleIndex = mHighlighterColorSelected;
            } else if (mStampToolEnabled) {
                selectedStyleIndex = mStampSelected;
            }
            getBookPagerAdapter().setDrawingToolsEnabled(mCurrentPaneNum, mPenToolEnabled, mHighlighterToolEnabled, mStampToolEnabled, selectedStyleIndex);

            // Each tool icon is tinted with the enabled colour while its picker is open and white
            // otherwise; undo is always white.
            Drawable penDrawable = ResourcesCompat.getDrawable(LazApplication.getAppResources(), R.drawable.art_tools_pencil_icon, null);
            DrawableCompat.setTint(penDrawable, ResourcesCompat.getColor(getResources(), mPenColorSelectionOpen ? com.telsarex.onyourownui.common.R.color.menu_item_enabled : R.color.white, null));
            mDrawingPenMenuItem.setIcon(penDrawable);
            Drawable highlighterDrawable = ResourcesCompat.getDrawable(LazApplication.getAppResources(), R.drawable.art_tools_highlighter_icon, null);
            DrawableCompat.setTint(highlighterDrawable, ResourcesCompat.getColor(getResources(), mHighlighterColorSelectionOpen ? com.telsarex.onyourownui.common.R.color.menu_item_enabled : R.color.white, null));
            mDrawingHighlighterMenuItem.setIcon(highlighterDrawable);
            Drawable stampDrawable = ResourcesCompat.getDrawable(LazApplication.getAppResources(), R.drawable.art_tools_stamp_icon, null);
            DrawableCompat.setTint(stampDrawable, ResourcesCompat.getColor(getResources(), mStampSelectionOpen ? com.telsarex.onyourownui.common.R.color.menu_item_enabled : R.color.white, null));
            mDrawingStampMenuItem.setIcon(stampDrawable);
            Drawable undoDrawable = ResourcesCompat.getDrawable(LazApplication.getAppResources(), R.drawable.art_tools_undo_icon, null);
            DrawableCompat.setTint(undoDrawable, ResourcesCompat.getColor(getResources(), R.color.white, null));
            mDrawingUndoMenuItem.setIcon(undoDrawable);

            // Screen readers hear ", selected" after the name of the tool whose picker is open.
            mDrawingPenMenuItem.setContentDescription(getResources().getString(R.string.drawing_tools_pen_content_description) +
                    (mPenColorSelectionOpen ? ", selected" : ""));
            mDrawingHighlighterMenuItem.setContentDescription(getResources().getString(R.string.drawing_tools_highlighter_content_description) +
                    (mHighlighterColorSelectionOpen ? ", selected" : ""));
            mDrawingStampMenuItem.setContentDescription(getResources().getString(R.string.drawing_tools_stamp_content_description) +
                    (mStampSelectionOpen ? ", selected" : ""));
            mDrawingUndoMenuItem.setContentDescription(getResources().getString(R.string.drawing_tools_undo_content_description));
        }
    }

    /**
     * Tapping the selected colour turns the pen off and sets the index to -1; tapping another
     * colour turns it on with that index. The highlighter and stamp handlers below work the same
     * way.
     */
    private void penColorClicked(int colorIndex) {
        if (mPenColorSelected == colorIndex) {
            mPenColorSelected = -1;
            mPenToolEnabled = false;
        } else {
            mPenColorSelected = colorIndex;
            mPenToolEnabled = true;
        }
        updateDrawingTools(mPenColorSelected, mHighlighterColorSelected, mStampSelected);
    }

    private void highlighterColorClicked(int colorIndex) {
        if (mHighlighterColorSelected == colorIndex) {
            mHighlighterColorSelected = -1;
            mHighlighterToolEnabled = false;
        } else {
            mHighlighterColorSelected = colorIndex;
            mHighlighterToolEnabled = true;
        }
        updateDrawingTools(mPenColorSelected, mHighlighterColorSelected, mStampSelected);
    }

    private void stampClicked(int colorIndex) {
        if (mStampSelected == colorIndex) {
            mStampSelected = -1;
            mStampToolEnabled = false;
        } else {
            mStampSelected = colorIndex;
            mStampToolEnabled = true;
        }
        updateDrawingTools(mPenColorSelected, mHighlighterColorSelected, mStampSelected);
    }
    /**
     * Tool items are visible only in edit mode.
     */
    private void updateDrawingToolButtonVisibility(MenuItem drawingToolMenuItem, int drawingToolIconResourceId) {
        if (drawingToolMenuItem != null) {
            drawingToolMenuItem.setVisible(mDrawingToolsInEditMode);
            drawingToolMenuItem.setIcon(drawingToolIconResourceId);
        }
    }

    /**
     * Undo goes straight to the adapter for the current pane. Any other tool toggles only its own
     * picker, closes the others and turns every tool off, so a fresh colour or stamp must be
     * picked.
     */
    private void drawingToolClicked(boolean penClicked, boolean highlighterClicked, boolean stampClicked, boolean undoClicked) {
        if(undoClicked) {
            getBookPagerAdapter().drawingToolsUndoClicked(mCurrentPaneNum);
            return;
        }

        mPenColorSelectionOpen = penClicked && !mPenColorSelectionOpen;
        mHighlighterColorSelectionOpen = highlighterClicked && !mHighlighterColorSelectionOpen;
        mStampSelectionOpen = stampClicked && !mStampSelectionOpen;
        mPenToolEnabled = false;
        mPenColorSelected = -1;
        mHighlighterToolEnabled = false;
        mHighlighterColorSelected = -1;
        mStampToolEnabled = false;
        mStampSelected = -1;
        updateDrawingTools();
    }

    /**
     * Marks a page for saving after a drawing is removed; a page already listed is not added
     * again.
     */
    public void drawingRemoved(int pageNumber) {
        if(mDrawingPagesThatNeedSaving == null) {
            mDrawingPagesThatNeedSaving = new ArrayList<Integer>();
        }
        if(!mDrawingPagesThatNeedSaving.contains(pageNumber)) {
            mDrawingPagesThatNeedSaving.add(pageNumber);
        }
    }

    /**
     * Marks the page and adds the finished path to the listen-book data that
     * savePageDrawingDataIfNeeded posts later.
     */
    public void endDrawingPath(int pageNumber, BookPaintPath path) {
        if(mDrawingPagesThatNeedSaving == null) {
            mDrawingPagesThatNeedSaving = new ArrayList<Integer>();
        }
        if(!mDrawingPagesThatNeedSaving.contains(pageNumber)) {
            mDrawingPagesThatNeedSaving.add(pageNumber);
        }
        getListenBook().addDrawingPath(pageNumber, path);
    }

    /**
     * Posts one request per changed page with all its drawings as JSON, only online, outside
     * samples and with data loaded. Otherwise the list is kept for the next call, or for the saved
     * state.
     */
    private void savePageDrawingDataIfNeeded() {
        if(getListenBook() != null && getBook() != null && mDrawingPagesThatNeedSaving != null && mDrawingPagesThatNeedSaving.size() > 0 && AppNetworkStatus.getInstance().isOnline() && !isSample()) {
            for (int pageNumber : mDrawingPagesThatNeedSaving) {
                final JSONObject json = new JSONObject();
                try {
                    json.put("resource_deployment_id", getBook().getResourceDeploymentIdForActivity("read"));
                    json.put("book_page_number", String.valueOf(pageNumber));
                    JSONArray drawings = new JSONArray();
                    for (BookDrawingDataBean drawingDataBean : getListenBook().getDrawingDataForPage(pageNumber)) {
                        JSONObject drawing = new JSONObject();
                        drawing.put("drawing_type", String.valueOf(drawingDataBean.drawingTypeId));
                        drawing.put("drawing_type_color_id", String.valueOf(drawingDataBean.drawingTypeColorId));
                        drawing.put("drawing_path", drawingDataBean.drawingPath);
                        drawing.put("stamp_name", drawingDataBean.stampName);
                        drawings.put(drawing);
                    }

                    json.put("drawings", drawings);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final HashMap<String, String> params = new HashMap<String, String>();
                params.put("json_data", json.toString());

                HttpRequester.makeOneWayRequest(R.string.url_save_book_drawing_by_page_number, params, false);
            }
            // Cleared only after every page has been posted.
            mDrawingPagesThatNeedSaving.clear();
        }
    }

    /**
     * Samples may run without a student.
     */
    @Override
    public boolean isStudentBeanRequired() {
        return !isSample();
    }

    /**
     * Logs a book_load event with the book's ids, the assignment and its layout counts. It skips
     * without a context or a book.
     */
    private void analyticsTrackBookLoad() {
        if(getContext() == null || getBook() == null) {
            return;
        }
        final BookListBookBean book = getBook();
        final Bundle bundle = new Bundle();
        bundle.putString("kids_book_num", book.kidsBookNum);
        bundle.putString("raz_book_id", book.razBookId);
        bundle.putString("book_name", book.title);
        bundle.putString("student_assignment_id", getAssignmentId());

        bundle.putString("is_listen_book", String.valueOf(isListenBook()));
        bundle.putString("is_landscape", String.valueOf(book.isLandscape));
        bundle.putString("page_count", String.valueOf(book.getPageCount(isListenBook(), getListenBook())));
        bundle.putString("pane_count", String.valueOf(BookPagerAdapter.getPaneCount(getBook(), isDialog(), isListenBook(), getListenBook())));
        bundle.putString("is_two_pane", String.valueOf(BookPagerAdapter.isTwoPane(book, isListenBook(), getListenBook())));

        FirebaseAnalytics.getInstance(getContext()).logEvent("book_load", bundle);
    }

    /**
     * Logs a book_page_change event with pane, page and layout. Page bean details are added only
     * when listen-book data has a page for that key.
     */
    private void analyticsTrackPageChange(final int paneNumber, final int pageNumber, final boolean isLast, final boolean isPageChange) {
        if(getContext() == null) {
            return;
        }

        final BookListBookBean book = getBook();
        final Bundle bundle = new Bundle();
        bundle.putString("book_name", book.title);
        bundle.putString("pane_num", String.valueOf(paneNumber));
        bundle.putString("page_number", String.valueOf(pageNumber));
        bundle.putString("is_last_page", String.valueOf(isLast));
        bundle.putString("is_page_change", String.valueOf(isPageChange));

        bundle.putString("page_count", String.valueOf(book.getPageCount(isListenBook(), getListenBook())));
        bundle.putString("pane_count", String.valueOf(BookPagerAdapter.getPaneCount(getBook(), isDialog(), isListenBook(), getListenBook())));
        bundle.putString("is_two_pane", String.valueOf(BookPagerAdapter.isTwoPane(book, isListenBook(), getListenBook())));

        if(getListenBook() != null && getListenBook().pages != null) {
            final int pageKey = getBook().getPageNumberKeyFromIndex(pageNumber, isListenBook(), getListenBook());
            final ListenBookPageBean listenBookPageBean = getListenBook().pages.get(pageKey);
            if(listenBookPageBean != null) {
                bundle.putString("page_bean_page_id", String.valueOf(listenBookPageBean.pageId));
                bundle.putString("page_bean_page_number", String.valueOf(listenBookPageBean.pageNumber));
                bundle.putString("page_bean_has_animation", String.valueOf(listenBookPageBean.hasAnimation));
            }
        }

        FirebaseAnalytics.getInstance(getContext()).logEvent("book_page_change", bundle);
    }

    /**
     * Parses the deployment id for this activity type, or returns -1 when it is empty.
     * Integer.parseInt throws NumberFormatException for text that is not a number.
     */
    private int getResourceDeploymentId() {
        final String activity;
        final String resourceDeploymentIdString;
        if (isListenBook()) {
            activity = "listen";
        } else {
            activity = "read";
        }
        resourceDeploymentIdString = getBook().getResourceDeploymentIdForActivity(activity);

        return (!TextUtils.isEmpty(resourceDeploymentIdString))
                ? Integer.parseInt(resourceDeploymentIdString)
                : -1;
    }
    /**
     * Sends time-on-task only for a positive deployment id. Two-pane sends both page keys when
     * both are valid and only the left key when the right one is negative; a negative left key
     * sends nothing.
     */
    private void recordTimeOnTaskPageEvent() {
        final int resourceDeploymentId = getResourceDeploymentId();
        final String activity;
        final String licenseDeliveryId;
        if (isListenBook()) {
            activity = "listen";
            licenseDeliveryId = getBook().getLicenseDeliveryIdForActivity(activity);
        } else {
            activity = "read";
            licenseDeliveryId = getBook().getLicenseDeliveryIdForActivity(activity);
        }

        if(resourceDeploymentId > 0) {
            if(BookPagerAdapter.isTwoPane(getBook(), isListenBook(), getListenBook())) {
                final int leftPage = (mCurrentPageNum % 2 == 0) ? mCurrentPageNum : mCurrentPageNum - 1;
                final int rightPage = (mCurrentPageNum % 2 == 0) ? mCurrentPageNum + 1 : mCurrentPageNum;
                final int leftPageKey = getBook().getPageNumberKeyFromIndex(leftPage, isListenBook(), getListenBook());
                final int rightPageKey = getBook().getPageNumberKeyFromIndex(rightPage, isListenBook(), getListenBook());
                if(leftPageKey >= 0) {
                    if(rightPageKey >= 0) {
                        TimeOnTaskService.getInstance().recordMultiPageEvent(new Integer[]{leftPageKey, rightPageKey}, resourceDeploymentId, licenseDeliveryId);
                    } else {
                        TimeOnTaskService.getInstance().recordSinglePageEvent(leftPageKey, resourceDeploymentId, licenseDeliveryId);
                    }
                }
            } else {
                final int rightPage = mCurrentPageNum;
                final int rightPageKey = getBook().getPageNumberKeyFromIndex(rightPage, isListenBook(), getListenBook());
                if(rightPageKey >= 0) {
                    TimeOnTaskService.getInstance().recordSinglePageEvent(rightPageKey, resourceDeploymentId, licenseDeliveryId);
                }
            }
        }
    }

    /**
     * Only the first resume records the opening page, since later pages are recorded by
     * onPageSelected; the heartbeat restarts on every resume.
     */
    private void resumeTimeOnTaskEvents() {
        if(mIsFirstView) {
            recordTimeOnTaskPageEvent();
        }
        mIsFirstView = false;

        TimeOnTaskService.getInstance().startHeartbeatTimer();
    }

    /**
     * The spinner belongs to the activity and changes only while this fragment is attached and has
     * a view.
     */
    public void showLoadingSpinner(boolean show) {
        if (getActivity() != null && isAdded() && getView() != null) {
            KazActivity activity = (KazActivity) getActivity();
            if (activity != null) {
                activity.setTopLevelLoadingSpinnerVisibility(show);
            }
        }
    }

    /**
     * One second per page read, in milliseconds: 12 pages give 12000.
     */
    private int getMinimumDuration(int pagesRead) {
        return pagesRead * 1000;
    }
}
