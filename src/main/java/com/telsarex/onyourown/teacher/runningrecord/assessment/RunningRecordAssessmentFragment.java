/*
 * Runs the word-by-word grading screen of a running-record reading assessment while a recorder
 * captures the student reading aloud. The passage is a RecyclerView of sentence rows inside an
 * outer scroll view. Each grading button grades the active word, fills any skipped words before it
 * as correct, and moves the active position to the next ungraded word, ending the assessment after
 * the last word. Grades, counts and active indices live in an assessment state bean held by the
 * host activity; the adapter reads and updates them through the text callback, and onPause writes
 * them back. Recorder state changes start grading (state 1) or clear it (state 4), and the
 * lifecycle methods pause playback, stop recording five seconds after a pause, and tear the
 * recorder down. A static listener holding a weak reference to the fragment handles new
 * recordings, badges and microphone permission results.
 */
package com.telsarex.onyourown.teacher.runningrecord.assessment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean;
import com.telsarex.onyourown._legacy.beans.UploadResponseBean;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown._legacy.recorder.Recorder;
import com.telsarex.onyourown._legacy.recorder.RecorderListener;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordPassageTextAdapter;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordUtils;
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordWrapperFragment;
import com.telsarex.onyourown.teacher.runningrecord.passageselection.RunningRecordPassageInfoBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RunningRecordAssessmentFragment extends LazBaseFragment implements Recorder.RecorderStateChangeListener, RunningRecordPassageTextAdapter.RunningRecordTextCallback, AnalyticsTrackable {

    private RecyclerView passageRecyclerView;
    private RunningRecordPassageTextAdapter mAdapter;
    private NestedScrollView scrollView;

    private RecorderListener mRecorderListener;
    private Recorder mRecorder;

    /**
     * Restored from saved state when there is one; otherwise read from the "isTwoPane" argument on
     * first creation.
     */
    private boolean mIsTwoPane;
    private boolean mHasShownOnBoarding;
    /**
     * Wall-clock time of the last onPause in ms. onResume compares it against 5000 ms and then
     * sets it back to 0, so 0 means no pause is pending.
     */
    private long mAppPauseTime;
    /**
     * Playback position taken from the listener on pause and handed back to it in onResume.
     */
    private int mPlaybackPosition;

    private Handler mHandler = new Handler();
    /**
     * Posted 5 s after onPause and cancelled by onResume or onDestroy, so recording stops only if
     * the fragment stays paused that long.
     */
    private StopRecordingRunnable mStopRecordingRunnable = new StopRecordingRunnable();
    /**
     * Set when the recorder enters state 1, and kept across saved instance state.
     */
    private long recordingStartTime;

    public static RunningRecordAssessmentFragment newInstance(Bundle args) {
        RunningRecordAssessmentFragment fragment = new RunningRecordAssessmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so mRecorder and mRecorderListener keep
        // their values and are only created while still null.
        setRetainInstance(true);

        if (mRecorder == null) {
            mRecorder = new Recorder(this);
        }
        // The permission launcher is set up on every onCreate and destroyed in onDestroy, even
        // when the recorder itself was kept.
        mRecorder.initPermissionLauncher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (savedInstanceState != null) {
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
            mHasShownOnBoarding = savedInstanceState.getBoolean("mHasShownOnBoarding");
            mAppPauseTime = savedInstanceState.getLong("mAppPauseTime");
            mPlaybackPosition = savedInstanceState.getInt("mPlaybackPosition");
            recordingStartTime = savedInstanceState.getLong("recordingStartTime");
        } else {
            // On first creation the arguments must hold "isTwoPane"; getArguments() is used
            // without a null check.
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
        }

        View v = inflater.inflate(R.layout.teacher_running_record_assessment_fragment, container, false);

        View gradingButtons = v.findViewById(R.id.runningrecord_grading_buttons);
        ViewCompat.setElevation(gradingButtons, 3);

        // Passage text and grading state come from the activity-held state bean, so the adapter
        // starts with any grades and active word already recorded.
        RunningRecordPassageInfoBean passageInfoBean = getRunningRecordAssessmentStateBean()
                .getAssessmentInfoBean().passageInfoBean;

        // set up passage recyclerview
        passageRecyclerView = v.findViewById(R.id.passage_text_list);
        passageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new RunningRecordPassageTextAdapter(passageInfoBean.textList,
                getRunningRecordAssessmentStateBean().getWordTypeMapping(), this,
                getRunningRecordAssessmentStateBean().getActiveSentenceIndex(),
                getRunningRecordAssessmentStateBean().getActiveWordIndex());
        passageRecyclerView.setAdapter(mAdapter);
        passageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        scrollView = v.findViewById(R.id.runningrecord_scroll_container);
        // Returning true consumes the touch, so the passage cannot be scrolled while the parent's
        // instructions are visible.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return((RunningRecordWrapperFragment) getParentFragment()).areInstructionsVisible();
            }
        });
        // The outer NestedScrollView does the scrolling; scrollToActiveWord moves it rather than
        // the list.
        passageRecyclerView.setNestedScrollingEnabled(false);

        // listeners for grading buttons
        setUpWordButton(v, R.id.runningrecord_grading_button_correct, "correct");
        setUpWordButton(v, R.id.runningrecord_grading_button_selfcorrection, "selfcorrection");
        setUpWordButton(v, R.id.runningrecord_grading_button_repetition, "repetition");
        setUpWordButton(v, R.id.runningrecord_grading_button_insertion, "insertion");
        setUpWordButton(v, R.id.runningrecord_grading_button_mispronunciation, "mispronunciation");
        setUpWordButton(v, R.id.runningrecord_grading_button_omission, "omission");
        setUpWordButton(v, R.id.runningrecord_grading_button_substitution, "substitution");

        Button gotoRetellButton = v.findViewById(R.id.goto_retell_button);
        gotoRetellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording is stopped before switching to the retell tab only in state 1, the
                // same state that stopRecording() below checks for.
                if (mRecorder.getState() == 1) {
                    mRecorder.stopRecording();
                }
                ((RunningRecordWrapperFragment) getParentFragment()).openRetellTab();
            }
        });
        // mutate() gives this button its own drawable, so the white filter does not change other
        // users of the same resource.
        Drawable startArrow = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_right_white).mutate();
        startArrow.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN));
        gotoRetellButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, startArrow,null);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.teacher_running_record_recorder_menu, menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Only the first action_misc item is handled. The loop breaks whether or not the
            // device has a microphone; without one, the item is left as it was inflated.
            if (item.getItemId() == R.id.action_misc) {
                if (Util.hasMicrophone(getContext())) {
                    mRecorder.initUI(menu, getActivity());
                    item.setEnabled(true);
                    item.setVisible(true);
                }
                break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With a retained instance the listener may already exist. It is then pointed at the
        // current recorder instead of being rebuilt.
        if (mRecorderListener == null) {
            mRecorderListener = new RunningRecordReadRecorderListener(this,mRecorder);
        } else  {
            ((RunningRecordReadRecorderListener)mRecorderListener).setRecorder(mRecorder);
        }
        if (mRecorder == null) {
            mRecorderListener = null;
        } else {
            // A recording already kept in the state bean is reported to the recorder, so the
            // recorder knows one exists after the view is re-created.
            if (getRunningRecordAssessmentStateBean().hasAssessmentRecording()) {
                mRecorder.setHasRecording(true);
            }
            mRecorder.setListener(mRecorderListener);
            // Sending is off on this screen; the listener's allowSend also returns false.
            mRecorder.enableSendButton(false);
        }

        if (mRecorder != null) {
            mRecorder.setStateChangeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback handling runs only for recorder states 2 and 3. The listener first gets back
        // the position saved in onPause.
        if (mRecorderListener != null && mRecorder != null &&
                (mRecorder.getState() == 2 || mRecorder.getState() == 3)) {
            mRecorderListener.init(mPlaybackPosition);

            // Example: paused at 10000 ms and resumed at 16000 ms gives 6000 > 5000, so playback
            // stays paused. Resumed at 13000 ms, it plays on unless the state is 3, which always
            // pauses.
            if ((mAppPauseTime > 0 && System.currentTimeMillis() - mAppPauseTime > 5000) || mRecorder.getState() == 3) {
                mRecorder.pausePlaying();
            } else {
                mRecorderListener.resumePlaying();
            }
        }

        // Returning within 5 s cancels the pending stop posted in onPause.
        mHandler.removeCallbacks(mStopRecordingRunnable);

        mAppPauseTime = 0;
    }

    @Override
    public void onPause() {
        super.onPause();

        mAppPauseTime = System.currentTimeMillis();

        // The playback position and the delayed stop are only handled while the view exists and
        // the fragment is attached.
        if (getView() != null && isAdded()) {
            if (mRecorderListener != null) {
                mPlaybackPosition = mRecorderListener.getPlaybackPosition();
                mRecorderListener.pausePlaying();

                mHandler.postDelayed(mStopRecordingRunnable, 5000);
            }
        }
        // Save active indices
        getRunningRecordAssessmentStateBean().setActiveSentenceIndex(mAdapter.getActiveSentenceIndex());
        getRunningRecordAssessmentStateBean().setActiveWordIndex(mAdapter.getActiveWordIndex());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecorder != null) {
            // Threads are stopped first, then playback and recording are halted, and only after
            // that is the state-change listener cleared.
            mRecorder.stopThreads();
        }
        if (mRecorderListener != null) {
            mRecorderListener.stopPlaying();
            mRecorderListener.stopRecording();
        }
        if (mRecorder != null) {
            mRecorder.setStateChangeListener(null);
            mRecorder.destroyPermissionLauncher();
        }

        mRecorder = null;

        // Removing the pending stop matters here because StopRecordingRunnable calls into
        // mRecorder, which has just been set to null.
        mHandler.removeCallbacks(mStopRecordingRunnable);
        mStopRecordingRunnable = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read back in onCreateView.
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
        outState.putBoolean("mHasShownOnBoarding", mHasShownOnBoarding);
        outState.putLong("mAppPauseTime", mAppPauseTime);
        outState.putInt("mPlaybackPosition", mPlaybackPosition);
        outState.putLong("recordingStartTime", recordingStartTime);
    }

    private void showBadgesEarned(ArrayList<BadgeEarnedBean> beans) {
        // Skipped when the fragment is detached and getActivity() returns null.
        KazActivity activity = (KazActivity)getActivity();
        if (activity != null) {
            activity.showBadgesEarned(beans);
        }
    }

    @Override
    public void onRecorderStateChange(int newState) {
        switch (newState) {
            // State 1 starts grading at the first word and records the start time.
            case 1:
                setupRunningRecordLogic();
                recordingStartTime = System.currentTimeMillis();
                break;
            case 4:
                // State 4 clears all grades only when no recording is kept, the assessment is not
                // finished and the view still exists. A state 4 reached after endAssessment
                // therefore keeps its grades, because the finished flag is already set.
                if (!mRecorder.hasRecording() &&
                        !getRunningRecordAssessmentStateBean().isRunningRecordFinished() &&
                        getView() != null) {
                    resetRunningRecord();
                }
                break;
            default:
        }
        ((RunningRecordWrapperFragment)getParentFragment()).removeInstructions();
    }

    @Override
    public void updateWordAppearance(int sentencePosition, int wordPosition, boolean active) {
        // A row that is not laid out returns null and is skipped. notifyItemChanged still runs, so
        // the adapter rebinds that row with the new state when it is shown.
        FrameLayout sentenceContainer = (FrameLayout) passageRecyclerView.getLayoutManager().findViewByPosition(sentencePosition);
        if (sentenceContainer != null) {
            FlexboxLayout flexboxLayout = sentenceContainer.findViewById(R.id.runningrecord_sentence);
            updateWordView(flexboxLayout.getChildAt(wordPosition).findViewById(R.id.passage_word_text),
                    flexboxLayout.getChildAt(wordPosition).findViewById(R.id.passage_word_circle),
                    flexboxLayout.getChildAt(wordPosition).findViewById(R.id.passage_word_icon),
                    sentencePosition, wordPosition, active);
        }
        mAdapter.notifyItemChanged(sentencePosition);
    }

    @Override
    public void updateWordView(TextView wordTextView, View wordCircle, ImageView imageView, int sentencePosition, int wordPosition, boolean active) {
        RunningRecordUtils.updateWordView(wordTextView, wordCircle, imageView, sentencePosition, wordPosition, active, getRunningRecordAssessmentStateBean());
    }

    @Override
    public void updateActiveIndices(int sentencePosition, int wordPosition) {
        // Called through the adapter callback. It writes only the shared bean; the adapter keeps
        // its own copy of the indices.
        getRunningRecordAssessmentStateBean().setActiveSentenceIndex(sentencePosition);
        getRunningRecordAssessmentStateBean().setActiveWordIndex(wordPosition);
    }

    /**
     * Grades the active word with WORDTYPE and advances. Example: grades
     * [["correct","",""],["",""]] with the active word at (0,2), then tapping omission. (0,2)
     * becomes omission, the graded count and the omission count each rise by one, (0,1) is marked
     * correct, and the active word moves to (1,0).
     */
    private void nextActiveWord(final String WORDTYPE) {

        final RunningRecordAssessmentStateBean stateBean = getRunningRecordAssessmentStateBean();

        // Nothing happens before grading has started, or once the active word index is -1.
        if (!getRunningRecordAssessmentStateBean().isRunningRecordActive() ||
                stateBean.getActiveWordIndex() == -1) {
            return;
        }

        FrameLayout sentenceContainer = (FrameLayout) passageRecyclerView.getLayoutManager().findViewByPosition(stateBean.getActiveSentenceIndex());

        // The active sentence's row is not laid out, so its views cannot be reached. Try scrolling
        // to it and retry after 300 ms. The retry repeats until the row appears, and is dropped once
        // the view is gone or the fragment is being removed.
        if (sentenceContainer == null) {
            scrollToActiveWord();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null && !isRemoving()) {
                        nextActiveWord(WORDTYPE);
                    }
                }
            }, 300);
            return;
        }

        // A null or empty type means this word is being graded for the first time, so the graded
        // count rises only then.
        String currentWordType = stateBean.getWordTypeMapping()
                .get(stateBean.getActiveSentenceIndex()).get(stateBean.getActiveWordIndex());
        if (currentWordType == null || currentWordType.equals("")) {
            stateBean.incrementNumWordsGraded();
        }

        // Regrading with a different type moves one count from the old type to the new one. The
        // same type leaves the counts and mapping unchanged but still advances.
        if (currentWordType != null && !WORDTYPE.equals(currentWordType)) {
            setActiveWordType(WORDTYPE, stateBean.getActiveSentenceIndex(), stateBean.getActiveWordIndex());

            getRunningRecordAssessmentStateBean().updateWordCount(WORDTYPE, true);
            getRunningRecordAssessmentStateBean().updateWordCount(currentWordType, false);
        }

        // The old word loses its highlight before the indices move and the new word gains it
        // afterwards, so only the new active word is drawn as active.
        updateWordAppearance(stateBean.getActiveSentenceIndex(), stateBean.getActiveWordIndex(), false);

        // The in-between words are filled while the indices still point at the word just graded,
        // because the backward scan starts from there.
        setWordsInBetweenCorrect();
        setNextActiveWordIndices();

        updateWordAppearance(stateBean.getActiveSentenceIndex(), stateBean.getActiveWordIndex(), true);

        // Scrolling is skipped once the sentence index is -1, the value the guard at the top also
        // treats as no active word.
        if (stateBean.getActiveSentenceIndex() != -1) {
            scrollToActiveWord();
        }
    }

    /**
     * Example: grades [["correct","omission",""],["",""]] give (0,2), the first empty word after
     * any graded word. If there is no such word, the fallback steps one word ahead. At a sentence
     * end it moves to word 0 of the next sentence, and after the last word of the last sentence it
     * ends the assessment.
     */
    private void setNextActiveWordIndices() {

        final RunningRecordAssessmentStateBean stateBean = getRunningRecordAssessmentStateBean();
        // Move to the next word if untouched
        // otherwise move through the passage to find next ungraded word
        List<List<String>> textList = getRunningRecordAssessmentStateBean().getAssessmentInfoBean().passageInfoBean.textList;
        int nextSentenceIndex = -1;
        int nextWordIndex = -1;

        if (getRunningRecordAssessmentStateBean().getActiveSentenceIndex() != -1 &&
                !getRunningRecordAssessmentStateBean().isRunningRecordFinished()) {
            String previousWordType = null;
            outerloop:
            for (int i = 0; i < textList.size(); i++) {
                List<String> sentence = textList.get(i);
                for (int j = 0; j < sentence.size(); ++j) {
                    // Entries must be non-null here because equals is called on them directly; an
                    // empty string marks an ungraded word.
                    String wordType = getRunningRecordAssessmentStateBean().getWordTypeMapping()
                            .get(i).get(j);
                    if (wordType.equals("") && previousWordType != null) {
                        nextSentenceIndex = i;
                        nextWordIndex = j;
                        break outerloop;
                    }
                    if (!wordType.equals("")) {
                        previousWordType = wordType;
                    }
                }
            }
        }

        // jump to the ungraded word if one was found, otherwise move forward
        if (nextSentenceIndex != -1 && !getRunningRecordAssessmentStateBean().isRunningRecordFinished()) {
            getRunningRecordAssessmentStateBean().setActiveSentenceIndex(nextSentenceIndex);
            getRunningRecordAssessmentStateBean().setActiveWordIndex(nextWordIndex);
        } else if (getRunningRecordAssessmentStateBean().getActiveWordIndex() + 1 ==
                textList.get(stateBean.getActiveSentenceIndex()).size()) {
            if (getRunningRecordAssessmentStateBean().getActiveSentenceIndex() + 1 == textList.size()) {
                // We have reached the end of the passage, end assessment
                endAssessment();

            } else {
                // increment sentence and reset wordIndex to 0
                getRunningRecordAssessmentStateBean().incrementSentenceIndex();
                getRunningRecordAssessmentStateBean().setActiveWordIndex(0);
            }
        } else {
            // increment word index
            getRunningRecordAssessmentStateBean().incrementWordIndex();
        }
        // The adapter gets the new indices; after endAssessment these are the reset values.
        mAdapter.setActiveIndices(
                getRunningRecordAssessmentStateBean().getActiveSentenceIndex(),
                getRunningRecordAssessmentStateBean().getActiveWordIndex()
        );
    }

    /**
     * Marks the assessment finished before stopping the recorder. If no recording was kept, the
     * recorder is forced to state 4 and the bean's recording flag is cleared. The last active word
     * is then drawn without its highlight before the indices are reset.
     */
    private void endAssessment() {

        // We have reached the end of the passage, end assessment
        getRunningRecordAssessmentStateBean().setRunningRecordFinished(true);
        mRecorder.stopRecording();
        if (!mRecorder.hasRecording()) {
            mRecorder.changeState(4);
            getRunningRecordAssessmentStateBean().setHasAssessmentRecording(false);
        }

        updateWordAppearance(
                getRunningRecordAssessmentStateBean().getActiveSentenceIndex(),
                getRunningRecordAssessmentStateBean().getActiveWordIndex(),
                false);

        getRunningRecordAssessmentStateBean().resetActiveWordIndices();
    }

    /**
     * Writes the grade into the shared mapping and pushes the mapping to the adapter. The icon is
     * set only when the row for sentenceIndex is laid out. An empty type leaves the icon untouched.
     * The icon resource name is "teacher_running_record_" + type + "_icon".
     */
    private void setActiveWordType(String wordType, int sentenceIndex, int wordIndex) {
        FrameLayout sentenceContainer = (FrameLayout) passageRecyclerView.getLayoutManager().findViewByPosition(sentenceIndex);
        FlexboxLayout flexboxLayout = sentenceContainer == null ? null : (FlexboxLayout) sentenceContainer.findViewById(R.id.runningrecord_sentence);

        if (!wordType.equals("") && flexboxLayout != null && flexboxLayout.getChildAt(wordIndex) != null) {
            ImageView imageView = flexboxLayout.getChildAt(wordIndex).findViewById(R.id.passage_word_icon);
            TeacherModeUtils.setImageViewFromString(imageView, "teacher_running_record_" + wordType + "_icon");
        }
        // The bean's mapping is changed in place and then passed to the adapter, so rows bound
        // later also show the grade.
        getRunningRecordAssessmentStateBean().getWordTypeMapping().get(sentenceIndex).set(wordIndex, wordType);
        mAdapter.setWordTypeMapping(getRunningRecordAssessmentStateBean().getWordTypeMapping());
    }

    /**
     * Clears the highlight of any previous active word, then makes (0,0) active in both the bean
     * and the adapter. Runs when recording starts and after microphone permission is granted.
     */
    private void setupRunningRecordLogic() {
        updateWordAppearance(getRunningRecordAssessmentStateBean().getActiveSentenceIndex(),
                getRunningRecordAssessmentStateBean().getActiveWordIndex(), false);
        getRunningRecordAssessmentStateBean().setRunningRecordActive(true);
        getRunningRecordAssessmentStateBean().setActiveWordIndex(0);
        getRunningRecordAssessmentStateBean().setActiveSentenceIndex(0);
        mAdapter.setActiveIndices(0, 0);
        updateWordAppearance(0, 0, true);
        scrollToActiveWord();
    }

    /**
     * All grading state lives on the host activity, so this needs the fragment attached to a
     * KazActivity. It is looked up on every access rather than cached.
     */
    private RunningRecordAssessmentStateBean getRunningRecordAssessmentStateBean() {
        return ((KazActivity) getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().getAssessmentStateBean();
    }

    private void setUpWordButton(final View v, int id, final String WORDTYPE) {
        View button = v.findViewById(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActiveWord(WORDTYPE);
            }
        });
    }

    /**
     * Example: a scroll view measured at 800 px gives an offset of 200, so a row at y 1000 is
     * scrolled to 800 and sits 200 px below the top edge. Before measurement the height is 0 and
     * the row goes to the top. Nothing moves if the row is not laid out.
     */
    private void scrollToActiveWord() {
        if (getRunningRecordAssessmentStateBean().getActiveSentenceIndex() != -1 &&
                getRunningRecordAssessmentStateBean().getActiveWordIndex() != -1) {
            // Determine offset based on screen height
            int offset = (int) (scrollView.getMeasuredHeight() / 4);
            View activeSentenceView = passageRecyclerView.getLayoutManager().findViewByPosition(getRunningRecordAssessmentStateBean().getActiveSentenceIndex());
            if (activeSentenceView != null) {
                scrollView.scrollTo(
                        (int) activeSentenceView.getX(),
                        (int) activeSentenceView.getY() - offset);
            }
        }
    }

    /**
     * Called from outside this class. It stops only in state 1, and does nothing once onDestroy
     * has set the recorder to null.
     */
    public void stopRecording() {

        if (mRecorder != null && mRecorder.getState() == 1) {
            mRecorder.stopRecording();
        }
    }

    /**
     * Re-enables the scroll view, then starts recording unless the recorder is already in state 1.
     */
    public void startRecording() {
        scrollView.setEnabled(true);

        if (mRecorder != null && mRecorder.getState() != 1) {
            mRecorder.startRecording();
        }
    }

    /**
     * Marks the ungraded words before the active word as correct,
     * going back until the previous graded word.
     */
    private void setWordsInBetweenCorrect() {
        List<List<String>> textList = getRunningRecordAssessmentStateBean().getAssessmentInfoBean().passageInfoBean.textList;

        // Example: active word (1,1) with grades [["omission","",""],["",""]] marks (1,0), (0,2)
        // and (0,1) correct, then stops at the omission at (0,0). If no earlier word is graded,
        // every earlier word becomes correct.
        for (int i = getRunningRecordAssessmentStateBean().getActiveSentenceIndex(); i >= 0; --i) {
            int startingIndex;
            if (i == getRunningRecordAssessmentStateBean().getActiveSentenceIndex()) {
                startingIndex = getRunningRecordAssessmentStateBean().getActiveWordIndex();
            } else {
                startingIndex = textList.get(i).size();
            }

            for (int j = startingIndex-1; j >= 0; --j) {
                String wordType = getRunningRecordAssessmentStateBean().getWordTypeMapping().get(i).get(j);
                // Null entries count as ungraded here.
                if (wordType != null && !wordType.equals("")) {
                    return;
                } else {
                    markWordAsGraded(i,j);
                }
            }
        }
    }

    /**
     * Traverse the passage and find all of the ungraded words. Ungraded words that follow
     * a graded word other than a correct one are marked as correct.
     */
    public void gradeUngradedWords() {
        // Example: [["omission","",""],["correct",""]] marks (0,1) and (0,2) correct, while (1,1)
        // stays ungraded because it follows a correct word. Marked words do not update
        // previousWordType, so a whole run after a non-correct grade is filled. Nothing is done
        // while the sentence index is -1.
        List<List<String>> textList = getRunningRecordAssessmentStateBean().getAssessmentInfoBean().passageInfoBean.textList;
        if (getRunningRecordAssessmentStateBean().getActiveSentenceIndex() != -1) {
            String previousWordType = null;
            for (int i = 0; i < textList.size(); i++) {
                List<String> sentence = textList.get(i);
                for (int j = 0; j < sentence.size(); ++j) {
                    String wordType = getRunningRecordAssessmentStateBean().getWordTypeMapping().get(i).get(j);
                    if (wordType.equals("") && previousWordType != null && !previousWordType.equals("correct")) {
                        markWordAsGraded(i,j);
                    } else if (!wordType.equals("")){
                        previousWordType = wordType;
                    }
                }
            }
        }
    }

    /**
     * Treats the word as newly graded and raises both the graded count and the correct count, so
     * callers pass only ungraded words.
     */
    private void markWordAsGraded(int sentenceIndex, int wordIndex) {
        getRunningRecordAssessmentStateBean().incrementNumWordsGraded();
        getRunningRecordAssessmentStateBean().updateWordCount("correct", true);
        setActiveWordType("correct", sentenceIndex, wordIndex);
        updateWordAppearance(sentenceIndex, wordIndex,false);
    }

    /**
     * Clears the graded words and their counts, so grading starts over with the next recording.
     */
    public void resetRunningRecord() {
        RunningRecordAssessmentStateBean state = getRunningRecordAssessmentStateBean();
        // The mapping, all seven per-type counts and the graded total are cleared, and grading
        // stays inactive until the next state-1 change.
        state.clearWordTypeMappings();
        state.setNumWordsCorrect(0);
        state.setNumWordsSelfCorrect(0);
        state.setNumWordsRepetition(0);
        state.setNumWordsInserted(0);
        state.setNumWordsMispronounced(0);
        state.setNumWordsSubstituted(0);
        state.setNumWordsOmitted(0);
        state.setNumWordsGraded(0);
        state.resetActiveWordIndices();
        state.setRunningRecordActive(false);
        state.setRunningRecordFinished(false);
        // The adapter holds the old word mapping, so a new one shows the cleared passage.
        mAdapter = new RunningRecordPassageTextAdapter(state.getAssessmentInfoBean().passageInfoBean.textList,
                state.getWordTypeMapping(), this, state.getActiveSentenceIndex(), state.getActiveWordIndex());
        passageRecyclerView.setAdapter(mAdapter);
    }

    public class StopRecordingRunnable implements Runnable {
        private StopRecordingRunnable() {
        }

        @Override
        public void run() {
            // Runs on mHandler 5 s after onPause unless it was removed first.
            mRecorder.stopRecording();
        }
    }

    /**
     * Static, with only a weak reference to the fragment, so the recorder holding this listener
     * does not keep a destroyed fragment reachable. Callbacks that use the fragment check that it
     * is still there.
     */
    public static class RunningRecordReadRecorderListener extends RecorderListener {

        private WeakReference<RunningRecordAssessmentFragment> mFragmentRef;

        public RunningRecordReadRecorderListener(RunningRecordAssessmentFragment fragment, Recorder recorder) {
            super(recorder);
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public String getExistingAudioUrl() {
            return "";
        }

        @Override
        public void doUpload(WebUtils.WebRunnable runnable) {

        }

        @Override
        public void recordingSent() {

        }

        /**
         * Returning false keeps sending off, matching enableSendButton(false) in
         * onActivityCreated.
         */
        @Override
        public boolean allowSend() {
            return false;
        }

        @Override
        public void newRecording() {
            // Runs only while the fragment has a view. Grades are cleared, the fixed recording
            // file in the app's external files directory is deleted if present, and the bean's
            // recording flag is cleared. If the external directory is unavailable, the path stays
            // empty and no file is touched.
            if (mFragmentRef != null) {
                RunningRecordAssessmentFragment fragment = mFragmentRef.get();
                if (fragment != null && fragment.getView() != null) {
                    fragment.resetRunningRecord();

                    Context context = LazApplication.getAppContext();
                    String dataFolder = "";
                    File ext_file_dir = context.getExternalFilesDir(null);
                    if (ext_file_dir != null) {
                        dataFolder = ext_file_dir.getAbsolutePath();
                    }
                    if (!dataFolder.equals("")) {
                        File file_dir = new File(dataFolder);
                        if (file_dir.exists()) {
                            File recording_file = new File(file_dir, "razkids_recording.3gp");
                            if (recording_file.exists()) {
                                recording_file.delete();
                            }
                        }
                    }

                    fragment.getRunningRecordAssessmentStateBean().setHasAssessmentRecording(false);
                }
            }
        }

        @Override
        public void checkForNewStarsForRecording(UploadResponseBean responseBean) {
            // Badges are shown only for a non-null response with at least one badge; badgesEarned
            // itself must be non-null.
            if (responseBean != null && mFragmentRef != null) {
                RunningRecordAssessmentFragment fragment = mFragmentRef.get();
                if (fragment != null && responseBean.badgesEarned.size() > 0) {
                    fragment.showBadgesEarned(responseBean.badgesEarned);
                }
            }
        }

        @Override
        public void onMicPermissionsGranted() {
            if (mFragmentRef != null) {
                RunningRecordAssessmentFragment fragment = mFragmentRef.get();
                if (fragment != null) {
                    // Grading is set up before recording starts, the same order the state-1
                    // callback uses.
                    fragment.setupRunningRecordLogic();
                    fragment.mRecorder.startRecording();
                }
            }
        }

        @Override
        public void onMicPermissionsDenied() {

        }

        /**
         * Used when a retained fragment reuses this listener, pointing its inherited weak
         * reference at the current recorder.
         */
        public void setRecorder(Recorder recorder) {
            mRecorderRef = new WeakReference<>(recorder);
        }
    }
}
