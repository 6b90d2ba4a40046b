/*
 * Runs the teacher's word-by-word grading of a student reading a passage, alongside a Recorder
 * that captures the reading. Each grading button passes a fixed type string to nextActiveWord,
 * which writes it into the word-type mapping held by the activity's state bean, marks skipped
 * words behind the active word as "correct", moves the active word forward and restyles and
 * scrolls to it. Recorder state changes start grading at the first word (state 1) and can reset it
 * (state 4). onPause saves the adapter's active indices into the bean and schedules a recorder
 * stop five seconds later, and onResume cancels that stop and restores playback.
 */
package com.telsarex.onyourown.teacher.runningrecord;

import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.flexbox.FlexboxLayout;
import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean;
import com.telsarex.onyourown._legacy.beans.UploadResponseBean;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown._legacy.recorder.Recorder;
import com.telsarex.onyourown._legacy.recorder.RecorderListener;
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.core.activity.RootFragment;
import com.telsarex.onyourown.core.application.KazApplication;
import com.telsarex.onyourown.teacher.TeacherModeUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the recorder's state callback and the adapter's text callback, so the adapter styles
 * word views through this fragment using the shared state bean.
 */
public class RunningRecordAssessmentFragment extends LazBaseFragment implements AnalyticsTrackable, Recorder.RecorderStateChangeListener,
		RunningRecordPassageTextAdapter.RunningRecordTextCallback {

	/**
	 * Grading area that contains the passage list. scrollToActiveWord scrolls this view, because
	 * nested scrolling is turned off on the RecyclerView.
	 */
	private NestedScrollView scrollView;

	/**
	 * Created once per retained instance in onCreateView and set to null in onDestroy.
	 */
	private Recorder mRecorder;

	/**
	 * Keeps its own copy of the active indices, so setActiveIndices must follow every change to
	 * the state bean's indices.
	 */
	private RunningRecordPassageTextAdapter mAdapter;

	/**
	 * Comes from the "isTwoPane" argument on first creation and from the saved bundle afterwards.
	 */
	private boolean mIsTwoPane;
	/**
	 * Only written to and read back from the saved-state bundle here.
	 */
	private boolean mHasShownOnBoarding;

	// Used only to keep track of when we paused/resumed
	private long mAppPauseTime;
	// Used only to store the recording playback position
	private int mPlaybackPosition;
	/**
	 * One item per sentence. Code here casts each item view to a FrameLayout whose word container
	 * has one child per word.
	 */
	private RecyclerView passageRecyclerView;
	/**
	 * Set when the recorder reports state 1, and carried through saved state.
	 */
	private long recordingStartTime = 0;

	/**
	 * The bundle must hold the boolean "isTwoPane", which onCreateView reads when there is no
	 * saved state.
	 */
	public static RunningRecordAssessmentFragment newInstance(Bundle bundle) {
		RunningRecordAssessmentFragment fragment = new RunningRecordAssessmentFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Holds the fragment through a WeakReference, so the recorder's listener does not keep a
	 * destroyed fragment in memory.
	 */
	private static class RunningRecordReadRecorderListener extends RecorderListener {
		private WeakReference<RunningRecordAssessmentFragment> mFragmentRef;

		RunningRecordReadRecorderListener(RunningRecordAssessmentFragment fragment, Recorder recorder) {
			super(recorder);
			mFragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void checkForNewStarsForRecording(UploadResponseBean bean) {
			// Badges are forwarded only when the response lists at least one, and they are copied
			// into a new ArrayList for the root fragment.
			if (bean != null && (mFragmentRef != null)) {
				RunningRecordAssessmentFragment fragment = mFragmentRef.get();
				if (fragment != null && bean.badgesEarned.size() > 0) {
					fragment.showBadgesEarned(new ArrayList<>(bean.badgesEarned));
				}
			}
		}

		@Override
		public void recordingSent() {
			// NOOP
		}

		@Override
		public void newRecording()  {
			// Acts only while the fragment still has a view: it clears the running record, deletes
			// any earlier recording file and clears the bean's recording flag.
			RunningRecordAssessmentFragment fragment = mFragmentRef.get();

			if ((mFragmentRef != null) && fragment != null && fragment.getView() != null) {
				fragment.resetRunningRecord();
				// Delete the old recording file, if there is one
				String states = "";
				// getExternalFilesDir can return null when external storage is unavailable. The
				// path then stays empty and nothing is deleted.
				File td = KazApplication.getAppContext().getExternalFilesDir(null);
				if (td != null) {
					states = td.getAbsolutePath();
				}
				if (!states.equals("")) {
					File td2 = new File(states);
					if (td2.exists()) {
						File f = new File(td2,"razkids_recording.3gp");
						if (f.exists()) {
							//noinspection ResultOfMethodCallIgnored
							f.delete();
						}
					}
				}
				// With the flag cleared, a later onActivityCreated no longer tells the recorder
				// that a recording exists.
				fragment.getRunningRecordAssessmentStateBean().setHasAssessmentRecording(false);
			}
		}

		@Override
		public boolean allowSend() {
			// Returns false for every query, so this listener never approves sending.
			return false;
		}

		@Override
		public void doUpload(WebUtils.WebRunnable runnable) {
			// NOOP
		}

		/**
		 * Points the inherited recorder reference at the current Recorder, again held weakly.
		 */
		public void setRecorder(Recorder recorder) {
			mRecorderRef = new WeakReference<>(recorder);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The instance, with its Recorder and listener, survives configuration changes.
		// onCreateView then runs again with fresh views, which is why mRecorder is only created
		// when it is null.
		setRetainInstance(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A saved bundle takes priority over the arguments.
		if (savedInstanceState != null) {
			mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
			mHasShownOnBoarding = savedInstanceState.getBoolean("mHasShownOnBoarding");
			mAppPauseTime = savedInstanceState.getLong("mAppPauseTime");
			mPlaybackPosition = savedInstanceState.getInt("mPlaybackPosition");
			recordingStartTime = savedInstanceState.getLong("recordingStartTime");
		} else {
			mIsTwoPane = getArguments().getBoolean("isTwoPane");
		}

		View v = inflater.inflate(R.layout.fragment_running_record_assessment, container, false);

		ViewCompat.setElevation(v.findViewById(R.id.viewpager), 3);

		// Grading state lives on the activity's bean rather than in this fragment, so it outlasts
		// each recreated view.
		RunningRecordAssessmentInfoBean assessmentInfoBean = getRunningRecordAssessmentStateBean().getAssessmentInfoBean();
		RunningRecordPassageInfoBean passageBean = assessmentInfoBean.passageInfoBean;

		passageRecyclerView = v.findViewById(R.id.running_record_assessment_passage_text_recyclerview);
		passageRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// Seeding the adapter with the stored active indices restores the highlighted word after
		// recreation.
		mAdapter = new RunningRecordPassageTextAdapter(passageBean.textList, getRunningRecordAssessmentStateBean().getWordTypeMapping(),
				this, getRunningRecordAssessmentStateBean().getActiveSentenceIndex(), getRunningRecordAssessmentStateBean().getActiveWordIndex());
		passageRecyclerView.setAdapter(mAdapter);
		passageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		// On the retained instance the existing Recorder is kept, so a recording in progress is
		// not lost.
		if (mRecorder == null) {
			mRecorder = new Recorder(this);
		}

		// Grading buttons
		scrollView = v.findViewById(R.id.running_record_grading_scrollview);
		// Block touches on the background while the instructions are showing
		scrollView.setOnTouchListener((view, motionEvent) -> ((RunningRecordWrapperFragment)getParentFragment()).areInstructionsVisible());
		// Disable nested scrolling for recyclerview
		passageRecyclerView.setNestedScrollingEnabled(false);
		// Each button passes its fixed type string to nextActiveWord. The strings must match the
		// mapping values and the icon names built as "teacher_running_record_<type>_icon".
		setUpWordButton(v, R.id.keepGoingImageButton, "correct");
		setUpWordButton(v, R.id.selfCorrectionImageButton, "selfcorrection");
		setUpWordButton(v, R.id.highlightIfChallengedImageButton, "repetition");
		setUpWordButton(v, R.id.insertionImageButton, "insertion");
		setUpWordButton(v, R.id.mispronunciationImageButton, "mispronunciation");
		setUpWordButton(v, R.id.omissionImageButton, "omission");
		setUpWordButton(v, R.id.substitutionImageButton, "substitution");

		Button doneWithReadingButton = v.findViewById(R.id.doneWithReadingButton);
		// Stops the recorder only when it is in state 1, then switches the parent to its retell
		// tab.
		doneWithReadingButton.setOnClickListener(v12 -> {
			if (mRecorder.getState() == 1) {
				mRecorder.stopRecording();
			}
			((RunningRecordWrapperFragment) getParentFragment()).openRetellTab();
			new StringBuilder("Num correct: ").append(getRunningRecordAssessmentStateBean().getWordCountFromType("correct"));
			new StringBuilder("Num selfcorrection: ").append(getRunningRecordAssessmentStateBean().getWordCountFromType("selfcorrection"));
			new StringBuilder("Num repetition: ").append(getRunningRecordAssessmentStateBean().getWordCountFromType("repetition"));
			new StringBuilder("Num insertion: ").append(getRunningRecordAssessmentStateBean().getWordCountFromType("insertion"));
			new StringBuilder("Num mispronunciation: ").append(getRunningRecordAssessmentStateBean().getWordCountFromType("mispronunciation"));
			new StringBuilder("Num omission: ").append(getRunningRecordAssessmentStateBean().getWordCountFromType("omission"));
			new StringBuilder("Num substitution: ").append(getRunningRecordAssessmentStateBean().getWordCountFromType("substitution"));
			new StringBuilder("TOTAL: ").append(getRunningRecordAssessmentStateBean().getNumWordsGraded());
		});
		// Set color of arrow for doneWithReading button
		Drawable arrowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_action_navigate_next).mutate();
		// mutate() on the line above gives this drawable its own state, so the gray SRC_IN tint
		// does not spread to other users of the same resource.
		arrowDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_1), PorterDuff.Mode.SRC_IN);
		doneWithReadingButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrowDrawable, null);

		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_read_fragment, menu);

		// Reveals the send item only on devices with a microphone. initUI receives the menu at
		// that point, and the loop stops at the first match.
		for (int n = 0; n < menu.size(); n++) {
			MenuItem menuItem = menu.getItem(n);

			if (menuItem.getItemId() == R.id.recording_send && Util.hasMicrophone(getContext())) {
				mRecorder.initUI(menu, getActivity());
				menuItem.setEnabled(true);
				menuItem.setVisible(true);
				break;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener is created once per retained instance. On later attaches only its recorder
		// reference is refreshed.
		if (mRecorderListener == null) {
			mRecorderListener = new RunningRecordReadRecorderListener(this, mRecorder);
		} else {
			((RunningRecordReadRecorderListener) mRecorderListener).setRecorder(mRecorder);
		}
		// Without a recorder the listener is dropped too.
		if (mRecorder == null) {
			mRecorderListener = null;
		} else {
			// Determine what to do from this saved recording.
			if (getRunningRecordAssessmentStateBean().hasAssessmentRecording()) {
				mRecorder.setHasRecording(true);
			}

			mRecorder.setListener(mRecorderListener);
			// The send button stays disabled, in line with the listener refusing to send.
			mRecorder.enableSendButton(false);
		}

		if (mRecorder != null) {
			mRecorder.setStateChangeListener(this);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only the first grant result is checked. On grant, grading restarts at the first word
		// before recording begins.
		if (requestCode == 0) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setupRunningRecordLogic();
				mRecorder.startRecording();
			} else {
				OyoUtils.showErrorToast(R.string.cannot_record_no_permission);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mRecorderListener != null && mRecorder != null) {
			int state = mRecorder.getState();
			// States 2 and 3 restore the playback position saved in onPause.
			if (state == 2 || state == 3) {
				mRecorderListener.init(mPlaybackPosition);

				// mAppPauseTime of 0 means no pause was recorded. For example, paused at 10000 ms
				// and resumed at 16000 ms gives a 6000 ms gap, over 5000, so playback stays
				// paused. Resumed at 13000 ms, playback resumes unless the state is 3.
				if ((mAppPauseTime > 0 && System.currentTimeMillis() - mAppPauseTime > 5000) || (mRecorder.getState() == 3)) {
					// Paused for more than 5 seconds, or in state 3: keep playback paused
					mRecorder.pausePlaying();
				} else {
					mRecorderListener.resumePlaying();
				}
			}
		}

		// Resuming within five seconds cancels the delayed stop, so the recording continues.
		mHandler.removeCallbacks(mStopRecordingRunnable);
		// Cleared so the next onResume only measures a fresh pause.
		mAppPauseTime = 0;
	}

	@Override
	public void onPause() {
		super.onPause();

		mAppPauseTime = System.currentTimeMillis();

		if (getView() != null && isAdded() && mRecorderListener != null) {
			// Reads the position before pausing, so onResume can restore it.
			mPlaybackPosition = mRecorderListener.getPlaybackPosition();
			mRecorderListener.pausePlaying();
			// Stop recording if the fragment stays paused for 5 seconds
			mHandler.postDelayed(mStopRecordingRunnable, 5000);
		}

		// Copies the adapter's active indices into the bean, so the next onCreateView rebuilds the
		// adapter at the same word.
		getRunningRecordAssessmentStateBean().setActiveSentenceIndex(mAdapter.getActiveSentenceIndex());
		getRunningRecordAssessmentStateBean().setActiveWordIndex(mAdapter.getActiveWordIndex());

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mRecorder != null) {
			// The recorder's threads are stopped before the listener stops playback and recording.
			mRecorder.stopThreads();
		}

		if (mRecorderListener != null) {
			mRecorderListener.stopPlaying();
			mRecorderListener.stopRecording();
		}

		if (mRecorder != null) {
			mRecorder.setStateChangeListener(null);
		}
		// The state listener is detached before the reference is dropped, so no callback reaches
		// this fragment afterwards.
		mRecorder = null;

		// Removes the pending stop so it cannot run after mRecorder has become null.
		mHandler.removeCallbacks(mStopRecordingRunnable);
		mStopRecordingRunnable = null;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys here must match the ones read in onCreateView.
		outState.putBoolean("mIsTwoPane", mIsTwoPane);
		outState.putBoolean("mHasShownOnBoarding", mHasShownOnBoarding);
		outState.putLong("mAppPauseTime", mAppPauseTime);
		outState.putInt("mPlaybackPosition", mPlaybackPosition);
		outState.putLong("recordingStartTime", recordingStartTime);
	}

	private void showBadgesEarned(ArrayList<BadgeEarnedBean> badgesEarned) {
		// The activity is null once the fragment is detached, and then the badges are not shown.
		KazActivity activity = (KazActivity) getActivity();

		if (activity != null) {
			// Expects a RootFragment in the activity's main container.
			RootFragment rootFragment = (RootFragment) activity.getSupportFragmentManager().findFragmentById(R.id.kaz_fragment_container);

			rootFragment.showBadgesEarned(badgesEarned);
		}
	}

	/**
	 * Bound to the Looper of the thread that constructs the fragment. It carries the delayed stop
	 * and the 300 ms retries in nextActiveWord.
	 */
	private Handler mHandler = new Handler();
	private StopRecordingRunnable mStopRecordingRunnable = new StopRecordingRunnable();
	/**
	 * Posted by onPause with a five-second delay and removed in onResume and onDestroy.
	 */
	private class StopRecordingRunnable implements Runnable {
		@Override
		public void run() {
			mRecorder.stopRecording();
		}
	}

	/**
	 * Kept on the retained instance and rebound to mRecorder in onActivityCreated.
	 */
	private RecorderListener mRecorderListener;

	@Override
	public void onRecorderStateChange(int state) {
		// State 1 restarts grading at the first word and records the start time. State 4 clears
		// the record only when nothing was recorded and grading is unfinished. Every state change
		// removes the parent's instructions.
		if (state == 1) {
			setupRunningRecordLogic();
			recordingStartTime = System.currentTimeMillis();
		} else if (state == 4 && !mRecorder.hasRecording()
				&& !getRunningRecordAssessmentStateBean().isRunningRecordFinished()) {
			if (getView() != null) {
				resetRunningRecord();
			}
		}
		((RunningRecordWrapperFragment)getParentFragment()).removeInstructions();
	}

	/**
	 * Styles the on-screen word view directly, then notifies the adapter so a later rebind shows
	 * the same state. While the sentence is laid out, its container must have a child at
	 * wordIndex.
	 */
	@Override
	public void updateWordAppearance(int sentenceIndex, int wordIndex, boolean active) {
		FrameLayout holder = (FrameLayout)passageRecyclerView.getLayoutManager().findViewByPosition(sentenceIndex);

		if (holder != null) {
			FlexboxLayout layout = holder.findViewById(R.id.live_text_word_container);
			RunningRecordUtils.updateWordView(layout.getChildAt(wordIndex).findViewById(R.id.live_text_textview),
					layout.getChildAt(wordIndex).findViewById(R.id.wrapper_view), layout.getChildAt(wordIndex).findViewById(R.id.
							live_text_imageview), sentenceIndex, wordIndex, active, getRunningRecordAssessmentStateBean());
		}

		mAdapter.notifyItemChanged(sentenceIndex);
	}

	@Override
	public void updateWordView(android.widget.TextView textView, android.view.View wrapperView, android.widget.ImageView imageView, int sentenceIndex, int wordIndex, boolean active) {
		// Adapter callback, so bound views and direct updates share one styling routine.
		RunningRecordUtils.updateWordView(textView, wrapperView, imageView, sentenceIndex, wordIndex, active, getRunningRecordAssessmentStateBean());
	}

	@Override
	public void updateActiveIndices(int sentenceIndex, int wordIndex) {
		// Lets the adapter move the active word, for example back to an earlier word, and keeps
		// the bean in step.
		getRunningRecordAssessmentStateBean().setActiveSentenceIndex(sentenceIndex);
		getRunningRecordAssessmentStateBean().setActiveWordIndex(wordIndex);
	}

	private RunningRecordAssessmentStateBean getRunningRecordAssessmentStateBean() {
		// Valid only while the fragment is attached to a KazActivity.
		return ((KazActivity) getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().getAssessmentStateBean();
	}

	private void setUpWordButton(View v, int imageViewId, final String wordType) {
		View customWordView = v.findViewById(imageViewId);
		// The type is captured per button, so every tap grades with that button's type.
		customWordView.setOnClickListener(v1 -> nextActiveWord(wordType));
	}

	private void nextActiveWord(final String wordType) {
		RunningRecordAssessmentStateBean runningRecordAssessmentStateBean = getRunningRecordAssessmentStateBean();

		// Presses are ignored before grading starts and whenever the active word index is -1.
		if (!getRunningRecordAssessmentStateBean().isRunningRecordActive() || runningRecordAssessmentStateBean.getActiveWordIndex() == -1) {
			return;
		}

		FrameLayout holder = (FrameLayout)passageRecyclerView.getLayoutManager().findViewByPosition(
				runningRecordAssessmentStateBean.getActiveSentenceIndex());

		// If the sentence is still not laid out, the retry repeats every 300 ms until it is, or
		// until the view is gone or the fragment is being removed.
		if (holder == null) {
			// The active sentence isn't laid out yet: scroll to it and try again shortly
			scrollToActiveWord();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getView() != null && !isRemoving()) {
						nextActiveWord(wordType);
					}
				}
			}, 300);
			return;
		}

		// The active word's earlier grade. An empty string or null means it has not been graded
		// yet.
		String activeWordType = runningRecordAssessmentStateBean.getWordTypeMapping().get(runningRecordAssessmentStateBean.getActiveSentenceIndex()).
				get(runningRecordAssessmentStateBean.getActiveWordIndex());

		// Check if the activeWordType we're getting from the mapping is "" and if so increment numWordsGraded because the
		// current word has not yet been graded.
		if (activeWordType == null || activeWordType.equals("")) {
			// Each word is counted once: regrading an already graded word does not add to the
			// total.
			runningRecordAssessmentStateBean.incrementNumWordsGraded();
		}

		// Counts move only when the type changes. For example, regrading an "omission" word as
		// "correct" lowers omission by one and raises correct by one.
		if (!wordType.equals(activeWordType)) {
			setActiveWordType(wordType, runningRecordAssessmentStateBean.getActiveSentenceIndex(), runningRecordAssessmentStateBean.getActiveWordIndex());
			getRunningRecordAssessmentStateBean().updateWordCount(wordType, true);
			getRunningRecordAssessmentStateBean().updateWordCount(activeWordType, false);
		}

		// Order matters: the old word is unhighlighted and the gap behind it filled using the
		// current indices before they advance, then the new word is highlighted.
		updateWordAppearance(runningRecordAssessmentStateBean.getActiveSentenceIndex(), runningRecordAssessmentStateBean.getActiveWordIndex(), false);
		setWordsInBetweenCorrect();
		setNextActiveWordIndices();
		updateWordAppearance(runningRecordAssessmentStateBean.getActiveSentenceIndex(), runningRecordAssessmentStateBean.getActiveWordIndex(), true);

		// If we are still within the passage, go to the current word
		if (runningRecordAssessmentStateBean.getActiveSentenceIndex() != -1) {
			scrollToActiveWord();
		}
	}

	/*
	 * This will loop through the wordTypeMapping and make the first ungraded 'word' that follows a graded one the
	 * active word. If there is none, the active word moves on to the following word, or the assessment ends after
	 * the last word. This method uses setActiveIndices() in the adapter to update the words when the view is recreated.
	 */

	private void setNextActiveWordIndices() {
		// Sentence index -1 after the scan means no candidate was found, and the sequential
		// advance below is used.
		int nextAWIndex = 0;
		int nextASIndex = -1;

		RunningRecordAssessmentStateBean runningRecordAssessmentStateBean = getRunningRecordAssessmentStateBean();
		RunningRecordAssessmentInfoBean assessmentInfoBean = getRunningRecordAssessmentStateBean().getAssessmentInfoBean();
		RunningRecordPassageInfoBean passageBean = assessmentInfoBean.passageInfoBean;
		List<List<String>> textList = passageBean.textList;

		// Scans from the start for the first ungraded word that follows any graded word. For
		// example, with mapping ["correct","omission","","correct"] the next word is (0,2), even
		// if the active word was moved back to index 1. Ungraded words before the first graded
		// word are never picked.
		if (getRunningRecordAssessmentStateBean().getActiveSentenceIndex() != -1 && !getRunningRecordAssessmentStateBean().isRunningRecordFinished()) {
			// Type of the last graded word seen so far
			String previousCheckedWord = null;

			sentenceLoop:
			for (int n = 0; n < textList.size(); n++) {
				List<String> textSentence = textList.get(n);

				for (int k = 0; k < textSentence.size(); k++) {
					String currentWordType = getRunningRecordAssessmentStateBean().getWordTypeMapping().get(n).get(k);

					// The first ungraded word that follows a graded word becomes the next active word.
					if (currentWordType.equals("")) {
						if (previousCheckedWord != null) {
							nextASIndex = n;
							nextAWIndex = k;
							break sentenceLoop;
						}
					}
					else {
						previousCheckedWord = currentWordType;
					}
				}
			}
		}

		// Stepping is sequential: the last word of the last sentence ends the assessment, the last
		// word of any other sentence moves to word 0 of the next, and otherwise the word index
		// goes up by one.
		if ((nextASIndex != -1) && !getRunningRecordAssessmentStateBean().isRunningRecordFinished()) {
			getRunningRecordAssessmentStateBean().setActiveSentenceIndex(nextASIndex);
			getRunningRecordAssessmentStateBean().setActiveWordIndex(nextAWIndex);
		} else {
			if (getRunningRecordAssessmentStateBean().getActiveWordIndex() + 1 == textList.get(runningRecordAssessmentStateBean.getActiveSentenceIndex()).size()) {
				if (getRunningRecordAssessmentStateBean().getActiveSentenceIndex() + 1 == textList.size()) {
					endAssessment();
				} else {
					getRunningRecordAssessmentStateBean().incrementSentenceIndex();
					getRunningRecordAssessmentStateBean().setActiveWordIndex(0);
				}
			} else {
				getRunningRecordAssessmentStateBean().incrementWordIndex();
			}
		}

		// Keeps the adapter's copy in step for later rebinds.
		mAdapter.setActiveIndices(getRunningRecordAssessmentStateBean().getActiveSentenceIndex(), getRunningRecordAssessmentStateBean().
				getActiveWordIndex());
	}

	// This method will be called when the assessment is over
	private void endAssessment() {
		// Sets the finished flag first, so later scans skip their work. With no recording the
		// recorder is forced to state 4 and the bean flag is cleared.
		getRunningRecordAssessmentStateBean().setRunningRecordFinished(true);
		mRecorder.stopRecording();
		if (!mRecorder.hasRecording()) {
			mRecorder.changeState(4);
			getRunningRecordAssessmentStateBean().setHasAssessmentRecording(false);
		}
		// Unhighlights the last word while its indices are still set, before they are reset.
		updateWordAppearance(getRunningRecordAssessmentStateBean().getActiveSentenceIndex(), getRunningRecordAssessmentStateBean().getActiveWordIndex(), false);
		getRunningRecordAssessmentStateBean().resetActiveWordIndices();
	}

	/**
	 * The icon and the mapping are both set at the given indices. An empty type updates the
	 * mapping only.
	 */
	private void setActiveWordType(String wordType, int sentenceIndex, int wordIndex) {
		FrameLayout holder = (FrameLayout)passageRecyclerView.getLayoutManager().findViewByPosition(sentenceIndex);
		FlexboxLayout layout = holder == null ? null : (FlexboxLayout) holder.findViewById(R.id.live_text_word_container);

			// An off-screen sentence has no holder, so only the mapping changes and the icon
			// appears when the adapter rebinds it.
			if (!wordType.equals("") && layout != null && layout.getChildAt(wordIndex) != null) {
					TeacherModeUtils.setImageViewFromString((ImageView) layout.getChildAt(wordIndex).
							findViewById(R.id.live_text_imageview), "teacher_running_record_" + wordType + "_icon");
	}

		// The mapping is written in place, and the adapter is handed the mapping again so its view
		// of it stays current.
		getRunningRecordAssessmentStateBean().getWordTypeMapping().get(sentenceIndex).set(wordIndex, wordType);
		mAdapter.setWordTypeMapping(getRunningRecordAssessmentStateBean().getWordTypeMapping());
	}

	private void setupRunningRecordLogic() {
		// Unhighlights the previous active word using the old indices before grading restarts at
		// (0,0). Existing grades in the mapping are left unchanged.
		updateWordAppearance(getRunningRecordAssessmentStateBean().getActiveSentenceIndex(), getRunningRecordAssessmentStateBean().getActiveWordIndex(), false);
		getRunningRecordAssessmentStateBean().setRunningRecordActive(true);
		getRunningRecordAssessmentStateBean().setActiveWordIndex(0);
		getRunningRecordAssessmentStateBean().setActiveSentenceIndex(0);
		mAdapter.setActiveIndices(0, 0);
		updateWordAppearance(0, 0, true);
		scrollToActiveWord();
	}

	private void scrollToActiveWord() {
		if (getRunningRecordAssessmentStateBean().getActiveSentenceIndex() != -1 && getRunningRecordAssessmentStateBean().
				getActiveWordIndex() != -1) {
			// For example, an 800 px tall scroll view and a sentence at y = 1000 give a scroll to
			// y = 800, a quarter of the view height below the top.
			int offsetY = scrollView.getMeasuredHeight() / 4;
			View activeSentenceView = passageRecyclerView.getLayoutManager().findViewByPosition(getRunningRecordAssessmentStateBean().getActiveSentenceIndex());
			if (activeSentenceView != null) {
				scrollView.scrollTo((int) activeSentenceView.getX(), (int) activeSentenceView.getY() - offsetY);
			}
		}
	}

	public void stopRecording() {
		// Only acts in state 1, the same test used by the done button.
		if (mRecorder != null && mRecorder.getState() == 1) {
			mRecorder.stopRecording();
		}
	}

	public void startRecording() {
		// Re-enables the scroll view, then starts the recorder unless it is already in state 1.
		scrollView.setEnabled(true);
		if (mRecorder != null && mRecorder.getState() != 1) {
			mRecorder.startRecording();
		}
	}


	private void setWordsInBetweenCorrect() {
		String checkedWord;
		RunningRecordAssessmentInfoBean assessmentInfoBean = getRunningRecordAssessmentStateBean().getAssessmentInfoBean();
		RunningRecordPassageInfoBean passageBean = assessmentInfoBean.passageInfoBean;
		List<List<String>> textList = passageBean.textList;

		// Walks backwards from the word before the active one, marking each ungraded word
		// "correct" until it meets a graded word. For example, with (0,0) graded and the active
		// word at (0,3), words (0,1) and (0,2) are marked. With no earlier graded word, it runs
		// back to the start of the passage.
		int passageLoopIndex = getRunningRecordAssessmentStateBean().getActiveSentenceIndex();

		indexLoop: {
			while (passageLoopIndex >= 0) {
				int indexInList;

				// Only the active sentence starts before the active word. Earlier sentences start
				// at their last word.
				if (passageLoopIndex == getRunningRecordAssessmentStateBean().getActiveSentenceIndex()) {
					indexInList = getRunningRecordAssessmentStateBean().getActiveWordIndex() - 1;
				} else {
					indexInList = textList.get(passageLoopIndex).size() - 1;
				}

				while (indexInList >= 0) {
					checkedWord = getRunningRecordAssessmentStateBean().getWordTypeMapping().get(passageLoopIndex).get(indexInList);
				/*
				 * If we are going backwards through the list of words in the sentence and the previously
				 * checked word has a word type, then we have reached an already graded word and can stop looping
				 */
					if (checkedWord != null && !checkedWord.equals("")) {
						break indexLoop;
					} else {
						markWordAsGraded(passageLoopIndex, indexInList);
					}
					indexInList--;
				}
				passageLoopIndex--;
			}
		}
	}

	/**
	 * Marks an ungraded word "correct" only when the nearest graded word before it is not
	 * "correct". For example, ["omission","",""] has both blanks marked, while ["correct","",""]
	 * stays as it is. Marking does not update the last-seen type, so a whole run after such a word
	 * is filled. It does nothing when there is no active sentence.
	 */
	public void gradeUngradedWords() {
		String checkedWord;

		RunningRecordAssessmentInfoBean assessmentInfoBean = getRunningRecordAssessmentStateBean().getAssessmentInfoBean();
		RunningRecordPassageInfoBean passageBean = assessmentInfoBean.passageInfoBean;
		List<List<String>> textList = passageBean.textList;
		// Nothing to grade when there is no active sentence
		if (getRunningRecordAssessmentStateBean().getActiveSentenceIndex() != -1) {
			// Type of the last graded word seen so far
			String previousCheckedWord = null;

			for (int n = 0; n < textList.size(); n++) {
				List<String> textSentence = textList.get(n);

				for (int k = 0;k < textSentence.size(); k++) {
					checkedWord = getRunningRecordAssessmentStateBean().getWordTypeMapping().get(n).get(k);

					// Mapping entries must not be null here, unlike in nextActiveWord.
					if (checkedWord.equals("")) {
						if (previousCheckedWord != null && !previousCheckedWord.equals("correct")) {
							markWordAsGraded(n, k);
						}
					} else {
						previousCheckedWord = checkedWord;
					}
				}
			}
		}
	}

	private void markWordAsGraded(int sentenceIndex, int wordIndex) {
		// Every gap-filled word is counted in the graded total and the "correct" count, and is
		// styled as not active.
		getRunningRecordAssessmentStateBean().incrementNumWordsGraded();
		getRunningRecordAssessmentStateBean().updateWordCount("correct", true);
		setActiveWordType("correct", sentenceIndex, wordIndex);
		updateWordAppearance(sentenceIndex, wordIndex, false);
	}

	public void resetRunningRecord() {
	}

}
