/*
 * Runs the quiz screen for one book: a pager of question pages with an optional final "Done" page,
 * a scrollable bar of numbered buttons kept in step with the pager, per-question audio, and
 * scoring with re-quizzing. Answers live in mAnswers as question index to choice index; each pick
 * refreshes the buttons and adds the Done page once every question is answered. Selecting the Done
 * page posts all answers to the server, and QuizSaveRunnable then splits the questions into a
 * locked (correct) set and a needs-to-change (wrong) set and stores the results. Leaving the Done
 * page while wrong answers remain reopens scoring and hides the Done page until each wrong answer
 * is changed. Answer picks, page changes and scoring write bookmark and score deltas into the
 * results bean returned to the caller, and a finishing activity bookmarks the partial answers on
 * the server. launchQuiz fetches the questions and QuizRunnable starts the matching quiz activity.
 */
package com.telsarex.onyourown.activityfragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.activities.QuizActivity;
import com.telsarex.onyourown.adapters.QuizPagerAdapter;
import com.telsarex.onyourown.beans.ActivityResultsIntentBean;
import com.telsarex.onyourown.beans.BookBean;
import com.telsarex.onyourown.beans.QuestionBean;
import com.telsarex.onyourown.beans.QuizResultsBean;
import com.telsarex.onyourown.beans.StudentBean;
import com.telsarex.onyourown.components.AudioStreamPlayer;
import com.telsarex.onyourown.components.BusyDialogFragment;
import com.telsarex.onyourown.components.QuestionButtonView;
import com.telsarex.onyourown.components.SideClickNav;
import com.telsarex.onyourown.components.TouchListener;
import com.telsarex.onyourown.components.ViewPagerCatch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

public class QuizFragment extends Fragment {
    /**
     * Result of the latest scoring. It is null before any scoring and is set back to null when
     * leaving the Done page reopens scoring.
     */
    public QuizResultsBean mResults;

    ArrayList<QuestionBean> mQuestions;
    BookBean mBook;
    StudentBean mStudent;

    protected ActivityResultsIntentBean mActivityResultsIntentBean;

    /**
     * One listener is shared by every number button. The page-change listener and the
     * scoring-failure path also call it directly, passing a null touch listener.
     */
    OnQuestionNumberClickListener mNumClickListener = new OnQuestionNumberClickListener(this);
    /**
     * Wall-clock milliseconds of the last pause that was not a finish. Zero means no pause is
     * pending, and onResume resets it to zero.
     */
    private long mAppPauseTime;
    private AudioStreamPlayer mAudioStreamPlayer;
    private MyHandler mMyHandler = new MyHandler(this);
    /**
     * Token for the latest pending scroll of the number bar. A delayed scroll runs only if this
     * still holds the token it was posted with, so a newer slide or a touch on the bar cancels it.
     */
    UUID mPickQuestionId;

    /**
     * Holds DONE_ID while the Done button or page is selected, so code reading it as a page index
     * clamps it or checks for DONE_ID first.
     */
    int mCurrentQuestionId = 0;  //synonymous with page - zero-based

    /**
     * Page to reopen the book at. It is filled from the book's returned results in
     * onActivityResult and passed back by showBook.
     */
    private int mBookPageNumber = 0;
    private boolean mBookLastPage = false;

    //Stuff for re-quiz
    boolean mCanBeScored = true;
    /**
     * True once the Done page has been added to the pager count by selectAnswer. Leaving the Done
     * page clears it so the page can be added again after wrong answers are changed.
     */
    boolean mIsDoneVisible = false;
    /**
     * Set when the Done page is selected. The next selection of a question page checks it to
     * decide whether to reopen scoring.
     */
    boolean mWasOnDone = false;
    /**
     * Set by the first successful scoring. From then on the number buttons use the answered
     * colours and show correct or wrong marks.
     */
    boolean mWasScoredEver = false;
    /**
     * A missing key reads as -1 and means unanswered. For example, {0 -> 2} means the first
     * question's third choice is picked.
     */
    SparseIntArray mAnswers = new SparseIntArray(15);  //value is zero-based
    /**
     * Questions found wrong at a scoring whose answer has not been changed since. While it is
     * non-empty, isAllAnswered is false and the Done button stays disabled.
     */
    HashSet<Integer> mAnswerNeedsToChange = new HashSet<Integer>();
    /**
     * Questions found correct at any scoring. Nothing in this class removes entries, so its size
     * counts correct questions across re-scorings and is compared with the server's count in
     * checkMatch.
     */
    HashSet<Integer> mAnswersLocked = new HashSet<Integer>();

    /**
     * Question index of the sound button currently marked as playing, or -1 when none is.
     */
    public int playingQuestionNum = -1;
    public String playingSoundButtonTag = null;
    boolean mIsPlaying;

    /**
     * Tag of the Done number button, and the value mCurrentQuestionId takes when Done is selected.
     * Question tags start at 0, so the two cannot collide.
     */
    int DONE_ID = -999;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key is the field name, and onCreate reads back the same keys. Renaming one on only
        // one side loses that value after recreation.
        outState.putParcelable("mResults", mResults);
        
        outState.putParcelableArrayList("mQuestions", mQuestions);
        outState.putParcelable("mBook", mBook);
        outState.putParcelable("mStudent", mStudent);

        outState.putInt("mCurrentQuestionId", mCurrentQuestionId);
        outState.putInt("mBookPageNumber", mBookPageNumber);
        outState.putBoolean("mBookLastPage", mBookLastPage);
        outState.putParcelable("mActivityResultsIntentBean", mActivityResultsIntentBean);

        outState.putBoolean("mCanBeScored", mCanBeScored);
        outState.putBoolean("mIsDoneVisible", mIsDoneVisible);
        outState.putBoolean("mWasOnDone", mWasOnDone);
        outState.putBoolean("mWasScoredEver", mWasScoredEver);
        // SparseIntArray is neither Serializable nor Parcelable, so it is stored as a map and
        // turned back with mapToSparse in onCreate.
        outState.putSerializable("mAnswers", OyoUtils.sparseToMap(mAnswers));
        outState.putSerializable("mAnswerNeedsToChange", mAnswerNeedsToChange);
        outState.putSerializable("mAnswersLocked", mAnswersLocked);
        outState.putLong("mAppPauseTime", mAppPauseTime);
        outState.putInt("playingQuestionNum", playingQuestionNum);
        outState.putString("playingSoundButtonTag", playingSoundButtonTag);
        outState.putBoolean("mIsPlaying", mIsPlaying);
    }

    /**
     * @return true if we're allowed to bookmark our quiz progress in our activity results bean
     */
    final boolean allowBookmarking() {
        // The non-short-circuit & evaluates every term, so mBook must already be set here. Each
        // getActivity null check guards only its own term, and any single false term blocks
        // bookmarking.
        QuizActivity quizActivity = (QuizActivity) getActivity();

        boolean ret = true;
        ret = ret & (mStudent != null);  //needs student 
        ret = ret & (quizActivity != null && quizActivity.getFrom() != 6);  //need to not be part of the assessment flow
        ret = ret & (quizActivity != null && quizActivity.getFrom() != 2);  //need to not be launched from source 2
        ret = ret & (mBook.quizDone == false);  //need to not be quiz done already
        ret = ret & (mAnswers.size() > 0);  //need to have an answer to save
        return ret;
    }

    @Override
    public void onPause() {
        super.onPause();

        // With no activity attached, nothing is done. A finishing activity releases the player and
        // bookmarks; an ordinary pause only pauses the audio and records the time.
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                mAudioStreamPlayer.shutdown();

                //bookmark the quiz
                if (allowBookmarking()) {
                    //build map
                    StringBuilder map = new StringBuilder();
                    // Builds "q_<questionId>/<answerId>" pairs joined by "/" for answered
                    // questions only, so skipped questions leave gaps. The page sent is the
                    // current index plus one, clamped at zero first, so Done (-999) is sent as
                    // page 1.
                    for (int i = 0; i < mQuestions.size(); i++) {
                        int answerChoice = mAnswers.get(i, -1);
                        if (answerChoice != -1) {
                            if (map.length() > 0) {
                                map.append("/");
                            }
                            //question_id / answer_id
                            map.append("q_");
                            map.append(mQuestions.get(i).questionId);
                            map.append("/");
                            map.append(mQuestions.get(i).choices.get(answerChoice).answerId);
                        }
                    }
                    //call save
                    WebUtils.makeRequest("/main/MobileRequestService/action/bookmark_incomplete_quiz/bookmark_point/_TOKEN_/_TOKEN_",
                            (Math.max(0, mCurrentQuestionId) + 1) + "", map.toString());
                }
            }
            else {
                // The timestamp lets onResume decide whether to reset the player or continue the
                // paused audio.
                mAppPauseTime = System.currentTimeMillis();
                mAudioStreamPlayer.pauseAudio();
            }
        }
    }

    @Override
    public void onResume() {
        // After a pause longer than 5000 ms the player is reset, so playback is not resumed. For
        // example, resuming 6 s after the pause resets, while resuming after 3 s continues any
        // playing sound.
        if (mAppPauseTime > 0 && System.currentTimeMillis() - mAppPauseTime > 5000L) {
            mAudioStreamPlayer.reset();
        }
        else {
            // Re-marking the playing button before unpausing calls setValues with the same
            // question. That turns the old mark off first and lets ready() turn it back on.
            if (mIsPlaying && playingSoundButtonTag != null) {
                mMyHandler.setValues(playingQuestionNum, playingSoundButtonTag);
                mAudioStreamPlayer.unpause();
            }
        }

        // Clearing the timestamp keeps a later resume without a new pause from being judged
        // against an old time.
        mAppPauseTime = 0;
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps its fields and its player across configuration changes, so the
        // restore below runs only when the fragment itself was recreated.
        setRetainInstance(true);  //fragment does not get killed

        // All saved fields are read back with the keys used in onSaveInstanceState. A null bundle
        // keeps the field initialisers, or the retained values.
        if (savedInstanceState != null) {
            mResults = savedInstanceState.getParcelable("mResults");

            mQuestions = savedInstanceState.getParcelableArrayList("mQuestions");
            mBook = savedInstanceState.getParcelable("mBook");
            mStudent = savedInstanceState.getParcelable("mStudent");

            mCurrentQuestionId = savedInstanceState.getInt("mCurrentQuestionId");
            mBookPageNumber = savedInstanceState.getInt("mBookPageNumber");
            mBookLastPage = savedInstanceState.getBoolean("mBookLastPage");
            mActivityResultsIntentBean = savedInstanceState.getParcelable("mActivityResultsIntentBean");

            mCanBeScored = savedInstanceState.getBoolean("mCanBeScored");
            mIsDoneVisible = savedInstanceState.getBoolean("mIsDoneVisible");
            mWasOnDone = savedInstanceState.getBoolean("mWasOnDone");
            mWasScoredEver = savedInstanceState.getBoolean("mWasScoredEver");
            mAnswers = OyoUtils.mapToSparse((HashMap<Integer, Integer>) savedInstanceState.getSerializable("mAnswers"));
            mAnswerNeedsToChange = (HashSet<Integer>) savedInstanceState.getSerializable("mAnswerNeedsToChange");
            mAnswersLocked = (HashSet<Integer>) savedInstanceState.getSerializable("mAnswersLocked");
            mAppPauseTime = savedInstanceState.getLong("mAppPauseTime");
            playingQuestionNum = savedInstanceState.getInt("playingQuestionNum");
            playingSoundButtonTag = savedInstanceState.getString("playingSoundButtonTag");
            mIsPlaying = savedInstanceState.getBoolean("mIsPlaying");
        }

        // The player is created only once. A retained instance keeps its existing player, which
        // stays tied to this fragment's handler.
        if (mAudioStreamPlayer == null) {
            mAudioStreamPlayer = new AudioStreamPlayer(mMyHandler, -1);
        }
    }

    /**
     * Mark the playing sound button and start playing the audio at the given url.
     */
    public void playAudio(int questionNum, String tag, String url) {
        // setValues first turns off the mark on any previously playing button, then records the
        // new question and tag for the handler's ready() callback.
        mMyHandler.setValues(questionNum, tag);
        mAudioStreamPlayer.play(url, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quiz_fragment, container, false);
    }

    /**
     * Show the book for the user to resume where they were at.
     * (Note that this relies on mBookPageNumber having been updated to the page to resume to!)
     */
    public void showBook() {
        BookFragment.launchBook(null, this, mBook, mStudent, 1, mBookPageNumber, mBookLastPage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // True only on a first load of a quiz that is not already done. Only then are the server's
        // previously selected answers copied into mAnswers.
        boolean weCreatedQuiz = false;
        Intent resultsIntent = new Intent();

        // The fields are read from the launching intent only when neither the saved state nor the
        // retained instance supplied them.
        if (mBook == null || mQuestions == null) {
            mBook = getActivity().getIntent().getExtras().getParcelable("book");
            mStudent = getActivity().getIntent().getExtras().getParcelable("student");
            mQuestions = getActivity().getIntent().getParcelableArrayListExtra("questions");
            mCurrentQuestionId = getActivity().getIntent().getExtras().getInt("startQuestionNum");
            // A negative start question from the intent is clamped to the first page.
            mCurrentQuestionId = Math.max(0, mCurrentQuestionId);

            mActivityResultsIntentBean = getActivity().getIntent().getParcelableExtra("activityResultsIntentBean");
            // Without a bean from the caller, a fresh one is used so that the bookmark and score
            // fields below can always be written.
            if (mActivityResultsIntentBean == null) {
                mActivityResultsIntentBean = new ActivityResultsIntentBean();
            }

            // Reports the quiz download only when both the book and the questions are present.
            if (mBook != null && mQuestions != null) {
                //track download
                WebUtils.makeRequest("/main/MobileRequestService/action/track_download/type/quiz/kids_book_id/_TOKEN_/student_assignment_id/_TOKEN_", mBook.kidsBookNum, mBook.assignmentId);
            }

            weCreatedQuiz = mBook != null && mBook.quizDone == false;
        }

        // The result Intent is registered before its extra is added. The same bean object is later
        // changed by answer picks, page changes and scoring.
        getActivity().setResult(Activity.RESULT_OK, resultsIntent);
        resultsIntent.setExtrasClassLoader(BookFragment.class.getClassLoader());
        resultsIntent.putExtra("activityResultsIntentBean", mActivityResultsIntentBean);

        //display
        if (mBook != null && mQuestions != null) {
            // The book number is copied into the results bean on every load, including a restore.
            mActivityResultsIntentBean.kidsBookNum = mBook.kidsBookNum;

            if (weCreatedQuiz) {  //restore previously selected answers
                for (int i = 0; i < mQuestions.size(); i++) {
                    QuestionBean bean = mQuestions.get(i);
                    String previouslySelectedAnswerId = bean.previouslySelectedAnswerId;
                    // An empty id or "0" counts as no earlier answer.
                    if (OyoUtils.empty(previouslySelectedAnswerId) == false && "0".equals(previouslySelectedAnswerId) == false) {
                        //set it
                        for (int j = 0; j < bean.choices.size(); j++) {
                            // Stores the zero-based index of the choice whose answerId matches.
                            // For example, a match at the third choice stores 2.
                            if (bean.choices.get(j).answerId.equals(previouslySelectedAnswerId)) {
                                //store 0 indexing
                                mAnswers.put(i, j);
                            }
                        }
                    }
                }
            }

            ((TextView) getView().findViewById(R.id.myTitleText)).setText(mBook.title);
            // The link to the book takes part in the centring only when reading is allowed;
            // otherwise -1 is passed in its place.
            OyoUtils.doTitleBarCentering(this, mBook.readAllowed ? R.id.quizToBookRow : -1, R.id.titleBlock, R.id.titlerow);

            int initialCount = mQuestions.size();
            // One extra page is counted for Done when it was showing before or every answer is
            // already final. For example, 10 questions, all answered and none needing change, give
            // 11 pages.
            initialCount += mWasOnDone || isAllAnswered() ? 1 : 0;
            QuizPagerAdapter qpa = new QuizPagerAdapter(this, mQuestions, initialCount);
            ViewPager vp = getView().findViewById(R.id.quizPager);
            vp.setPageMargin(OyoUtils.getPixelsFromDp(20));
            vp.setPageMarginDrawable(R.drawable.quiz_gap);
            vp.setAdapter(qpa);

            //setup the question numbers
            LinearLayout numBar = getView().findViewById(R.id.questionsel2);
            // Each button's tag is its zero-based question index. updateQuestionNumber, the page
            // listener and slideToQuestion find buttons by that tag.
            for (int i = 0; i < mQuestions.size(); i++) {
                QuestionButtonView qb = new QuestionButtonView(getActivity(), null, OyoUtils.getPixelsFromDp(53),
                        OyoUtils.getPixelsFromDp(53), OyoUtils.getPixelsFromDp(40));
                qb.setTag(i);
                qb.setQuestionButtonListener(mNumClickListener);
                numBar.addView(qb);
            }
            // The Done button is built like the question buttons except for its last size
            // argument, and it is tagged DONE_ID.
            QuestionButtonView qb = new QuestionButtonView(getActivity(), null, OyoUtils.getPixelsFromDp(53),
                    OyoUtils.getPixelsFromDp(53), OyoUtils.getPixelsFromDp(16));
            qb.setTag(DONE_ID);
            qb.setQuestionButtonListener(mNumClickListener);
            numBar.addView(qb);

            //stop auto-scrolling of quiz numbers when touch starts
            HorizontalScrollView questionSelect = getView().findViewById(R.id.questionSelect);
            // A new token makes any pending delayed scroll from slideToQuestion skip, so a user's
            // drag is not overridden. Returning false lets the scroll view still handle the touch.
            questionSelect.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mPickQuestionId = UUID.randomUUID();
                    return false;
                }
            });

            //Setup link to book
            FrameLayout ql = getView().findViewById(R.id.quizToBookRow);
            // Without read permission the link row is removed from the layout rather than left
            // disabled.
            if (mBook.readAllowed) {
                ql.setClickable(true);
                ql.setOnTouchListener(new TouchListener(null, new TouchListener.TouchClickListener() {
                    @Override
                    public void onTouchClick(int touchEvent, View v, TouchListener touchListener) {
                        touchListener.allowRapidClicks(v);
                        showBook();
                    }
                }, true));
            }
            else {
                ql.setVisibility(View.GONE);
            }

            //add side navigation
            SideClickNav sc = getView().findViewById(R.id.sideClickNav);
            // Taps within 20 dp of either edge page the quiz. A left-edge event moves one page
            // forward and a right-edge event one page back.
            sc.setClickWidthDp(20);
            sc.setNavListener(new SideClickNav.OnNavListener() {
                @Override
                public void navEvent(boolean left) {
                    View view = getView();
                    if (!isAdded() || view == null) {
                        return;
                    }
                    ViewPager vpx = view.findViewById(R.id.quizPager);

                    boolean ok = false;
                    // A move is allowed only if it stays in range. For example, with 11 pages on
                    // page 10 a left event is refused, and on page 0 a right event is refused.
                    ok = !left && vpx.getCurrentItem() > 0;
                    ok = ok || (left && vpx.getCurrentItem() < vpx.getAdapter().getCount() - 1);
                    if (ok) {
                        vpx.playSoundEffect(SoundEffectConstants.CLICK);
                        vpx.setCurrentItem(vpx.getCurrentItem() + (left ? 1 : -1), true);
                    }
                }
            });

            //sync up the question numbers with the quiz changing
            vp.setOnPageChangeListener(new SimpleOnPageChangeListener() {
                // Called whenever the pager settles on a page, whether from a swipe, an edge tap
                // or slideToQuestion, so all page-driven state is handled here.
                @Override
                public void onPageSelected(int position) {
                    View view = getView();
                    if (!isAdded() || view == null) {
                        return;
                    }
                    ViewPager vpx = view.findViewById(R.id.quizPager);
                    //update qnumbers
                    int qn = position < mQuestions.size() ? position : DONE_ID;
                    View qnView = view.findViewWithTag(qn);
                    if (qnView != null) {
                        // Simulates a tap on the matching button, which sets mCurrentQuestionId,
                        // refreshes every button and scrolls the bar.
                        mNumClickListener.onClick(0, qnView, null);
                    }

                    // Reads mCurrentQuestionId as just updated by the simulated tap. On Done it is
                    // -999, which the clamp turns into page 1.
                    if (allowBookmarking()) {
                        mActivityResultsIntentBean.bookmarkQuizPage = Math.max(0, mCurrentQuestionId) + 1;
                        mActivityResultsIntentBean.bookmarkQuizChanged = true;
                        mActivityResultsIntentBean.bookmarkQuizExists = true;
                    }

                    if (DONE_ID == qn) {
                        //"done" was selected
                        mWasOnDone = true;

                        // mCanBeScored is cleared before the request is sent, so reselecting the
                        // Done page does not submit the answers again. A failed request sets it
                        // back to true.
                        if (mCanBeScored) {
                            //go do the scoring
                            BusyDialogFragment busyDialog = BusyDialogFragment.newInstance(false, "Scoring");
                            busyDialog.show(getFragmentManager(), "quizbusyfrag");

                            mCanBeScored = false;

                            //assemble request
                            StringBuilder map = new StringBuilder();
                            // Unlike the bookmark string, every question must appear here, for
                            // example "q_11/7/q_12/9".
                            for (int i = 0; i < mQuestions.size(); i++) {
                                if (i > 0) {
                                    map.append("/");
                                }
                                //question_id / answer_id
                                map.append("q_");
                                map.append(mQuestions.get(i).questionId);
                                map.append("/");
                                int choice = mAnswers.get(i, -1);
                                // A question without an answer ends the activity without sending
                                // anything. The busy dialog shown above is not dismissed on this
                                // path.
                                if (choice == -1) {
                                    //this should not happen
                                    OyoUtils.trackError("problem saving quiz bookId:" +
                                            mBook.kidsBookNum + " quizId:" + mBook.quizId + " questions:" +
                                            mQuestions.size() + " i:" + i);
                                    getActivity().finish();
                                    return;
                                }
                                map.append(mQuestions.get(i).choices.get(choice).answerId);
                            }
                            // The last argument selects server scoring in QuizSaveRunnable, which
                            // also dismisses the busy dialog.
                            WebUtils.makeRequest(QuizResultsBean.class, QuizFragment.this, "/main/MobileRequestService/action/track_quiz_completion/quiz_id/_TOKEN_/student_assignment_id/_TOKEN_/_TOKEN_",
                                    true, false, null, new QuizSaveRunnable(QuizFragment.this, busyDialog, true),
                                    mBook.quizId, mBook.assignmentId, map.toString());
                        }
                    } else if (mWasOnDone) {
                        // Leaving the Done page always clears both flags. Scoring reopens only if
                        // some wrong answer is still unchanged.
                        mWasOnDone = false;
                        mIsDoneVisible = false;

                        if (mAnswerNeedsToChange.size() > 0) {
                            //something changed from our first scoring, so we need to reset for re-scoring
                            QuizPagerAdapter qpa = (QuizPagerAdapter) vpx.getAdapter();
                            mCanBeScored = true;
                            updateQuestionDone();
                            mResults = null;
                            qpa.hideScore();
                            // Dropping the count to the number of questions removes the Done page.
                            // selectAnswer adds it back once every wrong answer has been changed.
                            qpa.setCount(mQuestions.size()); //hide "done" quiz fragment
                            vpx.requestLayout();
                        }
                    }

                    ((QuizPagerAdapter) vpx.getAdapter()).awakenScrollbar(position);
                }
            });

            // Buttons are refreshed before the first page is selected so that their colours and
            // enabled states are correct on first display.
            updateQuestionNumbers();
            updateQuestionDone();
            vp.setCurrentItem(mCurrentQuestionId);

            // Button positions are known only after layout, so the first slide to the current
            // question waits for one layout pass, runs with no delay, and then unregisters itself.
            getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    View view = getView();
                    if (view != null) {
                        QuestionButtonView tv = (QuestionButtonView) getView().findViewWithTag(mCurrentQuestionId);
                        if (tv != null) {
                            slideToQuestion(view, tv, 0);
                        }
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
        else {
            //obviously something went wrong here
            OyoUtils.showErrorToast(R.string.error_nobookforquiz);
            getActivity().finish();
        }
    }

    /**
     * Finds the button by tag and sets its enabled state, selection, colours, label and mark. It
     * does nothing if the button is not found, for example when the bar has not been built.
     */
    private void updateQuestionNumber(int which) {
        //set the button to the color/click-ability we need
        QuestionButtonView qb = (QuestionButtonView) getView().findViewWithTag(which);
        if (qb != null) {
            // The Done button is enabled only when every question has a final answer. The second
            // argument is the negated selection flag.
            boolean selected = which == mCurrentQuestionId;
            if (DONE_ID == which) {
                //"done" button
                qb.setEnableButton(isAllAnswered(), !selected);
            }
            else {
                qb.setEnableButton(true, !selected);
            }

            qb.setSelected(selected);
            // Parsed as (unanswered and never scored) or Done. After the first scoring every
            // question button takes the second colour pair, even if unanswered.
            if (mAnswers.get(which, -1) == -1 && mWasScoredEver == false || DONE_ID == which) {
                qb.setColors(0xfffb8000, 0xff666666);  //unanswered, or the "done" button
            }
            else {
                qb.setColors(0xffffff99, 0xff666666);  //answered or scored
            }
            if (DONE_ID == which) {
                qb.setText("Done", true);
            }
            else {
                qb.setText((which + 1) + "", true);
            }

            // Clears the previous image first, so a button that lost its mark shows none.
            qb.setImage(0, 0);  //lose the old one
            if (DONE_ID == which) {
                qb.setImage(R.drawable.questiondone, R.drawable.questiondone_on);
                qb.setTextDown();
            }
            else if (mWasScoredEver && 
                    (isLockedAnswer(which) || mAnswerNeedsToChange.contains(which))) {
                // Marks appear only for questions that have been through scoring, that is those
                // locked or still needing change, and they follow the currently stored answer.
                if (isCorrect(which)) {
                    qb.setImage(R.drawable.answer_correct, R.drawable.answer_correct_on);
                }
                else {
                    qb.setImage(R.drawable.answer_wrong, R.drawable.answer_wrong_on);
                }
            }

        }
    }

    /**
     * Update the question number buttons
     */
    final void updateQuestionNumbers() {
        // Refreshes every question button but not the Done button, so callers also call
        // updateQuestionDone.
        for (int i = 0; i < mQuestions.size(); i++) {
            updateQuestionNumber(i);
        }
    }

    /**
     * Update the "Done" button
     */
    final void updateQuestionDone() {
        updateQuestionNumber(DONE_ID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result from the book screen: it stores where the reader stopped so that
        // showBook reopens the book at that page.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                ActivityResultsIntentBean ncb = data.getParcelableExtra("activityResultsIntentBean");
                mBookPageNumber = ncb.pageNumber;
                mBookLastPage = ncb.isLastPage;

                // When the book was opened from the Done page, the wrong-answer X marks are played
                // again on return.
                if (mCurrentQuestionId == DONE_ID) {
                    //do the X marks on the questions that we got wrong that were scored
                    doWrongAnswerXAnimation();
                }
            }
        }
    }

    /**
     * Compares the locally counted correct answers and the question count with the server's
     * figures. A mismatch shows an error that carries both pairs and the book number, such as "7/8
     * out of 10/10" followed by the number.
     */
    protected void checkMatch(QuizResultsBean resultsBean) {
        boolean match = mAnswersLocked.size() == resultsBean.numberOfCorrectAnswers
                && mQuestions.size() == resultsBean.numberOfQuestions;
        if (!match) {
            OyoUtils.showErrorToast(R.string.error_quizmismatch, new OyoException(
                    mAnswersLocked.size() + "/" + resultsBean.numberOfCorrectAnswers + " out of " +
                            mQuestions.size() + "/" + resultsBean.numberOfQuestions + " " +
                            mBook.kidsBookNum
                    , null));
        }
    }

    /**
     * Draws a flashing X over each wrong-answer button that is visible in the bar, with the X
     * marks staggered over a fixed total time.
     */
    protected void doWrongAnswerXAnimation() {
        final View view = getView();
        if (view == null) {
            return;
        }
        //0. Scroll to after the "done" number
        QuestionButtonView doneBookmark = (QuestionButtonView) view.findViewWithTag(DONE_ID);
        HorizontalScrollView questionSelect = view.findViewById(R.id.questionSelect);
        // Scrolls the bar so the Done button sits 119 dp from its left edge, the same offset
        // slideToQuestion uses.
        questionSelect.scrollTo(doneBookmark.getLeft() - OyoUtils.getPixelsFromDp(119), 0);

        // Total time across which the X marks are staggered.
        final int DELAY = 333;  //aka, total time to wait

        //count the number of incorrect-ios in the visible state
        int visibleWrongIds = 0;
        // The first pass only counts the visible wrong buttons, so the second pass can split DELAY
        // evenly between them.
        for (int i = 0; i < mQuestions.size() && isAdded(); i++) {
            //make sure the answers are loaded & is wrong
            if (mWasScoredEver && (isLockedAnswer(i) || mAnswerNeedsToChange.contains(i)) && isCorrect(i) == false) {
                //find the right button (this is heavy)
                QuestionButtonView qb = (QuestionButtonView) view.findViewWithTag(i);

                Rect scrap = new Rect();
                view.findViewById(R.id.questionSelect).getHitRect(scrap);
                if (qb != null && qb.getLocalVisibleRect(scrap)) {
                    visibleWrongIds++;
                }
            }
        }

        //do the shenanigans
        int offsetMillis = 0;
        // Uses the same tests as the counting pass, so the division below runs only when at least
        // one visible button was counted.
        for (int i = 0; i < mQuestions.size() && isAdded(); i++) {
            //make sure the answers are loaded & is wrong
            if (mWasScoredEver && (isLockedAnswer(i) || mAnswerNeedsToChange.contains(i)) && isCorrect(i) == false) {
                //find the right button (this is heavy)
                QuestionButtonView qb = (QuestionButtonView) view.findViewWithTag(i);

                //check to make sure it's visible
                if (qb != null) {
                    Rect scrap = new Rect();
                    view.findViewById(R.id.questionSelect).getHitRect(scrap);

                    if (qb.getLocalVisibleRect(scrap)) {
                        //place the X on the top of it, and let the animation on it go
                        final ImageView iv = new ImageView(getActivity());

                        final ViewGroup wrapper = view.findViewById(R.id.questionselwrap);
                        View select2 = view.findViewById(R.id.questionsel2);
                        // Extra width of the wrapper over the number bar. Half of it is added to
                        // each left margin when it is positive.
                        int gravityMod = wrapper.getWidth() - select2.getWidth();

                        Bitmap wrongBitmap = OyoUtils.getBitmapFromResource(R.drawable.answer_wrong);
                        FrameLayout.LayoutParams layParams =
                                new FrameLayout.LayoutParams(qb.getWidth(), qb.getHeight());

                        // The X is a new ImageView the size of the button, placed at the button's
                        // position inside the wrapper so it covers the button.
                        layParams.leftMargin = qb.getLeft();
                        if (gravityMod > 0) {
                            layParams.leftMargin += gravityMod / 2;
                        }

                        layParams.topMargin = qb.getTop();
                        layParams.gravity = Gravity.TOP;
                        iv.setLayoutParams(layParams);
                        iv.setImageBitmap(wrongBitmap);
                        wrapper.addView(iv);
                        // The application context is used to load the animation, so loading does
                        // not depend on the fragment's activity.
                        Animation ani = AnimationUtils.loadAnimation(CacheApplication.applicationContext, R.anim.flash);
                        iv.startAnimation(ani);

                        //stagger the animations over the total delay
                        offsetMillis += DELAY / visibleWrongIds;
                        ani.setStartOffset(offsetMillis);
                        ani.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                final View view = getView();
                                if (view != null) {
                                    // Removing the overlay is posted rather than done in the
                                    // callback, and it is skipped if the view is gone.
                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            wrapper.removeView(iv);
                                        }

                                    });
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Moves the pager to the page for the given button and, after the given delay, smoothly
     * scrolls the bar so the button sits 119 dp from the left.
     */
    final void slideToQuestion(View view, View qnb, int delay) {
        //slide the view pager and question select scroll bar into place

        ViewPager vp = view.findViewById(R.id.quizPager);
        // Tags are question indexes or DONE_ID. Done maps to the page just after the last
        // question.
        int qId = (Integer) qnb.getTag();
        if (DONE_ID == qId) {
            vp.setCurrentItem(mQuestions.size());
        }
        else {
            vp.setCurrentItem(qId);
        }

        // Storing a fresh token cancels any earlier pending scroll, because that scroll compares
        // against its own token.
        final UUID pickQuestionId = UUID.randomUUID();
        mPickQuestionId = pickQuestionId;
        final HorizontalScrollView scrollView = view.findViewById(R.id.questionSelect);
        // The target position is computed now from the button's current position, not when the
        // delayed scroll runs.
        final int x = qnb.getLeft() - OyoUtils.getPixelsFromDp(119);
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scrolls only if no newer slide or touch on the bar has replaced the token.
                // Button taps pass 500 ms and the first layout passes 0.
                if (mPickQuestionId.equals(pickQuestionId)) {
                    scrollView.smoothScrollTo(x, 0);
                }
            }
        }, delay);
    }

    /**
     * Starts the quiz at its first question.
     */
    public static void launchQuiz(ActivityResultsIntentBean resultsIntentBean,
                                  Fragment fragment,
                                  BookBean book, StudentBean student, boolean finish, int from) {
        launchQuiz(resultsIntentBean, fragment, book, student, finish, 0, from);
    }

    /**
     * Requests the quiz questions for the book. It does nothing when there is no book or no quiz
     * id. QuizRunnable then opens the quiz activity with startQuestionNum.
     */
    public static void launchQuiz(ActivityResultsIntentBean resultsIntentBean,
                                  Fragment fragment,
                                  BookBean book, StudentBean student, boolean finish, int startQuestionNum, int from) {
        //request the info for the quiz - if we have a quiz and got a result
        if (book != null && book.quizId != null) {
            WebUtils.makeRequest(QuestionBean.class, fragment, "/main/MobileRequestService/action/get_quiz_info/kids_book_id/_TOKEN_",
                    true, false, CacheApplication.resources.getString(R.string.loadingQuiz),
                    new QuizRunnable(fragment, resultsIntentBean, book, student, finish, startQuestionNum, from), book.kidsBookNum);
        }
    }

    /**
     * True only when every question has an answer and no wrong answer is still waiting to be
     * changed. This gates the Done button and the Done page.
     */
    protected boolean isAllAnswered() {
        return mAnswers.size() == mQuestions.size() && mAnswerNeedsToChange.size() == 0;
    }

    /**
     * True only when an answer is stored and that choice's isCorrect flag is set. An unanswered
     * question counts as not correct.
     */
    protected boolean isCorrect(int i) {
        //an answer exists and the chosen answer is correct
        boolean ret;
        int ansId = mAnswers.get(i, -1);
        ret = ansId != -1 && mQuestions.get(i).choices.get(ansId).isCorrect;
        return ret;
    }

    public boolean isLockedAnswer(int i) {
        return mAnswersLocked.contains(i);
    }

    /**
     * Unanswered questions read as -1, which never equals a real choice index of 0 or more.
     */
    public boolean isSelected(int qNum, int cNum) {
        //zero-based index of the selected choice
        Integer index = mAnswers.get(qNum, -1);
        return index != null && index == cNum;
    }

    /**
     * Records a pick, refreshes the affected buttons, reveals the Done page when every answer is
     * final, and updates the bookmark in the results bean.
     */
    public void selectAnswer(int qNum, int cNum) {
        // A question leaves the needs-to-change set only when the new choice differs from the
        // stored one. Picking the same wrong choice again keeps it there.
        if (mAnswerNeedsToChange.contains(qNum) && mAnswers.get(qNum, -1) != cNum) {
            mAnswerNeedsToChange.remove(qNum);
        }

        mAnswers.put(qNum, cNum);

        updateQuestionNumber(qNum);
        updateQuestionDone();

        // The Done page is added only once per cycle. mIsDoneVisible stops repeat additions until
        // leaving the Done page clears it.
        if (!mIsDoneVisible && isAllAnswered()) {
            mIsDoneVisible = true;
            ViewPager vp = getView().findViewById(R.id.quizPager);
            QuizPagerAdapter qpa = (QuizPagerAdapter) vp.getAdapter();
            //show "done" quiz fragment
            qpa.setCount(mQuestions.size() + 1); //+1 for done
            vp.requestLayout();
        }

        // Here the page is the current index plus one with no clamping, for example question index
        // 4 is stored as page 5.
        if (allowBookmarking()) {
            mActivityResultsIntentBean.bookmarkQuizPage = mCurrentQuestionId + 1;
            mActivityResultsIntentBean.bookmarkQuizChanged = true;
            mActivityResultsIntentBean.bookmarkQuizExists = true;
        }
    }

    /**
     * Static class holding an explicit reference to the fragment. It is used both for real button
     * taps and for the simulated taps from the page listener and the scoring-failure path.
     */
    public static class OnQuestionNumberClickListener implements QuestionButtonView.QuestionButtonListener {
        final QuizFragment quizFragment;

        protected OnQuestionNumberClickListener(QuizFragment quizFragment) {
            this.quizFragment = quizFragment;
        }

        @Override
        public void onClick(int touchEvent, View v, TouchListener touchListener) {
            // Real taps pass a touch listener, which is told first to allow rapid clicks.
            // Simulated calls pass null and skip this.
            if (touchListener != null) {
                //do this here to make sure this happens before anything else happens
                touchListener.allowRapidClicks(v);
            }

            final View view = quizFragment.getView();
            if (!quizFragment.isAdded() || view == null) {
                return;
            }

            // The button's tag, a question index or DONE_ID, becomes the current selection before
            // every button is refreshed.
            quizFragment.mCurrentQuestionId = (Integer) v.getTag();
            quizFragment.updateQuestionNumbers();
            quizFragment.updateQuestionDone();

            // Taps scroll the bar after 500 ms, during which a touch on the bar or another tap
            // cancels the scroll.
            quizFragment.slideToQuestion(view, v, 500);
        }
    }

    /**
     * Receives the player's callbacks and turns them into sound-button changes on the pager
     * adapter and into the fragment's playing flags.
     */
    static class MyHandler implements AudioStreamPlayer.AudioStreamPlayerHandlerInterface {
        final QuizFragment quizFragment;

        MyHandler(QuizFragment quizFragment) {
            this.quizFragment = quizFragment;
        }

        @Override
        public void ready() {
            // Playback has started, so the recorded button is switched on and mIsPlaying is set
            // for onResume.
            updateButton(false);
            quizFragment.mIsPlaying = true;
        }

        @Override
        public void update(float percent) {
        }

        @Override
        public void completed() {
        }

        public void setValues(int questionNum, String tag) {
            // Before a new sound is recorded, the button of the sound still marked as playing is
            // switched off.
            if (quizFragment.playingQuestionNum != -1) {
                updateButton(true);
            }

            quizFragment.playingQuestionNum = questionNum;
            quizFragment.playingSoundButtonTag = tag;
        }

        /**
         * Reads the fragment's current question and tag, so callers must update those fields
         * first. It needs the fragment's view, because the adapter is taken from the pager.
         */
        private void updateButton(boolean off) {
            int playingQuestionNum = quizFragment.playingQuestionNum;
            String playingSoundButtonTag = quizFragment.playingSoundButtonTag;
            QuizPagerAdapter qpa = (QuizPagerAdapter) ((ViewPager) quizFragment.getView().findViewById(R.id.quizPager)).getAdapter();
            Log.v("MyActivity", "4 " + playingQuestionNum + " " + playingSoundButtonTag + " " + off);
            qpa.updateSoundButton(playingQuestionNum, playingSoundButtonTag, off);
        }

        @Override
        public void done() {
            // Clears the playing state, switches the button off, and marks no question as playing.
            quizFragment.mIsPlaying = false;
            updateButton(true);
            quizFragment.playingQuestionNum = -1;
        }

        @Override
        public void starting() {
        }

        @Override
        public void keepScreenOn(boolean on) {
            // The screen is held on only while the fragment is attached and has a view.
            if (quizFragment.isAdded() && quizFragment.isAdded() && quizFragment.getView() != null) {
                quizFragment.getView().setKeepScreenOn(on);
            }
        }

    }

    /**
     * Callback for the question request. It opens the quiz activity only if the requesting
     * fragment is still attached and the list is non-empty.
     */
    static class QuizRunnable implements WebUtils.WebRunnable {
        private WeakReference<Fragment> mFragmentRef;
        private ActivityResultsIntentBean mActivityResultsIntentBean;
        private BookBean mBook;
        private StudentBean mStudent;
        private boolean mFinishCurrent;
        private int mStartQuestionNum;
        private int mFrom;

        public QuizRunnable(Fragment fragment, ActivityResultsIntentBean activityResultsIntentBean,
                            BookBean book, StudentBean student, boolean finish, int startQuestionNum, int from) {
            // Holds the fragment weakly so a pending request does not keep it alive, and run
            // returns early if it is gone.
            mFragmentRef = new WeakReference<Fragment>(fragment);
            mActivityResultsIntentBean = activityResultsIntentBean;
            mBook = book;
            mStudent = student;
            mFinishCurrent = finish;
            mStartQuestionNum = startQuestionNum;
            mFrom = from;
        }

        @Override
        public void run(Object resultObj) {
            // Stops if the fragment was collected, detached or has no view by the time the request
            // returns.
            Fragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.getView() == null) {
                return;
            }
            ArrayList<QuestionBean> questions = (ArrayList<QuestionBean>) resultObj;
            if (questions != null && questions.size() > 0) {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    Class<? extends Activity> quizActivityClass;
                    // Chooses the activity type: from 6 gives the assessment variant, otherwise a
                    // missing student gives the guest variant, otherwise the standard quiz.
                    if (mFrom == 6) {
                        quizActivityClass = QuizActivity.QuizAssessmentActivity.class; //assessment
                    }
                    else if (mStudent == null) {
                        quizActivityClass = QuizActivity.QuizGuestActivity.class; //guest
                    }
                    else {
                        quizActivityClass = QuizActivity.class;
                    }

                    Intent intent = new Intent(activity, quizActivityClass);
                    intent.putParcelableArrayListExtra("questions", questions);
                    intent.putExtra("from", mFrom);
                    intent.putExtra("book", mBook);
                    intent.putExtra("student", mStudent);
                    intent.putExtra("startQuestionNum", mStartQuestionNum);
                    intent.putExtra("activityResultsIntentBean", mActivityResultsIntentBean);
                    // CLEAR_TOP reuses an existing quiz activity in the task instead of stacking a
                    // second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // When replacing the current screen, FORWARD_RESULT hands the new quiz's
                    // result to whoever started the current activity, which is then finished.
                    // Otherwise the quiz result comes back here with request code 0.
                    if (mFinishCurrent) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        fragment.startActivity(intent);
                        activity.finish();
                    }
                    else {
                        fragment.startActivityForResult(intent, 0);
                    }
                }
            }
            else {
                // A null or empty question list shows an error and opens nothing.
                OyoUtils.showErrorToast(R.string.error_noquizdata);
            }
        }

        @Override
        public void fail(final OyoException e) {
            // A failure without an exception shows nothing.
            if (e != null) {
                OyoUtils.showErrorToast(e);
            }
        }
    }

    /**
     * Callback for the scoring request. It records which answers were right or wrong, builds or
     * takes the results, updates the results bean and the screen, and closes the busy dialog.
     */
    static class QuizSaveRunnable implements WebUtils.WebRunnable {
        private WeakReference<QuizFragment> mFragmentRef;
        private WeakReference<BusyDialogFragment> mBusyFragRef;
        /**
         * True when the server's returned results should be used; false makes run compute them
         * locally.
         */
        private boolean mScoreRemotely;  //we scored remotely vs completed remotely

        public QuizSaveRunnable(QuizFragment fragment, BusyDialogFragment busyFrag, boolean score) {
            mFragmentRef = new WeakReference<QuizFragment>(fragment);
            mBusyFragRef = new WeakReference<BusyDialogFragment>(busyFrag);
            mScoreRemotely = score;
        }

        @Override
        public void run(Object resultObj) {
            // Stops if the fragment was collected, detached or has no view. In that case the busy
            // dialog is not dismissed here.
            QuizFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.getView() == null) {
                return;
            }
            // Every question goes into exactly one of the two sets. Being HashSets, re-scoring
            // adds no duplicates, and a question once locked stays locked.
            for (int i = 0; i < fragment.mQuestions.size(); i++) {
                fragment.mWasScoredEver = true;
                if (fragment.isCorrect(i) == false) {
                    fragment.mAnswerNeedsToChange.add(i);
                }
                else {
                    fragment.mAnswersLocked.add(i);
                }
            }

            // The server's results are used only for server scoring with a student. Otherwise they
            // are computed from the locked set.
            if (mScoreRemotely && fragment.mStudent != null) {
                fragment.mResults = (QuizResultsBean) resultObj;
            }
            else {
                //score locally
                fragment.mResults = new QuizResultsBean();
                fragment.mResults.numberOfQuestions = fragment.mQuestions.size();
                fragment.mResults.numberOfCorrectAnswers = fragment.mAnswersLocked.size();
                // Passing needs at least 80 percent correct. For example, 10 questions need 8, and
                // 4 questions need all 4, since 3.2 rounds up in effect.
                fragment.mResults.isPassed = fragment.mAnswersLocked.size() >= fragment.mQuestions.size()*.8;
                fragment.mResults.isPerfect = fragment.mAnswersLocked.size() == fragment.mQuestions.size();
                fragment.mResults.starsEarned = 0;
                fragment.mResults.wasPerfect = false;
                fragment.mResults.wasPassed = false;
                fragment.mResults.quizType = "";
            }

            // A null server result skips all bean and screen updates and shows an error, but the
            // buttons and busy dialog are still handled by finishUp.
            if (fragment.mResults != null) {
                fragment.mActivityResultsIntentBean.countQuizDelta += 1;
                if (fragment.mResults.isPassed) {  //otherwise, nothing to do
                    //update activity results bean
                    fragment.mBook.quizDone = true;
                    // The perfect flag is ORed in, so once true it stays true.
                    fragment.mBook.quizPerfect |= fragment.mResults.isPerfect || fragment.mResults.wasPerfect;
                    fragment.mActivityResultsIntentBean.checkQuiz = true;
                    fragment.mActivityResultsIntentBean.quizPerfect = fragment.mBook.quizPerfect;
                    fragment.mActivityResultsIntentBean.assignmentCompletionStarsDelta += fragment.mResults.assignmentCompletionStars;
                    fragment.mActivityResultsIntentBean.starsEarnedDelta += fragment.mResults.starsEarned;
                }

                ViewPagerCatch vp = fragment.getView().findViewById(R.id.quizPager);
                QuizPagerAdapter qpa = (QuizPagerAdapter) vp.getAdapter();
                QuizActivity qa = (QuizActivity) fragment.getActivity();
                if (qa != null) {
                    // For an assessment launch (from 6), the number bar is hidden and paging is
                    // turned off after scoring.
                    if (qa.getFrom() == 6) {
                        //assessment - hide the question numbers and stop paging
                        fragment.getView().findViewById(R.id.questionSelect).setVisibility(View.GONE);
                        vp.setPagingEnabled(false);
                    }
                    qpa.updateScore();
                }

                //check if our counts match
                fragment.checkMatch(fragment.mResults);
            }
            else {
                OyoUtils.showErrorToast(R.string.error_quizresults);
            }

            // Runs after both success and error results, refreshing the screen and dismissing the
            // busy dialog.
            finishUp(fragment);
        }

        @Override
        public void fail(final OyoException except) {
            QuizFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.getView() == null) {
                return;
            }
            if (except != null) {
                OyoUtils.showErrorToast(except);
            }
            finishUp(fragment);

            //allow user to move the answers around!
            fragment.mCanBeScored = true;
            // Scoring is reopened, and a simulated tap on the last question's button (tag size -
            // 1) moves the user off the Done page. The tap is skipped if that button is missing.
            QuestionButtonView qb = (QuestionButtonView) fragment.getView().findViewWithTag(fragment.mQuestions.size()-1);
            if (qb != null) {
                //move to the last question to let the user know the scoring failed
                fragment.mNumClickListener.onClick(0, qb, null);
            }
        }

        /**
         * Outside assessments, refreshes the answer pages, all number buttons and the Done button,
         * then plays the wrong-answer X marks. The busy dialog is dismissed in every case.
         */
        void finishUp(QuizFragment fragment) {
            QuizActivity qa = (QuizActivity) fragment.getActivity();
            if (qa != null && qa.getFrom() != 6) {
                ViewPager vp = fragment.getView().findViewById(R.id.quizPager);
                QuizPagerAdapter qpa = (QuizPagerAdapter) vp.getAdapter();
                qpa.updateQuestionFragmentAnswers();
                fragment.updateQuestionNumbers();
                fragment.updateQuestionDone();

                fragment.doWrongAnswerXAnimation();
            }

            // Dismissing allows state loss, so it also works after the activity has saved its
            // state. Any exception from the dismissal is ignored.
            BusyDialogFragment bdf = mBusyFragRef == null ? null : mBusyFragRef.get();
            if (bdf != null) {
                try {
                    bdf.dismissAllowingStateLoss();
                }
                catch (Exception e) {
                }
            }
        }
    }
}
