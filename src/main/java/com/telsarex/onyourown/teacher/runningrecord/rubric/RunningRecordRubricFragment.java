/*
 * Shows the retelling rubric: one row per category with four score buttons (0–3), a button to move
 * on, and a retell audio recorder in the options menu. Scores are read from and written to the
 * assessment state bean held by the hosting KazActivity, indexed by category position. The
 * Recorder is created in onCreate, wired to a RunningRecordRetellRecorderListener in
 * onActivityCreated, and released in onDestroy. Recording starts automatically unless the parent's
 * instructions are visible or a retell recording already exists. onPause and onResume keep the
 * playback position and the pause time, and a handler stops recording five seconds after a pause.
 */
package com.telsarex.onyourown.teacher.runningrecord.rubric;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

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
import com.telsarex.onyourown.teacher.runningrecord.RunningRecordWrapperFragment;
import com.telsarex.onyourown.teacher.runningrecord.assessment.RunningRecordAssessmentStateBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RunningRecordRubricFragment extends LazBaseFragment implements Recorder.RecorderStateChangeListener, AnalyticsTrackable
{
	private boolean mIsTwoPane;

	private Recorder mRecorder;
	private RecorderListener mRecorderListener;
	private boolean mHasShownOnBoarding;

    //State variables needed so that we can do an auto-pause of recording on app background.
    private long mAppPauseTime;
    /**
     * Playback position taken from the listener in onPause and handed back to it in onResume; both
     * this value and mAppPauseTime are kept across recreation through the saved instance state.
     */
    private int mPlaybackPosition;

	public static RunningRecordRubricFragment newInstance(Bundle args)
	{
		RunningRecordRubricFragment fragment = new RunningRecordRubricFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps this instance, and with it mRecorder, across configuration changes; the null check
		// below reuses an existing recorder instead of replacing it.
		setRetainInstance(true);
		if (mRecorder == null)
		{
			mRecorder = new Recorder(this);
		}
		// Called in each onCreate; onDestroy releases it again with destroyPermissionLauncher.
		mRecorder.initPermissionLauncher();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Saved state takes priority over the arguments, so values written in onSaveInstanceState
		// come back after recreation; only a fresh start reads isTwoPane from the arguments.
		if (savedInstanceState != null)
		{
			mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
			mHasShownOnBoarding = savedInstanceState.getBoolean("mHasShownOnBoarding");
            mAppPauseTime = savedInstanceState.getLong("mAppPauseTime");
            mPlaybackPosition = savedInstanceState.getInt("mPlaybackPosition");
		}
		else
		{
			mIsTwoPane = getArguments().getBoolean("isTwoPane");
		}

		View view = inflater.inflate(R.layout.teacher_running_record_rubric_fragment, container, false);
		if (mRecorder == null)
		{
			mRecorder = new Recorder(this);
		}

		//Setup category views
		LinearLayout categoryContainer = view.findViewById(R.id.rubric_category_container);
		// Rows are added in list order, so row i corresponds to index i of the state bean's score
		// list; that list must have an entry for every category index.
		for (int i = 0; i < getRubricInfo().categoryList.size(); i++)
		{
			View categoryView;
			// The last category uses the prompting layout and every earlier one uses the layout
			// with a description; both layouts are read for the same title, description and
			// score-button ids.
			if (i == getRubricInfo().categoryList.size() - 1)
			{
				categoryView = inflater.inflate(R.layout.teacher_running_record_rubric_category_prompting, categoryContainer, false);
			}
			else
			{
				categoryView = inflater.inflate(R.layout.teacher_running_record_rubric_category_with_desc, categoryContainer, false);
			}
			final RunningRecordRubricCategoryBean categoryBean = getRubricInfo().categoryList.get(i);
			TextView title = categoryView.findViewById(R.id.category_title);
			TextView description = categoryView.findViewById(R.id.category_description);
			title.setText(categoryBean.name);
			description.setText(categoryBean.description);

			//Configure category buttons.
			Button buttonZero = categoryView.findViewById(R.id.rubric_score_zero);
			Button buttonOne = categoryView.findViewById(R.id.rubric_score_one);
			Button buttonTwo = categoryView.findViewById(R.id.rubric_score_two);
			Button buttonThree = categoryView.findViewById(R.id.rubric_score_three);

			// Each button receives its three siblings so that a tap can highlight itself and clear
			// the others. The last argument is the score it stores: for example, tapping buttonTwo
			// in category 1 stores 2 at index 1.
			setButtonListeners(buttonZero, buttonOne, buttonTwo, buttonThree, i, 0);
			setButtonListeners(buttonOne, buttonZero, buttonTwo, buttonThree, i, 1);
			setButtonListeners(buttonTwo, buttonZero, buttonOne, buttonThree, i, 2);
			setButtonListeners(buttonThree, buttonZero, buttonOne, buttonTwo, i, 3);

			// A stored value outside 0–3 matches no case, so no button is activated.
			int score = getRunningRecordAssessmentStateBean().getRubricCategoryScores().get(i);
			//If they've already chosen a value, then color the right button accordingly.
			switch (score)
			{
				case 0:
					activateButton(buttonZero);
					break;
				case 1:
					activateButton(buttonOne);
					break;
				case 2:
					activateButton(buttonTwo);
					break;
				case 3:
					activateButton(buttonThree);
					break;
			}

			categoryContainer.addView(categoryView);
		}

		//Bottom button.
		Button nextButton = view.findViewById(R.id.runningrecord_button_continue);
		// The label matches where openNextScreen goes: QUIZ when the assessment has a quiz,
		// RESULTS otherwise.
		String text = getRunningRecordAssessmentStateBean().getAssessmentInfoBean().hasQuiz ? "QUIZ" : "RESULTS";
		nextButton.setText(text);

		// mutate() gives this button its own drawable state, so the white tint does not alter
		// other users of the same icon resource.
		Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_keyboard_arrow_right_black_24px).mutate();
		drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN));
		nextButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openNextScreen();
			}
		});

        View sv = view.findViewById(R.id.retell_scroll);
        sv.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning true consumes the touch, so the scroll view cannot scroll while the
            // parent's instructions are shown.
            if(((RunningRecordWrapperFragment)getParentFragment()).areInstructionsVisible())
                return true;
            return false;
            }
        });
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.teacher_running_record_recorder_menu, menu);
		// The recorder UI is attached only to the action_misc item and only on devices with a
		// microphone; otherwise the item keeps whatever the menu resource defines.
		for (int i = 0; i < menu.size(); i++)
		{
			MenuItem menuItem = menu.getItem(i);
			if (menuItem.getItemId() == R.id.action_misc)
			{
				if (Util.hasMicrophone(getContext()))
				{
					mRecorder.initUI(menu, getActivity());
					menuItem.setEnabled(true);
					menuItem.setVisible(true);
					break;
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The listener holds the fragment only weakly and is created once per fragment instance.
		if (mRecorderListener == null)
		{
			mRecorderListener = new RunningRecordRetellRecorderListener(this, mRecorder);
		}

		if (mRecorder == null)
		{
			mRecorderListener = null;
		}
		else
		{
			//Check if we've previously recorded for this reading record.
			if (getRunningRecordAssessmentStateBean().hasRetellRecording())
			{
				mRecorder.setHasRecording(true);
			}
			mRecorder.setListener(mRecorderListener);
			mRecorder.enableSendButton(false);
		}

		//If the onboarding screen is visible, don't kick off recording.
		if (!((RunningRecordWrapperFragment) getParentFragment()).areInstructionsVisible())
        {
            getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// state 1: recording
					if (!getRunningRecordAssessmentStateBean().hasRetellRecording() && (mRecorder.getState() != 1)) {
						mRecorder.startRecording();
					}//else can't record
				}
			});
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (mRecorder != null){
			// Registered again on every resume, so any recorder state change removes the parent's
			// instructions.
			mRecorder.setStateChangeListener(this);
		}
        // state 2: playing, state 3: playback paused
        if (mRecorderListener != null && mRecorder != null &&
                (mRecorder.getState() == 2 ||
                        mRecorder.getState() == 3))
        {
            // Restores the position saved in onPause before deciding whether to resume.
            mRecorderListener.init(mPlaybackPosition);

            // Playback stays paused if the app was away for more than five seconds or playback was
            // already paused. For example, pausing at t=0 and returning at 3 s resumes playing,
            // while returning at 7 s pauses it. A mAppPauseTime of 0 means no pause was recorded.
            if ((mAppPauseTime > 0 && (System.currentTimeMillis() - mAppPauseTime) > 5 * 1000)
                    || (mRecorder.getState() == 3))
            {//we were previously playing, and it's been more than five seconds on app pause.
                mRecorder.pausePlaying();
            } else
            {
                mRecorderListener.resumePlaying();
            }
        }

        // Cancels the pending stop posted in onPause, so a quick return keeps recording going. The
        // pause time is then cleared so the next resume does not reuse it.
        mHandler.removeCallbacks(mStopRecordingRunnable);
        mAppPauseTime = 0;
	}

	@Override
	public void onPause()
	{
		super.onPause();

        // Stamped before the early return, so onResume can measure the time away even when the
        // view is gone.
        mAppPauseTime = System.currentTimeMillis();
        if (getView() == null || !isAdded())
        {
            return;
        }
        if (mRecorderListener != null)
        {
            // The position is read before pausing so that onResume can restore it. The delayed
            // runnable stops recording only if the fragment has not resumed within five seconds.
            mPlaybackPosition = mRecorderListener.getPlaybackPosition();
            mRecorderListener.pausePlaying();
            mHandler.postDelayed(mStopRecordingRunnable, 5 * 1000);
        }
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Stops the recorder's threads and the listener's playback and recording, then detaches
		// this fragment as the state listener. The pending stop runnable is cancelled because its
		// run() would otherwise use mRecorder after it has been set to null.
		if (mRecorder != null)
		{
			mRecorder.stopThreads();
		}
		if (mRecorderListener != null)
		{
			mRecorderListener.stopPlaying();
			mRecorderListener.stopRecording();
		}
		if (mRecorder != null)
		{
			mRecorder.setStateChangeListener(null);
            mRecorder.destroyPermissionLauncher();
		}
		mRecorder = null;
		mHandler.removeCallbacks(mStopRecordingRunnable);
		mStopRecordingRunnable = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("mIsTwoPane", mIsTwoPane);
		outState.putBoolean("mHasShownOnBoarding", mHasShownOnBoarding);
        outState.putLong("mAppPauseTime", mAppPauseTime);
        outState.putInt("mPlaybackPosition", mPlaybackPosition);
	}

	private void showBadgesEarned(ArrayList<BadgeEarnedBean> earnedBadges){
		KazActivity kazactivity = (KazActivity) getActivity();
		if(kazactivity != null){
			kazactivity.showBadgesEarned(earnedBadges);
		}
	}

	/**
	 * Every state change, whatever the new state, removes the parent's instructions.
	 */
	@Override
	public void onRecorderStateChange(int state)
	{
		((RunningRecordWrapperFragment) getParentFragment()).removeInstructions();
	}

    /**
     * An inner (non-static) class, so run() reaches this fragment's current mRecorder; it is
     * posted by onPause and cancelled by onResume and onDestroy.
     */
    public class StopRecordingRunnable implements Runnable
    {
        private StopRecordingRunnable()
        {
        }

        @Override
        public void run()
        {
           mRecorder.stopRecording();
        }
    }
    private StopRecordingRunnable mStopRecordingRunnable = new StopRecordingRunnable();
    private Handler mHandler = new Handler();

    ///////////////////////////////////////////////////////////////
    //  utility methods

	private RunningRecordRubricInfoBean getRubricInfo()
	{
		return getRunningRecordAssessmentStateBean().getAssessmentInfoBean().rubricInfoBean;
	}

	/**
	 * button is the one being wired and button2–4 are its siblings, which are reset when it is
	 * chosen. Taps are ignored while the parent's instructions are visible, so no score is stored
	 * at that time.
	 */
	private void setButtonListeners(final Button button, final Button button2, final Button button3, final Button button4, final int categoryPosition, final int buttonValue)
	{
		if (button != null)
		{
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(!((RunningRecordWrapperFragment) getParentFragment()).areInstructionsVisible()) {
						getRunningRecordAssessmentStateBean().setRubricCategoryScore(categoryPosition, buttonValue);
						activateButton(button);
						resetButtonColor(button2);
						resetButtonColor(button3);
						resetButtonColor(button4);
					}
				}
			});
		}
	}

	private void resetButtonColor(Button button)
	{
		if (button != null)
		{
			button.setTextColor(ContextCompat.getColor(getActivity(), R.color.login_main_text_color_alternate));
			ViewCompat.setBackgroundTintList(button, ContextCompat.getColorStateList(getActivity(), R.color.teachermode_runningrecord_button_background));
		}
	}

	/**
	 * Uses the same two colors as resetButtonColor with text and background tint swapped, which
	 * marks the chosen score.
	 */
	private void activateButton(Button button)
	{
		if (button != null)
		{
			button.setTextColor(ContextCompat.getColor(getActivity(), R.color.teachermode_runningrecord_button_background));
			ViewCompat.setBackgroundTintList(button, ContextCompat.getColorStateList(getActivity(), R.color.login_main_text_color_alternate));
		}
	}

	/**
	 * Deletes the recording file from the app's external files directory if that directory is
	 * available and the file exists. It always clears the state bean's retell flag, even when
	 * nothing was deleted. The listener calls it from newRecording.
	 */
	public void resetRecording()
	{
		String externalCachePath = "";
		File cachePath = LazApplication.getAppContext().getExternalFilesDir(null);
		if (cachePath != null)
		{
			externalCachePath = cachePath.getAbsolutePath();
		}
		if (!externalCachePath.equals(""))
		{
			File fileToDeleteFolder = new File(externalCachePath);
			if (fileToDeleteFolder.exists())
			{
				File fileToDelete = new File(fileToDeleteFolder, "razkids_recording.3gp");
				if (fileToDelete.exists())
				{
					fileToDelete.delete();
				}
			}
		}
		getRunningRecordAssessmentStateBean().setHasRetellRecording(false);
	}

	/**
	 * Stops an active recording before the parent switches tabs.
	 */
	private void openNextScreen()
	{
		// state 1: recording
		if (mRecorder.getState() == 1)
		{
			mRecorder.stopRecording();
		}
		if (getRunningRecordAssessmentStateBean().getAssessmentInfoBean().hasQuiz)
		{ //Go to quiz
			((RunningRecordWrapperFragment) getParentFragment()).openQuizTab();
		}
		else
		{ //Go to results
			((RunningRecordWrapperFragment) getParentFragment()).openResultsTab();
		}
	}

	/**
	 * The assessment state belongs to the hosting KazActivity, so this fragment must be attached
	 * to one; every score read and write goes through it.
	 */
	private RunningRecordAssessmentStateBean getRunningRecordAssessmentStateBean()
	{
		return ((KazActivity) getActivity()).getTeacherModeStateBean().getRunningRecordStateBean().getAssessmentStateBean();
	}

    /**
     * Acts only when a recorder exists and is recording (state 1); startRecording below acts only
     * when it is not, so repeated calls do nothing extra.
     */
    public void stopRecording() {
	    if (mRecorder != null){
            if (mRecorder.getState() == 1) {
                mRecorder.stopRecording();
            }
        }
    }

    public void startRecording() {
	    if (mRecorder   != null){
            if (mRecorder.getState() != 1) {
                mRecorder.startRecording();
            }
        }
    }

    /**
     * A static class that reaches the fragment through a WeakReference, so the recorder's listener
     * does not keep the fragment alive; callbacks that use the fragment first check that it is
     * still reachable.
     */
    public static class RunningRecordRetellRecorderListener extends RecorderListener
    {
        private WeakReference<RunningRecordRubricFragment> mFragmentRef;

        public RunningRecordRetellRecorderListener(RunningRecordRubricFragment fragment, Recorder recorder)
        {
            super(recorder);
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void newRecording()
        {
            if(mFragmentRef!=null){
                RunningRecordRubricFragment fragment = mFragmentRef.get();
                if(fragment!=null && fragment.getView() != null){
                    fragment.resetRecording();
                }
            }

        }

        @Override
        public String getExistingAudioUrl()
        {
            // Together with allowSend returning false and the empty upload hooks, this gives the
            // recorder no URL and nothing to send from this screen.
            return "";
        }

        @Override
        public boolean allowSend()
        {
            return false;
        }

        @Override
        public void doUpload(WebUtils.WebRunnable webRunnable)
        {
        }

        @Override
        public void recordingSent()
        {
        }

        @Override
        public void checkForNewStarsForRecording(UploadResponseBean response)
        {
            // Badges are shown only when the response lists at least one and the fragment is still
            // reachable.
            if(response!=null && mFragmentRef!=null){
                 RunningRecordRubricFragment fragment =  mFragmentRef.get();
                    if(fragment!=null && response.badgesEarned.size() > 0){
                        fragment.showBadgesEarned(response.badgesEarned);
                    }
            }
        }

        @Override
        public void onMicPermissionsGranted() {
            if (mFragmentRef != null)
            {
                RunningRecordRubricFragment fragment =  mFragmentRef.get();
                if (fragment!=null)
                {
                    // Once permission is granted, recording starts immediately through the
                    // fragment's recorder.
                    fragment.mRecorder.startRecording();
                }
            }
        }

        @Override
        public void onMicPermissionsDenied()
        {

        }

    }
}
