/*
 * Shows the teacher one rubric row per retelling category, each with four score buttons, records
 * and plays back the student's retell through a Recorder, and then opens a quiz or results tab.
 * Each score is written straight into the assessment state bean held by the hosting KazActivity,
 * and that bean also decides which button is highlighted when the view is rebuilt. The fragment is
 * retained, so the Recorder and its listener outlive view re-creation. onPause saves the playback
 * position and schedules a recording stop 5000 ms later, which onResume cancels. The parent
 * RunningRecordWrapperFragment blocks input while its instructions are shown, and any recorder
 * state change removes them.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RunningRecordRubricFragment extends LazBaseFragment implements AnalyticsTrackable, Recorder.RecorderStateChangeListener {

	/**
	 * Playback position taken from the listener in onPause and handed back to it in onResume; also
	 * saved across instance state.
	 */
	private int mPlaybackPosition;
	/**
	 * Wall-clock time of the last onPause. It is zero while the fragment is resumed, and that is
	 * how onResume knows there was no pause to measure.
	 */
	private long mAppPauseTime;
	private Recorder mRecorder;
	private RecorderListener mRecorderListener;

	private boolean mIsTwoPane;
	private boolean mHasShownOnBoarding;

	/**
	 * Stops the recorder once the fragment has stayed paused for 5000 ms. onResume removes it, and
	 * onDestroy removes it before nulling it.
	 */
	private StopRecordingRunnable mStopRecordingRunnable = new StopRecordingRunnable();
	private Handler mHandler = new Handler();

	public static RunningRecordRubricFragment newInstance(Bundle args) {
		RunningRecordRubricFragment rrrf = new RunningRecordRubricFragment();
		rrrf.setArguments(args);
		return rrrf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps mRecorder and mRecorderListener alive across view
		// re-creation, which is why they are only created when null.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Restored values win over the arguments. Only isTwoPane comes from the arguments, so a
		// fresh instance must be created through newInstance with that key.
		if (savedInstanceState != null) {
			mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
			mHasShownOnBoarding = savedInstanceState.getBoolean("mHasShownOnBoarding");
			mAppPauseTime = savedInstanceState.getLong("mAppPauseTime");
			mPlaybackPosition = savedInstanceState.getInt("mPlaybackPosition");
		} else {
			Bundle args = getArguments();
			mIsTwoPane = args.getBoolean("isTwoPane");
		}

		View ll = inflater.inflate(R.layout.runningrecord_rubric_fragment, container, false);

		if (mRecorder == null) mRecorder = new Recorder(this);

		LinearLayout rubric_linearlayout = (LinearLayout) ll.findViewById(R.id.rubric_linearlayout);

		for (int i = 0; i < getRubricInfo().categoryList.size(); i++) {
			View rubricItem;

			// The final category uses a separate layout so the last row can differ from the ones
			// above it.
			if (i == getRubricInfo().categoryList.size() - 1) {
				rubricItem = inflater.inflate(R.layout.runningrecord_rubric_category_item_last, rubric_linearlayout, false);
			} else {
				rubricItem = inflater.inflate(R.layout.runningrecord_rubric_category_item, rubric_linearlayout, false);
			}

			RunningRecordRubricCategoryBean category = getRubricInfo().categoryList.get(i);

			TextView categoryName = (TextView) rubricItem.findViewById(R.id.category_name_textview);
			TextView categoryDescription = (TextView) rubricItem.findViewById(R.id.category_description_textview);

			categoryName.setText(category.name);
			categoryDescription.setText(category.description);

			Button poor = (Button) rubricItem.findViewById(R.id.poor_button);
			Button fair = (Button) rubricItem.findViewById(R.id.fair_button);
			Button good = (Button) rubricItem.findViewById(R.id.good_button);
			Button excellent = (Button) rubricItem.findViewById(R.id.excellent_button);

			// Attach listeners
			final int categoryPosition = i;
			// The first button passed is the one that records the score. The other three are
			// reset, so within a row only one button stays highlighted.
			setButtonListeners(poor, fair, good, excellent, categoryPosition, 0);
			setButtonListeners(fair, poor, good, excellent, categoryPosition, 1);
			setButtonListeners(good, poor, fair, excellent, categoryPosition, 2);
			setButtonListeners(excellent, poor, fair, good, categoryPosition, 3);

			// Highlight current selection
			Integer rubricScore = getRunningRecordAssessmentStateBean().getRubricCategoryScores().get(categoryPosition);
			// Stored scores 0 to 3 map to poor, fair, good and excellent. Any other value leaves
			// every button in the row unhighlighted.
			switch (rubricScore) {
				case 0:
					activateButton(poor);
					break;
				case 1:
					activateButton(fair);
					break;
				case 2:
					activateButton(good);
					break;
				case 3:
					activateButton(excellent);
					break;
				default:
					break;
			}

			rubric_linearlayout.addView(rubricItem);
		}

		Button next_button = (Button) ll.findViewById(R.id.next_button);
		// Label the button with the screen it opens: quiz or results
		next_button.setText(getRunningRecordAssessmentStateBean().getAssessmentInfoBean().hasQuiz ? "QUIZ" : "RESULTS");
		// mutate() gives this icon its own drawable state, so the white tint does not spread to
		// other users of the same drawable.
		Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_action_navigate_next).mutate();
		icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.text_white), PorterDuff.Mode.SRC_IN);
		next_button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);

		next_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openNextScreen();
			}
		});

		if (mRecorder == null) mRecorder = new Recorder(this);

		View wrapper = ll.findViewById(R.id.runningrecord_rubric_wrapper);
		wrapper.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//disable scrolling when instructions are visible
				RunningRecordWrapperFragment wrapper = (RunningRecordWrapperFragment) getParentFragment();
				// Returning true consumes the touch, so the rubric cannot be scrolled while the
				// parent shows its instructions.
				return wrapper.areInstructionsVisible();
			}
		});

		return ll;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.rr_rubrics, menu);
		for (int i = 0; i < menu.size(); ++i) {
			MenuItem menuItem = menu.getItem(i);
			// Only the send item is bound to the recorder UI, and only on devices with a
			// microphone. Otherwise the menu is left as inflated.
			if (menuItem.getItemId() == R.id.rr_rubric_menu_send && Util.hasMicrophone(getContext())) {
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

		// Created once because the fragment is retained. A WeakReference inside the listener keeps
		// it from holding the fragment alive.
		if (mRecorderListener == null) mRecorderListener = new RunningRecordRetellRecorderListener(this, mRecorder);

		if (mRecorder != null) {
			// Tells the recorder that a retell already exists, so returning to this screen does
			// not treat the student as unrecorded.
			if (getRunningRecordAssessmentStateBean().hasRetellRecording()) {
				mRecorder.setHasRecording(true);
			}

			mRecorder.setListener(mRecorderListener);

			// The send button is kept disabled here. The listener's allowSend also returns false
			// for this screen.
			mRecorder.enableSendButton(false);
		} else {
			mRecorderListener = null;
		}

		RunningRecordWrapperFragment wrapper = (RunningRecordWrapperFragment) getParentFragment();
		// Recording starts on its own only once the instructions are dismissed, there is no saved
		// retell, and the recorder is not already in state 1.
		if (!wrapper.areInstructionsVisible()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// State 1: recording
					if (!getRunningRecordAssessmentStateBean().hasRetellRecording() && (mRecorder.getState() != 1)) {
						mRecorder.startRecording();
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-registered on each resume so that recorder changes reach onRecorderStateChange.
		// onDestroy clears it.
		if (mRecorder != null) mRecorder.setStateChangeListener(this);

		if ((mRecorderListener != null) && (mRecorder != null) && (mRecorder.getState() == 2 || mRecorder.getState() == 3)) {
			// States 2 and 3 restore the saved position. Playback then stays paused if the
			// fragment was away for more than 5000 ms or the state is 3. For example, a pause of
			// 3000 ms in state 2 resumes playback, while 6000 ms pauses it.
			mRecorderListener.init(mPlaybackPosition);

			// Resume playback if not too much time has passed
			if ((mAppPauseTime > 0 && (System.currentTimeMillis() - mAppPauseTime) > 5000) || mRecorder.getState() == 3) {
				mRecorder.pausePlaying();
			} else {
				mRecorderListener.resumePlaying();
			}
		}
		// Cancels the delayed stop from onPause, so a return within 5000 ms keeps recording going.
		mHandler.removeCallbacks(mStopRecordingRunnable);
		mAppPauseTime = 0;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stamped before the view check, so the time away is measured even when the listener is
		// missing.
		mAppPauseTime = System.currentTimeMillis();
		if (this.getView() != null && this.isAdded()) {
			if (mRecorderListener != null) {
				mPlaybackPosition = mRecorderListener.getPlaybackPosition();
				mRecorderListener.pausePlaying();
				// Recording is stopped only if the fragment stays paused for 5000 ms. onResume
				// cancels this first.
				mHandler.postDelayed(mStopRecordingRunnable, 5000);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Teardown order: stop recorder threads, stop playback and recording, detach the state
		// listener, then drop the recorder.
		if (mRecorder != null) mRecorder.stopThreads();

		if (mRecorderListener != null) {
			mRecorderListener.stopPlaying();
			mRecorderListener.stopRecording();
		}

		if (mRecorder != null) mRecorder.setStateChangeListener(null);

		mRecorder = null;
		// The callback is removed before nulling, because the runnable uses mRecorder, which has
		// just been set to null.
		mHandler.removeCallbacks(mStopRecordingRunnable);
		mStopRecordingRunnable = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("mIsTwoPane", mIsTwoPane);
		outState.putBoolean("mHasShownOnBoarding", mHasShownOnBoarding);
		outState.putLong("mAppPauseTime", mAppPauseTime);
		outState.putInt("mPlaybackPosition", mPlaybackPosition);
	}

	/**
	 * Badges are shown by the RootFragment in the main container. The call does nothing once the
	 * fragment is detached.
	 */
	private void showBadgesEarned(ArrayList<BadgeEarnedBean> badgesEarned) {
		KazActivity activity = (KazActivity) getActivity();
		if (activity == null) return;
		//noinspection ConstantConditions
		((RootFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container))
				.showBadgesEarned(badgesEarned);
	}

	@Override
	public void onRecorderStateChange(int state) {
		RunningRecordWrapperFragment wrapper = (RunningRecordWrapperFragment) getParentFragment();
		wrapper.removeInstructions();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		// Request code 0 is the microphone request that leads to recording. A denial, or an empty
		// result array, shows an error toast instead.
		if (requestCode == 0) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				mRecorder.startRecording();
			else {
				OyoUtils.showErrorToast(R.string.hand_shaking_issue_retellUpload);
			}
		}
	}

	private RunningRecordRubricInfoBean getRubricInfo() {
		return getRunningRecordAssessmentStateBean().getAssessmentInfoBean().rubricInfoBean;
	}

	/**
	 * scoreButton stores buttonValue for categoryPosition, and the three other buttons are
	 * returned to the normal colors. Clicks are ignored while the parent's instructions are
	 * visible.
	 */
	private void setButtonListeners(final Button scoreButton, final Button disableButton1, final Button disableButton2, final Button disableButton3, final int categoryPosition, final int buttonValue) {
		if (scoreButton != null)

			scoreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RunningRecordWrapperFragment wrapper = (RunningRecordWrapperFragment) getParentFragment();
					if (!wrapper.areInstructionsVisible()) {
						getRunningRecordAssessmentStateBean().setRubricCategoryScore(categoryPosition, buttonValue);
						activateButton(scoreButton);
						resetButtonColor(disableButton1);
						resetButtonColor(disableButton2);
						resetButtonColor(disableButton3);
					}
				}
			});
	}

	/**
	 * Normal look: primary text on a light grey tint. activateButton swaps these two colors.
	 */
	private void resetButtonColor(Button button) {
		if (button != null) {
			button.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_primary));
			ViewCompat.setBackgroundTintList(button, ContextCompat.getColorStateList(getActivity(), R.color.grey_fbfbfb));
		}
	}

	private void activateButton(Button button) {
		if (button != null) {
			button.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_fbfbfb));
			ViewCompat.setBackgroundTintList(button, ContextCompat.getColorStateList(getActivity(), R.color.text_primary));
		}
	}

	/**
	 * Deletes the recording file from the app's external files directory. If that directory is
	 * unavailable, no file is deleted, but the retell flag is still cleared.
	 */
	public void resetRecording() {
		String recordingDirectory = "";
		File appDir = KazApplication.getAppContext().getExternalFilesDir(null);
		if (appDir != null) recordingDirectory = appDir.getAbsolutePath();

		if (!recordingDirectory.equals("")) {
			File file = new File(recordingDirectory);
			if (file.exists()) {
				File f = new File(file, "razkids_recording.3gp");
				if (f.exists()) f.delete();
			}
		}

		// Clearing this flag lets onActivityCreated start recording again automatically the next
		// time this screen is set up.
		getRunningRecordAssessmentStateBean().setHasRetellRecording(false);
	}

	/**
	 * Static, and holds the fragment only weakly, so the recorder can outlive the fragment without
	 * leaking it. Sending and uploading are turned off here.
	 */
	private static class RunningRecordRetellRecorderListener extends RecorderListener {

		private WeakReference<RunningRecordRubricFragment> mFragmentRef;

		RunningRecordRetellRecorderListener(RunningRecordRubricFragment fragment, Recorder controller) {
			super(controller);
			mFragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public boolean allowSend() {
			return false; // Teacher never sends
		}

		@Override
		public void doUpload(WebUtils.WebRunnable runnable) {
			// Teacher never uploads
		}

		@Override
		public void newRecording() {
			// Resets the recording only while the fragment still exists and has a view.
			RunningRecordRubricFragment frag = mFragmentRef.get();
			if ((frag != null) && (frag.getView()) != null) {
				frag.resetRecording();
			}
		}

		@Override
		public void recordingSent() {
			// Teacher never sends
		}

		@Override
		public void checkForNewStarsForRecording(UploadResponseBean responseBean) {
			// Returns early on a missing response, reference or fragment. Badges are shown only
			// when at least one was earned, and the list is passed as a copy.
			if (responseBean == null) return;
			if (mFragmentRef == null) return;
			RunningRecordRubricFragment frag = mFragmentRef.get();
			if (frag == null) return;

			if (responseBean.badgesEarned.size() > 0) {
				frag.showBadgesEarned(new ArrayList<>(responseBean.badgesEarned));
			}
		}

	}

	private void openNextScreen() {
		// Stop recording if recording
		if (mRecorder.getState() == 1) {
			// Recording is stopped before the tab switch so the retell is not still being captured
			// on the next screen.
			mRecorder.stopRecording();
		}

		// Open quiz if quiz exists
		if (getRunningRecordAssessmentStateBean().getAssessmentInfoBean().hasQuiz) {
			// hasQuiz picks the target tab, the same flag that set the button label to QUIZ or
			// RESULTS.
			RunningRecordWrapperFragment wrapper = (RunningRecordWrapperFragment) getParentFragment();
			wrapper.openQuizTab();
		} else { // Quiz does not exist, open results screen
			RunningRecordWrapperFragment wrapper = (RunningRecordWrapperFragment) getParentFragment();
			wrapper.openResultsTab();
		}
	}

	/**
	 * Needs the fragment to be attached to a KazActivity. Every score read and write goes through
	 * the shared teacher-mode state bean returned here.
	 */
	private RunningRecordAssessmentStateBean getRunningRecordAssessmentStateBean() {
		KazActivity activity = (KazActivity)getActivity();
		return activity.getTeacherModeStateBean().getRunningRecordStateBean().getAssessmentStateBean();
	}

	/**
	 * Non-static, so it reaches this fragment's current mRecorder when it runs.
	 */
	private class StopRecordingRunnable implements Runnable {

		@Override
		public void run() {
			mRecorder.stopRecording();
		}
	}

	/**
	 * Stops the recorder only when it is in state 1 and exists, so a call at any other time does
	 * nothing.
	 */
	public void stopRecording() {
		if (mRecorder != null && mRecorder.getState() == 1) {
			mRecorder.stopRecording();
		}
	}

	/**
	 * Starts recording unless the recorder is missing or already in state 1.
	 */
	public void startRecording() {
		if (mRecorder != null && mRecorder.getState() != 1) {
			mRecorder.startRecording();
		}
	}

}
