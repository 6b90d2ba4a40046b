/*
 * Runs a paged quiz for the current book. It records each student choice or typed answer by
 * question index, scores the quiz once when the done page is reached, and moves to a reward page.
 * Four index-keyed collections (mAnswers, mConstructedResponseTexts, mAnswerNeedsToChange,
 * mAnswersLocked) hold the quiz state. The pager pages write to them through selectAnswer and
 * setConstructedResponse, and the number buttons, scoring, and the bookmark and save payload
 * builders all read them. The order of calls matters: onCreate builds the page callback and view
 * model, and onCreateView restores state. onActivityCreated builds the pager and buttons, onResume
 * registers the callback, and onPause unregisters it and, when the fragment is being removed,
 * saves or clears the quiz bookmark. On completion, online students go through the view model,
 * while offline and sample users get a reward built locally.
 */
package com.telsarex.onyourown._legacy.quiz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuHost;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.telsarex.lazlibrary.Accessibility.AccessibilityMethods;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.localizedres.KazLocaleManager;
import com.telsarex.lazlibrary.media.AudioStreamPlayer;
import com.telsarex.lazlibrary.net.AppNetworkStatus;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.BookmarkRequestBean;
import com.telsarex.onyourown._legacy.beans.CompletedActivityBean;
import com.telsarex.onyourown._legacy.beans.QuestionBean;
import com.telsarex.onyourown._legacy.beans.QuizBean;
import com.telsarex.onyourown._legacy.book.BookDialogFragment;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.SideClickNav;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.BookListBookBeanExt;
import com.telsarex.onyourown.core.beans.GlobalObjects;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBeanExt;
import com.telsarex.onyourown.core.beans.StudentBean;
import com.telsarex.onyourown.core.offline.OfflineBookManager;
import com.telsarex.onyourown.domain.common.base.Result;
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward;
import com.telsarex.onyourown.domain.student.model.booklist.BookListResourceItem;
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity;
import com.telsarex.onyourown.domain.student.model.legacy.LevelMetaData;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.domain.student.model.rewardpage.QuizResults;
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData;
import com.telsarex.onyourown.student.KazStudentBaseFragmentExtKt;
import com.telsarex.onyourown.student.timeontask.TimeOnTaskService;
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Fragment that owns all quiz answer state for one quiz session and reports an analytics name that
 * depends on offline, sample and assessment mode.
 */
@AndroidEntryPoint
public class QuizFragment extends Hilt_QuizFragment implements AnalyticsTrackable {
    private static final String LOG_TAG = QuizFragment.class.getName();
    private static final String BACKSTACK_ID = LOG_TAG;
    /**
     * Sentinel tag for the done button, and the value mCurrentQuestionId takes when that button is
     * selected. Being negative, it cannot collide with a question index from 0 to size-1.
     * slideToQuestion and onActivityCreated translate it to the page at position
     * getQuestions().size().
     */
    private static final int DONE_ID = -999;

    /**
     * Returns null when no level metadata was supplied, so isSample and the assessment check both
     * treat a missing bean as neither sample nor assessment.
     */
    public ProductArea getProductArea() {
        if (mLevelMetaDataBean == null) {
            return null;
        }
        return mLevelMetaDataBean.productArea;
    }

    /**
     * One listener instance is shared by every number button and the done button. onPageSelected
     * also calls it directly, so swiping and tapping update selection and colours the same way.
     */
    private final OnQuestionNumberClickListener mNumClickListener = new OnQuestionNumberClickListener();

    private LevelMetaDataBean mLevelMetaDataBean;
    private final OfflineBookManager mOfflineBookManager = OfflineBookManager.getInstance();

    /**
     * Index of the selected question, or DONE_ID. Bookmarks store it one-based, so index 2 is
     * saved as bookmark point 3.
     */
    private int mCurrentQuestionId = 0;
    /**
     * Makes the download tracking and the restoring of previous answers in onActivityCreated
     * happen only once. It is kept in saved state so recreating the view does not repeat them.
     */
    private boolean mDownloadTracked;
    /**
     * Book position handed to BookDialogFragment and updated from it when the dialog is dismissed,
     * so reopening the book resumes where the student left it.
     */
    private int mBookPageNumber = 0;
    private boolean mBookLastPage = false;
    /**
     * Guards scoring so that reaching the done page submits results only once. It is reset to true
     * when the server call fails or when an open-response text changes.
     */
    private boolean mCanBeScored = true;
    /**
     * Becomes true when refreshForNewAnswers grows the adapter to include the done page, so that
     * growth happens at most once per state.
     */
    private boolean mIsDoneVisible = false;
    /**
     * Set when the done page is selected. It stops onPause from saving a bookmark, hides the
     * view-book menu item, and keeps the done page in the adapter when the pager is rebuilt.
     */
    private boolean mWasOnDone = false;
    /**
     * Once true, buttons show correct and incorrect states, locked correct answers refuse changes,
     * and onActivityCreated stops restoring answers from the quiz beans.
     */
    private boolean mWasScoredEver = false;

    /**
     * Typed text for open-response questions, keyed by question index. Entries may hold null or
     * empty text, which counts as not answered.
     */
    private SparseArray<String> mConstructedResponseTexts = new SparseArray<>(15);
    /**
     * Maps a question index to the index of the chosen choice within that question's choices list.
     * A missing key means unanswered, and every read uses -1 as the default.
     */
    private SparseIntArray mAnswers = new SparseIntArray(15);
    /**
     * Indices of multiple-choice questions scored wrong. Their answers are deleted from mAnswers
     * during scoring, and an index leaves this set as soon as a different choice is picked.
     */
    private HashSet<Integer> mAnswerNeedsToChange = new HashSet<>();
    /**
     * Indices of multiple-choice questions scored correct. After scoring, selectAnswer leaves
     * these answers unchanged while they are still correct.
     */
    private HashSet<Integer> mAnswersLocked = new HashSet<>();

    /**
     * Reference to the view-book menu item. It is cleared in onDestroyView, and every use checks
     * it for null, because it belongs to the menu of a particular view.
     */
    private MenuItem mViewBookMenuItem;

    private QuizPagerAdapter mQuizPagerAdapter;
    /**
     * Time of the last pause that did not remove the fragment. Zero means no pause is pending;
     * onResume compares against it to decide whether to reset audio.
     */
    private long mAppPauseTime;
    /**
     * Chooses the assessment completion path and turns off bookmarking and download tracking. It
     * is derived from the product area only on a fresh start; otherwise it is restored from saved
     * state.
     */
    private boolean mIsAssessment;
    /**
     * Bookmark payload captured right after previous answers are restored. allowBookmarking
     * compares the live payload to it, so a quiz left untouched sends no bookmark request.
     */
    private String mBookmarkOriginalValues;

    // Define a variable to hold the callback
    private  ViewPager2.OnPageChangeCallback mPageChangeListener;

    private AudioStreamPlayer mAudioStreamPlayer;
    private AppNetworkStatus.OnlineStatusChangeListener mOnlineStatusChangeListener;

    QuizViewModel viewModel;

    /**
     * Reopens the quiz with previously scored state. The sparse arrays are converted to maps
     * because the bundle stores them as Serializable, and onCreateView converts them back.
     * wasScoredEver is set to true so locking and colouring apply and answers saved in the quiz
     * beans are not re-applied over these ones.
     */
    public static QuizFragment newInstance(LevelMetaDataBean levelMetaDataBean,
                                           int currentQuestionId,
                                           SparseIntArray answers,
                                           HashSet<Integer> answerNeedsToChange,
                                           HashSet<Integer> answersLocked,
                                           SparseArray<String> constructedResponseTexts)
    {
        QuizFragment quizFragment = new QuizFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("levelMetaDataBean", levelMetaDataBean);
        bundle.putInt("currentQuestionId", currentQuestionId);
        bundle.putSerializable("answers", OyoUtils.sparseToMap(answers));
        bundle.putSerializable("answerNeedsToChange", answerNeedsToChange);
        bundle.putSerializable("answersLocked", answersLocked);
        bundle.putSerializable("constructedResponseTexts", OyoUtils.sparseToMap(constructedResponseTexts));
        bundle.putBoolean("wasScoredEver", true);
        quizFragment.setArguments(bundle);
        return quizFragment;
    }

    /**
     * Starts a fresh quiz. wasScoredEver is false, so onActivityCreated fills the answers from
     * each question's previously saved selection before the pages are built.
     */
    public static QuizFragment newInstance(LevelMetaDataBean levelMetaDataBean, int currentQuestionId) {
        QuizFragment quizFragment = new QuizFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("levelMetaDataBean", levelMetaDataBean);
        bundle.putInt("currentQuestionId", currentQuestionId);
        bundle.putBoolean("wasScoredEver", false);
        quizFragment.setArguments(bundle);
        return quizFragment;
    }

    public boolean isAssessment() {
        return mIsAssessment;
    }

    /**
     * Checks conditions in a fixed order: offline mode while offline, then sample, then
     * assessment, then default. For example, a sample quiz opened offline with offline mode
     * enabled reports QuizFragmentOffline, not QuizGuestFragment.
     */
    @Override
    public String getAnalyticsClassName() {
        if (getActivity() != null && ((KazActivity)getActivity()).isOfflineModeEnabled() && AppNetworkStatus.getInstance().isOffline()) {
            return "QuizFragmentOffline";
        } else if (isSample()) {
            return "QuizGuestFragment";
        } else if (mIsAssessment) {
            return "QuizAssessmentFragment";
        } else {
            return "QuizFragment";
        }
    }

    public boolean isSample() {
        return getProductArea() != null && getProductArea().isSample();
    }

    /**
     * Saves every field that onCreateView reads back. The keys here must stay identical to the
     * keys read there. Sparse arrays go through a map because SparseArray is not Serializable.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mDownloadTracked", mDownloadTracked);
        outState.putInt("mCurrentQuestionId", mCurrentQuestionId);
        outState.putInt("mBookPageNumber", mBookPageNumber);
        outState.putBoolean("mBookLastPage", mBookLastPage);
        outState.putBoolean("mCanBeScored", mCanBeScored);
        outState.putBoolean("mIsDoneVisible", mIsDoneVisible);
        outState.putBoolean("mWasOnDone", mWasOnDone);
        outState.putBoolean("mWasScoredEver", mWasScoredEver);
        outState.putSerializable("mConstructedResponseTexts", OyoUtils.sparseToMap(mConstructedResponseTexts));
        outState.putSerializable("mAnswers", OyoUtils.sparseToMap(mAnswers));
        outState.putSerializable("mAnswerNeedsToChange", mAnswerNeedsToChange);
        outState.putSerializable("mAnswersLocked", mAnswersLocked);
        outState.putLong("mAppPauseTime", mAppPauseTime);
        outState.putBoolean("mIsAssessment", mIsAssessment);
        outState.putString("mBookmarkOriginalValues", mBookmarkOriginalValues);
        outState.putParcelable("mLevelMetaDataBean", mLevelMetaDataBean);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewBookMenuItem = null;
    }

    /**
     * Builds the answer form fields as a map with keys of the form name[questionId]. For example,
     * question id 17 with chosen answerId "55" gives the entry choice_answers[17] = "55". An
     * unanswered choice question is still sent with an empty value, while an empty open response
     * is left out. Online, assessment and offline completion all use this map.
     */
    public HashMap<String, String> constructQuizSavePayloadMap() {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < getQuestions().size(); i++) {
            QuestionBean question = getQuestions().get(i);
            String value;
            String name;
            // Questions with formatId "2" are handled as open responses: their value comes from
            // mConstructedResponseTexts and is sent under open_answers.
            if ("2".equals(question.formatId)) {
                value = getConstructedResponseText(i);
                if (OyoUtils.empty(value)) {
                    value = null;
                }
                name = "open_answers";
            } else {
                // An answerNum of -1 means no choice is stored. Any other value indexes into
                // question.choices to find the answerId to send.
                int answerNum = mAnswers.get(i, -1);
                value = answerNum != -1 ? question.choices.get(answerNum).answerId : "";
                name = "choice_answers";
            }

            if (value != null) {
                map.put(name + "[" + question.questionId + "]", value);
            }
        }

        return map;
    }

    /**
     * Builds the same fields as constructQuizSavePayloadMap, but as an ampersand-joined query
     * string with open-response text URL-encoded. For example, two answered questions give
     * choice_answers[17]=55&open_answers[18]=yes. getBookmarkPayload appends the result, so its
     * field order follows question order.
     */
    public String constructQuizSavePayload() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getQuestions().size(); i++) {
            QuestionBean question = getQuestions().get(i);
            String value;
            String name;
            if ("2".equals(question.formatId)) {
                value = getConstructedResponseText(i);
                // Encoding happens before the emptiness check, so a null or empty text is still
                // dropped only if the encoded result is empty.
                value = WebUtils.encodeURIComponent(value);
                if (OyoUtils.empty(value)) {
                    value = null;
                }
                name = "open_answers";
            } else {
                int answerNum = mAnswers.get(i, -1);
                value = answerNum != -1 ? question.choices.get(answerNum).answerId : "";
                name = "choice_answers";
            }

            if (value != null) {
                // The separator is added only between entries, so neither end of the result has a
                // stray ampersand.
                if (sb.length() > 0) {
                    sb.append("&");
                }

                sb.append(name)
                        .append("[")
                        .append(question.questionId)
                        .append("]")
                        .append("=")
                        .append(value);
            }
        }

        return sb.toString();
    }

    /**
     * Splits on isRemoving. When the fragment is leaving for good, it stops audio, hides the
     * keyboard and settles the bookmark. On an ordinary pause, it only pauses audio and notes the
     * time. Both branches unregister the page callback and stop time-on-task.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isRemoving()) {
            // Shutting down, rather than pausing, ends playback for good, because a removed
            // fragment will not resume.
            mAudioStreamPlayer.shutdown();
            // hide the keyboard
            Activity activity = getActivity();
            View view = getView();
            if (activity != null && view != null) {
                InputMethodManager inputManager =
                        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                        0);
            }

            // save or clear the quiz bookmark
            if (getBook() != null && allowBookmarking()) {
                // After the done page is reached, the completion flow owns the result, so only the
                // bookmark flag is cleared here and no request is sent.
                if (!mWasOnDone) {
                    if (AppNetworkStatus.getInstance().isOnline()) {
                        // With no choice and no non-empty open response, the server bookmark is
                        // cleared and the local bookmark resets to point 1, which is the first
                        // question.
                        if (mAnswers.size() == 0 && countOpenResponseAnswersGiven() == 0) {
                            String url = "/main/MobileRequestService/action/clear_quiz_bookmark_by_resource_deployment_id" +
                                    "/resource_deployment_id/_TOKEN_";
                            // The URL has one _TOKEN_ segment and one extra argument, the quiz
                            // resource deployment id.
                            WebUtils.makeRequest(url, getBook().getResourceDeploymentIdForActivity("quiz"));

                            getBook().setActivityHasBookmark("quiz", false);
                            getBook().setActivityBookmark("quiz", 1);
                        } else {
                            getBook().setActivityHasBookmark("quiz", true);
                            // The local bookmark is one-based: a student on index 4 resumes at
                            // point 5, matching bookmark_point in getBookmarkPayload.
                            getBook().setActivityBookmark("quiz", mCurrentQuestionId+1);
                            String url = "/main/MobileRequestService/action/bookmark_incomplete_quiz_by_resource_deployment_id";
                            WebUtils.makeRequest(null, null, url, false, false, null, getBookmarkPayload(), null);
                        }
                    } else {
                        // offline: store the bookmark request for later
                        BookmarkRequestBean bean = new BookmarkRequestBean();
                        // While offline, the request is stored for the student instead of being
                        // sent. The answer counts are recorded either way, but post data is
                        // attached only when there is something to bookmark.
                        bean.setKidsBookNum(getBook().kidsBookNum);
                        bean.setResourceDeploymentId(getBook().getResourceDeploymentIdForActivity("quiz"));
                        int answers = mAnswers.size();
                        int openResponses = countOpenResponseAnswersGiven();
                        bean.setQuizAnswers(answers);
                        bean.setQuizOpenResponseAnswersGiven(openResponses);
                        if (answers == 0 && openResponses == 0) {
                            // nothing to bookmark
                            getBook().setActivityHasBookmark("quiz", false);
                            getBook().setActivityBookmark("quiz", 1);
                        } else {
                            // bookmark for offline
                            getBook().setActivityHasBookmark("quiz", true);
                            getBook().setActivityBookmark("quiz", mCurrentQuestionId + 1);
                            bean.setPostData(getBookmarkPayload());
                        }
                        // Replaces any stored quiz bookmark request for this student, including
                        // with a bean that carries no post data when nothing was answered.
                        mOfflineBookManager.setOfflineBookmarkRequestForStudent(getStudent(), "quiz", bean);
                    }

                    // If the book is stored for offline use, the current selections are also
                    // written into its saved copy so it reopens with them.
                    if (mOfflineBookManager.isBookSaved(getBook().kidsBookNum)) {
                        updateOfflineQuiz();
                    }
                } else {
                    // we were on the done page. clear out the bookmark
                    getBook().setActivityHasBookmark("quiz", false);

                }
            }
        } else {
            // Recorded so onResume can tell how long the app was away.
            mAppPauseTime = System.currentTimeMillis();
            mAudioStreamPlayer.pauseAudio();
        }
        // unregister the page change callback
        View view = getView();
        // Unregistering here and re-registering in onResume keeps page changes while paused from
        // recording time-on-task or scoring the quiz.
        if (view != null) {
            ViewPager2 vp = view.findViewById(R.id.quizPager);
            if (vp != null) {
                vp.unregisterOnPageChangeCallback(mPageChangeListener);
            }
        }

        TimeOnTaskService.getInstance().sendRecordedEventsAndStopHeartbeat();
    }

    /**
     * Copies each multiple-choice selection into the question bean's previouslySelectedAnswerId,
     * which onActivityCreated reads on the next open, then saves the quiz with the book.
     * Unanswered questions keep their old value, and open-response text is not copied here.
     */
    private void updateOfflineQuiz() {
        for (int i = 0; i < getQuestions().size(); i++) {
            QuestionBean q = getQuestions().get(i);
            if (!"2".equals(q.formatId)) {
                int answerNum = mAnswers.get(i, -1);
                if (answerNum != -1) {
                    q.previouslySelectedAnswerId = q.choices.get(answerNum).answerId;
                }
            }
        }

        mOfflineBookManager.updateSavedBookData(getBook(), null, getQuiz());
    }

    /**
     * Expects the view to exist, because the pager is looked up straight away to register the page
     * callback that onPause removed.
     */
    @Override
    public void onResume() {

        ViewPager2 vp = getView().findViewById(R.id.quizPager);
        vp.registerOnPageChangeCallback(mPageChangeListener);

        // Audio is reset only after more than 5000 ms away. For example, a pause 7000 ms before
        // resuming resets the player, while a 3000 ms pause keeps its position.
        if (mAppPauseTime > 0 && System.currentTimeMillis() - mAppPauseTime > 5*1000) {
            mAudioStreamPlayer.reset();
        }
        // Cleared so that a later resume with no pause in between does not reset the player.
        mAppPauseTime = 0;

        TimeOnTaskService.getInstance().startHeartbeatTimer();

        super.onResume();
    }

    /**
     * Adds the quiz menu through MenuHost, bound to the view lifecycle at RESUMED, so the menu
     * exists only while this view is resumed and is dropped with the view.
     */
    private void createOptionsMenu() {
        MenuProvider menuProvider = new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                menuInflater.inflate(R.menu._legacy_quiz_menu, menu);
                mViewBookMenuItem = menu.findItem(R.id.action_quiz);
                if (null != mViewBookMenuItem && null != getBook()) {

                    // Visible only if the book has a read activity and the done page has not been
                    // reached.
                    mViewBookMenuItem.setVisible(isOpenBookMenuItemVisible());

                    // Set an OnClickListener on the menu item's action view
                    View itemView = mViewBookMenuItem.getActionView();
                    if (itemView != null) {
                        // Taps on the item's action view open the book dialog. onMenuItemSelected
                        // handles nothing and returns false.
                        itemView.setOnClickListener(v -> showBook());
                    }
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                return false;
            }
        };

        if (getActivity() != null) {
            MenuHost menuHost = getActivity();
            if (null != menuHost) {
                menuHost.addMenuProvider(
                        menuProvider,
                        getViewLifecycleOwner(),
                        Lifecycle.State.RESUMED);
            }
        }
    }

    /**
     * Calls getBook without a null check, so callers must already know a book is present.
     */
    private boolean isOpenBookMenuItemVisible() {
        return getBook().hasActivity("read") && !mWasOnDone;
    }


    /**
     * The page callback is built here, before any view exists, and registered in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for quiz page changes
        mPageChangeListener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(final int position) {

                // Time-on-task is recorded before the view checks, so it runs even if the view is
                // gone.
                recordTimeOnTaskQuizEvent(position);

                // Hide the keyboard for the constructed response questions
                View view = getView();
                if (!isAdded() || view == null)
                    return;

                Activity activity = getActivity();
                if (activity != null) {
                    InputMethodManager inputManager =
                            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                            0);
                }

                // Select the matching question number button
                int questionNumber = position < getQuestions().size() ? position : DONE_ID;

                final View questionNumButton = view.findViewWithTag(questionNumber);
                if (questionNumButton != null) {
                    // Acts as a tap on the matching button so mCurrentQuestionId and the button
                    // colours follow the swipe.
                    mNumClickListener.onClick(questionNumButton);
                }

                // If it is the DONE button, we want to score the quiz answers if we haven't already
                if (DONE_ID == questionNumber) {
                    mWasOnDone = true;
                    // only score once
                    if (mCanBeScored) {
                        // Side navigation is turned off while scoring is in flight. setUpViewModel
                        // turns it back on if the request fails.
                        SideClickNav sideClickNav = getView().findViewById(R.id.sideClickNav);
                        sideClickNav.setNavable(false);

                        mCanBeScored = false;

                        // The assessment path is taken only when a student is present. Without a
                        // student, quizCompleted sends the user to the sample reward page.
                        if (getStudent() != null) {
                            if (mIsAssessment) {
                                assessmentQuizCompleted();
                            } else {
                                quizCompleted();
                            }
                        } else {
                            quizCompleted();
                        }
                    }
                }

                if (mViewBookMenuItem != null) {
                    mViewBookMenuItem.setVisible(isOpenBookMenuItemVisible());
                }

                // Lets the adapter show the scrollbar of the newly selected page.
                mQuizPagerAdapter.awakenScrollbar(position);
            }
        };

        // Scoped to this fragment, so the reward LiveData survives view recreation while the
        // fragment lives.
        viewModel = new ViewModelProvider(this).get(QuizViewModel.class);
    }

    /**
     * Sends the answers for an assessment. The outcome arrives through the activityReward observer
     * set up in setUpViewModel.
     */
    private void assessmentQuizCompleted() {
        viewModel.trackQuizAssessmentComplete(
                constructQuizSavePayloadMap(),
                getAssignmentId(),
                getApplicationArea());
    }

    private void quizCompleted() {
        if (getStudent() != null) {
            recordQuizActivityComplete();
        } else {
            goToRewardPageForSamplesCompletion();
        }
    }

    /**
     * In offline mode while offline, the reward is built on the device. Otherwise the view model
     * posts the answers. The last argument is "y" when the book has neither a read nor a listen
     * activity, the same rule used for prevent_quiz_lock offline.
     */
    private void recordQuizActivityComplete() {
        //record activity complete if fully online, otherwise record offline and go straight to reward page.
        if (getActivity() != null && ((KazActivity)getActivity()).isOfflineModeEnabled() && AppNetworkStatus.getInstance().isOffline()) {
            goToRewardPageForOfflineCompletion();
        } else {
            viewModel.trackQuizComplete(
                    constructQuizSavePayloadMap(),
                    getBook().getLicenseDeliveryIdForActivity("quiz"),
                    getAssignmentId(),
                    getAssignmentAddedAt(),
                    getApplicationArea(),
                    !getBook().hasActivity("read") && !getBook().hasActivity("listen")
                            ? "y" : "n"
            );
        }
    }

    /**
     * Always hides the spinner. A null reward, which is what the error path passes, stops there. A
     * reward with a book and student present is applied to the book and student, and then the
     * reward page opens.
     */
    public void onActivityRewardResponse(ActivityReward activityReward) {

        showLoadingSpinner(false);

        //once the reward package response is returned process the information.
        if (activityReward != null) {
            if (getBook() != null && getStudent() != null) {
                KazStudentBaseFragmentExtKt.handleActivityRewardResponse(
                        this,
                        activityReward,
                        ResourceActivity.ActivityType.QUIZ,
                        getBook(),
                        getQuiz(),
                        getStudent(),
                        mLevelMetaDataBean,
                        mOfflineBookManager
                );

                getRewardPageDataAndGoToRewardPage(activityReward);
            }
        }
    }

    /**
     * Scores before counting, because scoring fills mAnswerNeedsToChange. The correct count is the
     * total minus the wrong ones: 10 questions with 3 wrong multiple-choice answers give 7.
     * Open-response questions never enter that set during scoring, so they always count toward the
     * correct total.
     */
    private void getRewardPageDataAndGoToRewardPage(ActivityReward activityReward) {
        if (getBook() != null) {
            scoreQuiz();

            int correctAnswers = getQuestions().size() - mAnswerNeedsToChange.size();
            int totalQuestions = getQuestions().size();

            BookListResourceItem bookListResourceItem = BookListBookBeanExt.INSTANCE.convertToBookListResourceItem(getBook());
            LevelMetaData levelMetaData = LevelMetaDataBeanExt.INSTANCE.convertToLevelMetaData(getLevelMetaDataBean());

            QuizResults quizResults = new QuizResults(
                    totalQuestions,
                    correctAnswers,
                    mAnswers,
                    mAnswerNeedsToChange,
                    mAnswersLocked,
                    mConstructedResponseTexts
            );

            RewardPageData rewardPageData = viewModel.createRewardPageData(
                    activityReward,
                bookListResourceItem,
                quizResults
            );

            goToRewardPage(rewardPageData, levelMetaData);
        }
    }

    /**
     * Does on the device what the server does online. It scores the quiz, updates the failed-quiz
     * count, builds a reward, locks or unlocks the quiz on the book, and stores the completion for
     * later sending. It also removes the bookmark and any stored bookmark request, then opens the
     * reward page.
     */
    private void goToRewardPageForOfflineCompletion() {
        if (getBook() != null) {
            final BookListBookBean bookListBook = getBook();
            final QuizBean quizBean = getQuiz();
            final StudentBean student = getStudent();

            // score the quiz
            scoreQuiz();

            // let's make an activityReward()
            int correctAnswers = getQuestions().size() - mAnswerNeedsToChange.size();
            int totalQuestions = getQuestions().size();

            QuizResults quizResults = new QuizResults(
                    totalQuestions,
                    correctAnswers,
                    mAnswers,
                    mAnswerNeedsToChange,
                    mAnswersLocked,
                    mConstructedResponseTexts
            );

            int failedQuizCount;
            // Update failed quizzes
            if (quizResults.isPassed()) {
                mOfflineBookManager.setOfflineFailedQuizCount(null, student.studentId);
                failedQuizCount = 0;
            } else {
                failedQuizCount = mOfflineBookManager.incrementOfflineFailedQuizCount(student.studentId);
            }

            ActivityReward activityReward = viewModel.createActivityRewardForQuizOffline(
                    quizResults,
                    failedQuizCount,
                    getString(R.string.activity_done_offline_quiz_pass_robot_instruction, String.valueOf(correctAnswers), String.valueOf(totalQuestions)),
                    getString(R.string.activity_done_offline_quiz_fail_robot_instruction, String.valueOf(correctAnswers), String.valueOf(totalQuestions)),
                    getString(R.string.activity_done_offline_quiz_fail2_robot_instruction, String.valueOf(correctAnswers), String.valueOf(totalQuestions)),
                    getString(R.string.activity_done_offline_quiz_incorrect_action_message),
                    getString(R.string.activity_done_offline_quiz_incorrect_action_message));

            if (bookListBook != null) {
                // When the reward disables the quiz, it is made inactive and locked; otherwise it
                // stays active and unlocked. Either state is saved with the book.
                if (activityReward.getDisableQuiz()) {
                    bookListBook.setActivityActive("quiz", false);
                    bookListBook.setActivityLocked("quiz", true);
                } else {
                    bookListBook.setActivityActive("quiz", true);
                    bookListBook.setActivityLocked("quiz", false);
                }
                mOfflineBookManager.updateSavedBookData(bookListBook, null);
            }

            // post data to send once back online
            HashMap<String, String> postDataMap = constructQuizSavePayloadMap();

            if (bookListBook != null) {
                postDataMap.put("license_delivery_id", bookListBook.getLicenseDeliveryIdForActivity("quiz"));
                postDataMap.put("application_area", "offline");
                postDataMap.put("prevent_quiz_lock", !bookListBook.hasActivity("read")
                        && !bookListBook.hasActivity("listen")
                        ? "y" : "n");

                if (quizBean != null) {
                    // store completed activity in offline bean manager
                    CompletedActivityBean completedActivityBean = new CompletedActivityBean();
                    completedActivityBean.setPostDataMap(postDataMap);
                    // set completed activity data for book
                    mOfflineBookManager.setOfflineCompletedActivityForStudent(student, "quiz", completedActivityBean);
                    // Counted as complete when passed or perfect; the perfect flag is stored
                    // separately.
                    bookListBook.setActivityCompletionStatus("quiz", activityReward.isPassed() || activityReward.isPerfect(), activityReward.isPerfect());

                    student.totalBooksHeard = student.totalBooksHeard + 1;

                    // we got to reward page so remove bookmark
                    bookListBook.setActivityHasBookmark("quiz", false);
                    mOfflineBookManager.updateSavedBookData(bookListBook, null);

                    // If there is a bookmark on file for the quiz, delete it.
                    BookmarkRequestBean bean = mOfflineBookManager.getOfflineBookmarkRequestForStudent(student, "quiz");
                    // The stored bookmark request is cleared only when it belongs to the same book
                    // as this completion.
                    if (bean != null && bean.getKidsBookNum().equals(completedActivityBean.getKidsBookNum()))
                        mOfflineBookManager.setOfflineBookmarkRequestForStudent(student, "quiz", null);
                }
            }

            BookListResourceItem bookListResourceItem = BookListBookBeanExt.INSTANCE.convertToBookListResourceItem(getBook());
            LevelMetaData levelMetaData = LevelMetaDataBeanExt.INSTANCE.convertToLevelMetaData(getLevelMetaDataBean());

            RewardPageData rewardPageData = viewModel.createRewardPageData(activityReward, bookListResourceItem, quizResults);
            goToRewardPage(rewardPageData, levelMetaData);
        }
    }

    /**
     * Used when no student is present. The quiz is scored locally and the view model builds a
     * guest reward whose message includes the correct and total counts, so no server call is made.
     */
    private void goToRewardPageForSamplesCompletion() {
        if (getBook() != null) {
            // score the quiz
            scoreQuiz();

            // let's make an activityReward()
            int correctAnswers = getQuestions().size() - mAnswerNeedsToChange.size();
            int totalQuestions = getQuestions().size();

            BookListResourceItem bookListResourceItem = BookListBookBeanExt.INSTANCE.convertToBookListResourceItem(getBook());
            LevelMetaData levelMetaData = LevelMetaDataBeanExt.INSTANCE.convertToLevelMetaData(getLevelMetaDataBean());

            QuizResults quizResults = new QuizResults(
                    totalQuestions,
                    correctAnswers,
                    mAnswers,
                    mAnswerNeedsToChange,
                    mAnswersLocked,
                    mConstructedResponseTexts
            );

            ActivityReward activityReward = viewModel.createActivityRewardForQuizSamples(
                    quizResults,
                    getString(R.string.activity_done_guest_quiz_incorrect_robot_instruction, String.valueOf(correctAnswers), String.valueOf(totalQuestions))
            );

            RewardPageData rewardPageData = viewModel.createRewardPageData(activityReward, bookListResourceItem, quizResults);

            goToRewardPage(rewardPageData, levelMetaData);
        }
    }

    /**
     * Replaces the root fragment with the reward page on the UI thread, using fade animations both
     * ways. The transaction is added to the back stack, and this fragment's back stack state is
     * passed to the reward page for its next pop.
     */
    private void goToRewardPage(RewardPageData rewardPageData, LevelMetaData levelMetaData) {

        // we've scored the quiz, so redirect to the reward page.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                LazBaseFragment rewardPageFragment = RewardPageFragment.Companion.newInstance(rewardPageData, levelMetaData);
                rewardPageFragment.setBackStackStateForNextPop(getBackStackStateForNextPop());
                KazActivity activity = (KazActivity) getActivity();
                if (activity != null) {
                    KazActivity.Companion.setHolders(
                            activity.getRootFragmentManager().findFragmentById(R.id.root_fragment_holder)
                    );

                    //this will ensure that the back stack record is pushed prior to add the next backstack record.
                    activity.getRootFragmentManager().executePendingTransactions();
                    FragmentTransaction fragmentTransaction = activity.getRootFragmentManager().beginTransaction();
                    // Reordering is turned off so this replace runs strictly after the
                    // transactions just flushed.
                    fragmentTransaction.setReorderingAllowed(false);
                    fragmentTransaction.setCustomAnimations(
                            R.anim.fade_in,
                            R.anim.fade_out,
                            R.anim.fade_in,
                            R.anim.fade_out
                    );
                    fragmentTransaction.replace(R.id.root_fragment_holder, rewardPageFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
        }
    }

    /**
     * For each multiple-choice question, a wrong or missing answer is marked for change and its
     * answer deleted, and a correct one is locked. For example, if question 2 holds choice 1 and
     * that choice is not correct, 2 joins mAnswerNeedsToChange and leaves mAnswers. The sets make
     * repeat scoring harmless. mWasScoredEver is set inside the loop, so a quiz with no questions
     * stays unscored.
     */
    private void scoreQuiz() {
        for (int i = 0; i < getQuestions().size(); i++) {
            mWasScoredEver = true;
            if (!"2".equals(getQuestions().get(i).formatId)) {
                boolean isCorrect = isCorrect(i);
                if (!isCorrect) {
                    mAnswerNeedsToChange.add(i);
                    mAnswers.delete(i); // remove the answer, they need to fix it
                } else {
                    mAnswersLocked.add(i); // lock the right answer
                }
            }
        }
    }

    /**
     * Observes with the view lifecycle owner, so it must run once the view exists. On an error,
     * the spinner is hidden, scoring is allowed again and side navigation is turned back on, so
     * the student can leave the done page and retry. Loading shows the spinner, and Success passes
     * the reward on.
     */
    private void setUpViewModel() {
        viewModel.getActivityReward().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Error) {
                onActivityRewardResponse(null);
                // Let the student leave the done page and score the quiz again.
                mCanBeScored = true;
                View view = getView();
                if (view != null) {
                    SideClickNav sideClickNav = view.findViewById(R.id.sideClickNav);
                    sideClickNav.setNavable(true);
                }
            }
            else if (result instanceof Result.Loading) {
                showLoadingSpinner(true);
            }
            else if (result instanceof Result.Success) {
                onActivityRewardResponse(((Result.Success<ActivityReward>) result).getData());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setUpViewModel();

        View view = inflater.inflate(R.layout._legacy_quiz_fragment, container, false);

        // Saved state takes priority over arguments, so a recreated fragment keeps its live
        // answers instead of the ones it was launched with.
        if (savedInstanceState != null) {
            mDownloadTracked = savedInstanceState.getBoolean("mDownloadTracked");
            mCurrentQuestionId = savedInstanceState.getInt("mCurrentQuestionId");
            mBookPageNumber = savedInstanceState.getInt("mBookPageNumber");
            mBookLastPage = savedInstanceState.getBoolean("mBookLastPage");
            mCanBeScored = savedInstanceState.getBoolean("mCanBeScored");
            mIsDoneVisible = savedInstanceState.getBoolean("mIsDoneVisible");
            mWasOnDone = savedInstanceState.getBoolean("mWasOnDone");
            mWasScoredEver = savedInstanceState.getBoolean("mWasScoredEver");
            mConstructedResponseTexts = OyoUtils.mapToSparseString((HashMap) savedInstanceState.getSerializable("mConstructedResponseTexts"));
            mAnswers = OyoUtils.mapToSparse((HashMap) savedInstanceState.getSerializable("mAnswers"));
            mAnswerNeedsToChange = (HashSet<Integer>) savedInstanceState.getSerializable("mAnswerNeedsToChange");
            mAnswersLocked = (HashSet<Integer>) savedInstanceState.getSerializable("mAnswersLocked");
            mAppPauseTime = savedInstanceState.getLong("mAppPauseTime");
            mIsAssessment = savedInstanceState.getBoolean("mIsAssessment");
            mBookmarkOriginalValues = savedInstanceState.getString("mBookmarkOriginalValues");
            mLevelMetaDataBean = savedInstanceState.getParcelable("mLevelMetaDataBean");
            mCurrentQuestionId = savedInstanceState.getInt("mCurrentQuestionId");
        } else {
            if (getArguments() != null) {
                // Clamped to at least 0, so a negative argument, DONE_ID included, opens on the
                // first question. Saved state is not clamped, so DONE_ID survives recreation
                // there.
                mCurrentQuestionId = Math.max(0, getArguments().getInt("currentQuestionId"));
                mLevelMetaDataBean = getArguments().getParcelable("levelMetaDataBean");
                Serializable answers = getArguments().getSerializable("answers");
                if (answers != null) {
                    mAnswers = OyoUtils.mapToSparse((HashMap) answers);
                }

                Serializable answerChanges = getArguments().getSerializable("answerNeedsToChange");
                if (answerChanges != null) {
                    mAnswerNeedsToChange = (HashSet<Integer>)answerChanges;
                }

                Serializable ansLocked = getArguments().getSerializable("answersLocked");
                if (ansLocked != null) {
                    mAnswersLocked = (HashSet<Integer>)ansLocked;
                }

                Serializable ctextResponses = getArguments().getSerializable("constructedResponseTexts");
                if (ctextResponses != null) {
                    mConstructedResponseTexts = OyoUtils.mapToSparseString((HashMap) ctextResponses);
                }

                mWasScoredEver = getArguments().getBoolean("wasScoredEver");
                // mIsAssessment is computed only here, on a fresh start; after recreation the
                // saved value is used.
                mIsAssessment = getProductArea() != null && getProductArea().isAssessment() ? true : false;
            }
        }

        // Created once per fragment instance and reused when the view is recreated.
        if (mAudioStreamPlayer == null) {
            mAudioStreamPlayer = new AudioStreamPlayer();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createOptionsMenu();

        // Eat any View taps so they don't "click" through to the view underneath
        View loadingSpinnerContainer = view.findViewById(R.id.loading_spinner_container);
        // The spinner container swallows taps while visible, so the quiz below cannot be used
        // during scoring.
        loadingSpinnerContainer.setOnClickListener(v -> {
            // do nothing
        });
    }

    /**
     * Builds the bookmark POST body. For assignment A, added-at T, deployment id R and index 4,
     * the body is
     * student_assignment_id=A&assignment_added_at=T&resource_deployment_id=R&bookmark_point=5&
     * followed by the answer fields. DONE_ID is clamped to 0 and becomes point 1. It calls getBook
     * without a null check.
     */
    public String getBookmarkPayload() {
        String activityName = "quiz";
        int bookmarkPoint;
        int bp = Math.max(0, mCurrentQuestionId);
        bookmarkPoint = bp + 1;
        String bookmarkValue = "" + bookmarkPoint;
        String params =
                "student_assignment_id=" + getAssignmentId() + "&" +
                "assignment_added_at=" + getAssignmentAddedAt() + "&";

        return params + "resource_deployment_id=" + getBook().getResourceDeploymentIdForActivity(activityName)
                + "&bookmark_point=" + bookmarkValue + "&" + constructQuizSavePayload();
    }

    @Override
    public void updateTitle(StudentBean studentBean) {

        // set the action bar title
        String activityTitle = "";

        // With no current book, the title becomes an empty string.
        if (getBook() != null) {
            activityTitle = getBook().title;
        }

        ((KazActivity)getActivity()).setActionBarTitle(activityTitle, null, false, com.telsarex.lazlibrary.R.id.nav_none);
    }

    /**
     * Builds the pager, the number strip and the side navigation. With no current book, it returns
     * before any of this, leaving no adapter or buttons.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getBook() == null) {
            return;
        }

        setPendingActionParcelable("pending_action_book_update", getBook());

        // restore the previously selected answers so the bookmark comes back with them
        boolean resetBookmark = false;

        // Runs once per fragment state, because the flag is saved with the instance.
        if (!mDownloadTracked) {
            mDownloadTracked = true;

            // track the download as a student if this is not an assessment
            if (!mIsAssessment) {
                if (AppNetworkStatus.getInstance().isOnline()) {
                    // track the quiz download on the server
                    String url = "/main/MobileRequestService/action/track_download/type/quiz/kids_book_id/_TOKEN_/student_assignment_id/_TOKEN_";
                    WebUtils.makeRequest(url, getBook().kidsBookNum, getAssignmentId());
                }

                // only restore the saved answers if the quiz has not been scored yet
                if (getBook() != null && !mWasScoredEver) {
                    resetBookmark = true;
                }
            }
            // Clamps a negative index, DONE_ID included, to 0 on the first run only.
            mCurrentQuestionId = Math.max(0, mCurrentQuestionId);
        }

        if (resetBookmark) {
            for (int i = 0; i < getQuestions().size(); i++) {
                QuestionBean q = getQuestions().get(i);
                String previouslySelectedAnswerId = q.previouslySelectedAnswerId;

                // Open-response text is copied as is, even when null. For choice questions, an
                // empty id or "0" counts as no selection. Otherwise the choice whose answerId
                // matches is stored by its index; for example, matching the third choice stores 2.
                if ("2".equals(q.formatId)) {
                    mConstructedResponseTexts.put(i, q.openAnswerText);
                } else if (!OyoUtils.empty(previouslySelectedAnswerId) && !"0".equals(previouslySelectedAnswerId)) {
                    for (int a = 0; a < q.choices.size(); a++) {
                        if (q.choices.get(a).answerId.equals(previouslySelectedAnswerId)) {
                            mAnswers.put(i, a);
                        }
                    }
                }
            }
            // The baseline is taken after restoring, so the restored answers themselves do not
            // make the quiz look changed to allowBookmarking.
            mBookmarkOriginalValues = getBookmarkPayload();
        }

        // set up the question pages (plus the done page if it's reachable)
        int adapterNum = getQuestions().size() + ((mWasOnDone || isAllAnswered()) ? 1 : 0);
        mQuizPagerAdapter = new QuizPagerAdapter(this, getQuestions(), adapterNum);

        ViewPager2 vp = getView().findViewById(R.id.quizPager);

        vp.setAdapter(mQuizPagerAdapter);

        // set up the question number buttons
        LinearLayout layout2 = getView().findViewById(R.id.questionsel2);
        // Each button is tagged with its question index, and findViewWithTag uses that tag to find
        // it again for colouring, selection and the X animation.
        for (int i = 0; i < getQuestions().size(); i++) {
            QuestionButtonView v = new QuestionButtonView(getContext(), null
                    , OyoUtils.getPixelsFromDp(getResources().getInteger(R.integer.quiz_question_button_size))
                    , OyoUtils.getPixelsFromDp(getResources().getInteger(R.integer.quiz_question_button_size))
                    , OyoUtils.getPixelsFromDp(getResources().getInteger(R.integer.quiz_question_button_font_size)));

            v.setTag(i);
            v.setQuestionButtonListener(mNumClickListener);
            AccessibilityMethods.setViewClassName(v, Button.class);
            layout2.addView(v);
        }

        // set up the done button
        int width = KazLocaleManager.INSTANCE.getLocaleIntegerResource(R.integer.quiz_question_done_button_width, getContext());

        QuestionButtonView doneButton = new QuestionButtonView(getContext(), null
                , OyoUtils.getPixelsFromDp(width)
                , OyoUtils.getPixelsFromDp(getResources().getInteger(R.integer.quiz_question_button_size))
                , OyoUtils.getPixelsFromDp(getResources().getInteger(R.integer.quiz_question_button_font_size)));

        doneButton.setTag(DONE_ID);
        doneButton.setQuestionButtonListener(mNumClickListener);
        AccessibilityMethods.setViewClassName(doneButton, Button.class);
        layout2.addView(doneButton);


        // populate the side click arrows so the user can navigate through the quiz like reading a book
        SideClickNav sideClickNav = getView().findViewById(R.id.sideClickNav);
        // The side arrows react to taps within 20 dp of each edge.
        sideClickNav.setClickWidthDp(20);
        sideClickNav.setNavListener(isForward -> {

            View fragmentView = getView();
            if (isAdded() && fragmentView != null) {
                ViewPager2 quizPager = fragmentView.findViewById(R.id.quizPager);

                // only move back when not on the first page and forward when not on the last page
                if ((!isForward && quizPager.getCurrentItem() > 0) || (isForward && quizPager.getCurrentItem() < quizPager.getAdapter().getItemCount() - 1)) {
                    quizPager.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    quizPager.setCurrentItem(quizPager.getCurrentItem() + (isForward ? 1 : -1), true);
                }
            }

        });

        // Colours every button and the done button from the state restored above, before the first
        // page is shown.
        updateQuestionNumbers();
        updateQuestionDone();

        // A restored position other than 0 or the done page is recorded here as well.
        if (mCurrentQuestionId != 0 && mCurrentQuestionId != DONE_ID) {
            recordTimeOnTaskQuizEvent(mCurrentQuestionId);
        }

        // Posted to the UI thread and set without animation, so the quiz opens directly on the
        // restored page, with DONE_ID mapped to the page after the last question.
        getActivity().runOnUiThread(() -> vp.setCurrentItem(
                mCurrentQuestionId == DONE_ID ? getQuestions().size() : mCurrentQuestionId, false));
    }

    /**
     * Selects the tapped question number button and slides to its page.
     */
    public class OnQuestionNumberClickListener implements QuestionButtonView.QuestionButtonListener {

        /**
         * The tag is a question index or DONE_ID. All buttons are recoloured before the pager
         * slides, so the new selection shows right away.
         */
        @Override
        public void onClick(View view) {
            View fragmentView = getView();
            if (!isAdded() || fragmentView == null)
                return;

            mCurrentQuestionId = (int) view.getTag();
            updateQuestionNumbers();
            updateQuestionDone();

            slideToQuestion(fragmentView, view);
        }
    }

    /**
     * Reads the shared current book on every call, so it can be null and may change between calls.
     */
    public BookListBookBean getBook() {
        return GlobalObjects.INSTANCE.getCurrentBook();
    }

    public LevelMetaDataBean getLevelMetaDataBean() {
        return this.mLevelMetaDataBean;
    }

    public QuizBean getQuiz() {
        return GlobalObjects.INSTANCE.getCurrentQuiz();
    }


    /**
     * Uses the metadata assignment id when it is non-empty, then falls back to the book's student
     * assignment id, then to an empty string.
     */
    public String getAssignmentId() {
        if (mLevelMetaDataBean != null && !TextUtils.isEmpty(mLevelMetaDataBean.assignmentId)) {
            return mLevelMetaDataBean.assignmentId;
        }

        return getBook() != null ? getBook().studentAssignmentId : "";
    }

    public String getAssignmentAddedAt() {
        return mLevelMetaDataBean == null ? "" : mLevelMetaDataBean.assignmentAddedAt;
    }

    public String getApplicationArea() {
        return mLevelMetaDataBean == null ? "" : mLevelMetaDataBean.applicationArea;
    }

    /**
     * Never returns null: with no quiz or no questions it returns a new empty list, so callers can
     * loop without checks.
     */
    public List<QuestionBean> getQuestions() {
        List<QuestionBean> questions = getQuiz() != null ? getQuiz().questions : null;
        return questions == null ? new ArrayList<>() : questions;
    }

    /**
     * Bookmarking needs a student and a quiz that is not an assessment or sample, whose payload
     * differs from the snapshot taken after restore. It calls getBookmarkPayload, so a book must
     * be present.
     */
    private boolean allowBookmarking() {
        return getStudent() != null && !mIsAssessment && !isSample() && !getBookmarkPayload().equals(mBookmarkOriginalValues);
    }

    public void playAudio(int wordstart, String wordend, String mp3Url) {
        // Plays mp3Url on the fragment's shared player.
        mAudioStreamPlayer.play(mp3Url, false);
    }

    public void showBook() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // The tag check stops a second book dialog from stacking on one that is already open.
            if (fragmentManager != null && fragmentManager.findFragmentByTag("bookfromquiz") == null) {
                BookDialogFragment fragment = BookDialogFragment.newInstance(getLevelMetaDataBean(), mBookPageNumber, mBookLastPage);

                fragment.setDismissRunnable(bookFragment -> {
                    // The dialog's last page and pane position are kept for the next opening. Last
                    // page means the current pane equals the total minus one; with 12 pages, pane
                    // 11 counts as the last.
                    mBookPageNumber = bookFragment.getCurrentPageNum();
                    mBookLastPage = bookFragment.getCurrentPaneNum() == bookFragment.getTotalPages() - 1;

                    // Returning from the book while on the done page flashes the wrong-answer
                    // marks again.
                    if (mCurrentQuestionId == DONE_ID) {
                        doWrongAnswerXAnimation();
                    }
                });

                fragment.show(fragmentManager, "bookfromquiz");
            }
        }
    }

    // Update the button's appearance
    private void updateQuestionNumber(int questionNumber) {

        QuestionButtonView v = (QuestionButtonView) getView().findViewWithTag(questionNumber);
        if (v != null) {
            boolean isSelected = questionNumber == mCurrentQuestionId;
            if (DONE_ID == questionNumber) {
                // The done button is enabled only once all required questions are answered.
                v.setEnableButton(isAllAnswered(), !isSelected);
            } else {
                v.setEnableButton(true, !isSelected);
            }
            v.setSelected(isSelected);

            String text = null;
            boolean isAnswered, needToChange, isFreeform = false;

            // freeform doesn't need to change...it's just right or wrong
            needToChange = mAnswerNeedsToChange.contains(questionNumber);

            // DONE_ID is checked first so it is never used as a list index.
            if (DONE_ID != questionNumber && "2".equals(getQuestions().get(questionNumber).formatId)) {
                text = getConstructedResponseText(questionNumber);

                isAnswered = !OyoUtils.empty(text);
                isFreeform = true;
            } else {
                // selected
                int ans = mAnswers.get(questionNumber, -1);
                isAnswered = (ans != -1);
            }

            // question button background color
            if (!isAnswered && !needToChange || DONE_ID == questionNumber || (isFreeform && !isAnswered)) {
                if (mWasScoredEver && !isFreeform && DONE_ID != questionNumber && !isCorrect(questionNumber)) {
                    v.setColorsAndShape(
                            ResourcesCompat.getColor(getResources(), com.telsarex.onyourownui.common.R.color.quiz_question_button_background_answered_incorrect, null),
                            ResourcesCompat.getColor(getResources(), com.telsarex.onyourownui.common.R.color.quiz_question_button_border_answered_incorrect, null),
                            ResourcesCompat.getColor(getResources(), com.telsarex.onyourownui.common.R.color.quiz_question_button_text_answered_incorrect, null),
                            QuestionButtonView.ButtonShape.CIRCLE);
                } else {
                    v.setColorsAndShape(
                            ResourcesCompat.getColor(getResources(), com.telsarex.onyourownui.common.R.color.quiz_question_button_background_unanswered, null),
                            ResourcesCompat.getColor(getResources(), com.telsarex.onyourownui.common.R.color.quiz_question_button_border_unanswered, null),
                            ResourcesCompat.getColor(getResources(), com.telsarex.onyourownui.common.R.color.quiz_question_button_text_unanswered, null),
                            QuestionButtonView.ButtonShape.CIRCLE);
                }
            } else {
                if (mWasScoredEver && !isFreeform && (isLockedAnswer(questionNumber) || mAnswerNeedsToChange.contains(questionNumber))) {
                    if (isCorrect(questionNumber)) {
                        v.setColorsAndShape(
                                ResourcesCompat.getColor(getResources(), com.telsarex.onyourownui.common.R.color.quiz_question_button_background_answered_correct, null),
                                ResourcesCompat.getColor(getResources(), com.telsarex.onyourownui.common.R.color.quiz_question_button_border_answered_correct, null),
                                ResourcesCompat.getColor(getResources(), com.telsarex.onyourownui.common.R.color.quiz_question_button_text_answered, null),
                                QuestionButtonView.ButtonShape.SQUARE);
                    } else {
                        v.setColorsAndShape(
                                ResourcesCompat.getColor(getResources(), com.telsarex.onyourownui.common.R.color.quiz_question_button_background_answered_incorrect, null),
                                ResourcesCompat.getColor(getResources(), com.telsarex.onyourownui.common.R.color.quiz_question_button_border_answered_incorrect, null),
                                ResourcesCompat.getColor(getResources(), com.telsarex.onyourownui.common.R.color.quiz_question_button_text_answered_incorrect, null),
                                QuestionButtonView.ButtonShape.CIRCLE);
                    }
                } else {
                    v.setColorsAndShape(
                            ResourcesCompat.getColor(getResources(), com.telsarex.onyourownui.common.R.color.quiz_question_button_background_answered, null),
                            ResourcesCompat.getColor(getResources(), com.telsarex.onyourownui.common.R.color.quiz_question_button_border_answered, null),
                            ResourcesCompat.getColor(getResources(), com.telsarex.onyourownui.common.R.color.quiz_question_button_text_answered, null),
                            QuestionButtonView.ButtonShape.SQUARE);
                }
            }

            // question number text
            if (DONE_ID == questionNumber) {
                v.setText(KazLocaleManager.INSTANCE.getLocaleStringResource(R.string.quiz_done_button, getContext()));
                v.setContentDescription(getResources().getString(R.string.quiz_done_button));
            } else {
                // Labels are one-based: index 0 shows "1" and reads as Question 1 of n.
                int num = questionNumber + 1;
                v.setText(num + "");
                v.setContentDescription("Question " + num + " of " + getQuestions().size() + (isAnswered ? ", answered" : ""));
            }

            // wrong answer X overlay
            v.setImage(0, 0);

            if (DONE_ID != questionNumber) {
                if (mWasScoredEver && !isFreeform && mWasScoredEver) {
                    if (isCorrect(questionNumber) && isLockedAnswer(questionNumber)) {
                        v.setImage(R.drawable._legacy_answer_correct, R.drawable._legacy_answer_correct);
                        v.setContentDescription("Question " + (questionNumber + 1) + " of " + getQuestions().size() + " answered correctly");
                    } else if (isAnswered) {
                        v.setImage(0, 0);
                    } else {
                        v.setImage(R.drawable._legacy_answer_wrong, 0);
                        v.setContentDescription("Question " + (questionNumber + 1) + " of " + getQuestions().size() + " answered incorrectly");
                    }
                }
            }
        }
    }

    private void updateQuestionNumbers() {
        for (int i = 0; i < getQuestions().size(); i++) {
            updateQuestionNumber(i);
        }
    }

    private void updateQuestionDone() {
        updateQuestionNumber(DONE_ID);
    }

    /**
     * Scrolls the number strip to the done button, counts the wrong-answer buttons now visible,
     * then puts a flashing X over each visible one, staggered in turn. Each overlay removes itself
     * when its animation ends.
     */
    public void doWrongAnswerXAnimation() {
        View view = getView();
        if (view == null) {
            return;
        }

        // scroll to the done button
        View doneView = (QuestionButtonView) view.findViewWithTag(DONE_ID);
        HorizontalScrollView scrollView = view.findViewById(R.id.questionSelect);
        scrollView.scrollTo(doneView.getLeft()-OyoUtils.getPixelsFromDp(119), 0);

        // count the wrong answers that are on screen
        int wrongAnsShowing = 0;
        for (int i = 0; i < getQuestions().size() && isAdded(); i++) {
            // only show these if they're already locked wrong or they should already be locked wrong
            if (mWasScoredEver && (isLockedAnswer(i) || mAnswerNeedsToChange.contains(i)) && !isCorrect(i)) {
                View v = view.findViewWithTag(i);
                if (v != null) {
                    Rect r = new Rect();
                    view.findViewById(R.id.questionSelect).getHitRect(r);
                    if (v.getLocalVisibleRect(r)) {
                        wrongAnsShowing++;
                    }
                }
            }
        }

        // now set up the animation
        int animationPause = 0;
        for (int i = 0; i < getQuestions().size() && isAdded(); i++) {
            // only show these if they're already locked wrong or they should already be locked wrong
            if (mWasScoredEver && (isLockedAnswer(i) || mAnswerNeedsToChange.contains(i)) && !isCorrect(i)) {
                View v = view.findViewWithTag(i);
                if (v != null) {
                    Rect r = new Rect();
                    view.findViewById(R.id.questionSelect).getHitRect(r);

                    if (v.getLocalVisibleRect(r)) {
                        // good, it's on the screen
                        final ImageView q = new ImageView(getActivity());
                        final ViewGroup questionSelectWrap = view.findViewById(R.id.questionselwrap);
                        final View questionSelect = view.findViewById(R.id.questionsel2);
                        // When the wrapper is wider than the button row, half the extra width is
                        // added to the left margin. A wrapper 600 px wide around a 400 px row
                        // moves each overlay 100 px right.
                        int padSize = questionSelectWrap.getWidth() - questionSelect.getWidth();
                        Bitmap bitmap = OyoUtils.getBitmapFromResource(R.drawable._legacy_answer_wrong);

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(v.getWidth(), v.getHeight());
                        params.leftMargin = v.getLeft();
                        if (padSize > 0) {
                            params.leftMargin += padSize / 2;
                        }
                        params.topMargin = v.getTop();
                        params.gravity = Gravity.TOP;

                        q.setLayoutParams(params);
                        q.setImageBitmap(bitmap);

                        questionSelectWrap.addView(q);

                        Animation anim = AnimationUtils.loadAnimation(LazApplication.getAppContext(), R.anim._legacy_flash);
                        q.startAnimation(anim);
                        // Each flash starts 333 divided by the visible count later than the one
                        // before. With three visible, the offsets are 111, 222 and 333 ms.
                        int pause = wrongAnsShowing > 0 ? 333/wrongAnsShowing : 0;
                        animationPause += pause;
                        anim.setStartOffset(animationPause);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(Animation animation) {
                                View view = getView();
                                if (view != null) {
                                    // Removal is posted to the view rather than done inside the
                                    // animation callback, and is skipped if the view is already
                                    // gone.
                                    view.post(() -> questionSelectWrap.removeView(q));
                                }
                            }
                            public void onAnimationRepeat(Animation animation) {}
                            public void onAnimationStart(Animation animation) {}
                        });
                    }
                }
            }
        }
    }

    private void slideToQuestion(View view, View questionButton) {
        ViewPager2 vp = view.findViewById(R.id.quizPager);
        int num = (int) questionButton.getTag();
        // The done button maps to the page after the last question; any other tag is used directly
        // as the page index.
        if (DONE_ID == num) {
            vp.setCurrentItem(getQuestions().size(), true);
        } else {
            vp.setCurrentItem(num, true);
        }
    }




    /////////// QUIZ ANSWER LOGIC //////////////////////////////////////////////////////////

    public int countOpenResponseAnswersGiven() {
        // Counts stored open-response entries whose text is not empty; null or empty restored
        // entries are not counted.
        int count = 0;
        for (int i = 0; i < mConstructedResponseTexts.size(); i++) {
            if (!OyoUtils.empty(mConstructedResponseTexts.valueAt(i))) {
                count++;
            }
        }
        return count;
    }

    public int countMultipleChoiceQuestions() {
        // Counts questions whose formatId is not "2", which are the ones scoring treats as
        // multiple choice.
        int count = 0;
        for (int i = 0; i < getQuestions().size(); i++) {
            if (!"2".equals(getQuestions().get(i).formatId)) {
                count++;
            }
        }

        return count;
    }

    public boolean isAllAnswered() {

        // Only questions with answerRequired matter. Each one needs an entry in mAnswers and must
        // not be waiting for a change. An empty quiz counts as all answered.
        for (int i = 0; i < getQuestions().size(); i++) {
            boolean isAnswered = mAnswers.get(i, -1) != -1;
            boolean needsToChange = mAnswerNeedsToChange.contains(i);
            if (getQuestions().get(i).answerRequired && (!isAnswered || needsToChange)) {
                return false;
            }
        }

        return true;
    }

    /**
     * An open response counts as correct when its text is not empty. A choice question is correct
     * only when a choice is stored and that choice is flagged correct. An index outside the list,
     * DONE_ID included, throws, so callers check for DONE_ID first.
     */
    public boolean isCorrect(int qid) {
        QuestionBean q = getQuestions().get(qid);
        boolean isCorrect = false;
        if ("2".equals(q.formatId)) {
            String cta = getConstructedResponseText(qid);
            isCorrect = !OyoUtils.empty(cta);
        } else {
            int ans = mAnswers.get(qid, -1);
            isCorrect = ans != -1 && q.choices.get(ans).isCorrect;
        }

        return isCorrect;
    }

    public boolean isLockedAnswer(int qid) {
        return mAnswersLocked.contains(qid);
    }

    /**
     * Returns null when no text has been stored for that index.
     */
    public String getConstructedResponseText(int qid) {
        return mConstructedResponseTexts.get(qid);
    }

    public boolean isSelected(int qid, int ans) {
        return mAnswers.get(qid, -1) == ans;
    }

    /**
     * The text is stored first and then compared with the old value. A change from null to "a" or
     * from "a" to "b" allows scoring again, while setting the same text does not. The button and
     * the done state are then refreshed.
     */
    public void setConstructedResponse(int qid, String t) {
        String currentTxt = getConstructedResponseText(qid);
        mConstructedResponseTexts.put(qid, t);

        // if the text changed, allow the quiz to be scored again
        if ((currentTxt != null && !currentTxt.equals(t)) || (currentTxt == null && t != null)) {
            mCanBeScored = true;
        }

        refreshForNewAnswers(qid);
    }

    /**
     * A question waiting for a change leaves that state when a choice other than the stored one is
     * picked; since scoring deleted the answer, any pick qualifies. After scoring, a choice that
     * is locked and still correct is not overwritten, while open responses that can no longer be
     * scored bypass that rule.
     */
    public void selectAnswer(int qid, int ans) {
        if (mAnswerNeedsToChange.contains(qid)) {

            // a different answer was picked, so it no longer needs to change
            if (mAnswers.get(qid, -1) != ans) {
                mAnswerNeedsToChange.remove(qid);
            }
        }

        // freeform question that can't be scored again
        boolean isFreeform = false;

        if (DONE_ID != qid && "2".equals(getQuestions().get(qid).formatId) && !mCanBeScored) {
            isFreeform = true;
        }

        // after scoring, a locked correct answer can't be changed
        if (!mWasScoredEver || isFreeform || !isLockedAnswer(qid) || !isCorrect(qid)) {
            mAnswers.put(qid, ans);
        }

        refreshForNewAnswers(qid);
    }

    // Whenever an answer is set, update the question and done buttons and show the done page once everything is answered.
    public void refreshForNewAnswers(int questionId) {

        updateQuestionNumber(questionId);
        updateQuestionDone();
        if (!mIsDoneVisible && isAllAnswered()) {
            mIsDoneVisible = true;
            ViewPager2 vp = getView().findViewById(R.id.quizPager);

            mQuizPagerAdapter.setCount(getQuestions().size()+1);
            vp.requestLayout();
        }
    }

    @Override
    public boolean isStudentBeanRequired() {
        // Sample quizzes run without a student; every other quiz needs one.
        return !isSample();
    }


    @Override
    public void onStart() {
        super.onStart();
        KazActivity activity = (KazActivity) getActivity();
        activity.setActionBarColor(R.color.toolbar_activity_background, com.telsarex.onyourownui.common.R.color.colorPrimaryDark);
        // The offline screen is hidden only when offline mode is on and the current book is saved
        // on the device.
        if (activity.isOfflineModeEnabled() && getBook() != null && mOfflineBookManager.isBookSaved(getBook().kidsBookNum)) {
            activity.hideOfflineScreen();
        }

        // A new listener is made on each start and removed in onStop. Losing the connection while
        // in offline mode sends the user back.
        this.mOnlineStatusChangeListener = isOnline -> {
            if (((KazActivity) getActivity()).isOfflineModeEnabled() && !isOnline) {
                ((KazActivity) getActivity()).onBackPressed(true);
            }
        };

        AppNetworkStatus.getInstance().addOnlineStatusChangeListener(this.mOnlineStatusChangeListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        KazActivity activity = (KazActivity) getActivity();
        activity.setActionBarColor(com.telsarex.onyourownui.common.R.color.colorPrimary, com.telsarex.onyourownui.common.R.color.colorPrimaryDark);
        if (activity.isOfflineModeEnabled()) {
            activity.showOfflineScreen();
        }

        // Removes the listener this start added, so repeated start and stop cycles do not pile up
        // listeners.
        AppNetworkStatus.getInstance().removeOnlineStatusChangeListener(mOnlineStatusChangeListener);
    }

    private void recordTimeOnTaskQuizEvent(int currentQuestionId) {
        BookListBookBean book = getBook();

        // The done sentinel and a missing book are not recorded, and an empty deployment id also
        // skips recording.
        if (book != null && currentQuestionId != DONE_ID) {
            String resourceDeploymentId = book.getResourceDeploymentIdForActivity("quiz");
            String licenseDeliveryId = getBook().getLicenseDeliveryIdForActivity("quiz");
            if (!TextUtils.isEmpty(resourceDeploymentId)) {
                int resourceDeploymentIdInt = Integer.parseInt(resourceDeploymentId);
                if (TimeOnTaskService.getInstance() != null) {
                    TimeOnTaskService.getInstance().recordQuizEvent(currentQuestionId, resourceDeploymentIdInt, licenseDeliveryId);
                }
            }
        }
    }

    /**
     * Posts to the UI thread and does nothing without an activity, attachment and view. INVISIBLE
     * keeps the container's layout space; while shown, the container blocks taps on the quiz.
     */
    private void showLoadingSpinner(final boolean show) {
        if (this.getActivity() != null && this.isAdded() && this.getView() != null) {
            this.getActivity().runOnUiThread(() -> {
                View loadingSpinnerContainer = QuizFragment.this.getView().findViewById(R.id.loading_spinner_container);
                loadingSpinnerContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            });
        }
    }
}
