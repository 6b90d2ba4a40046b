/*
 * Drives recording, playback and sending of a single take for a fragment, with the audio work
 * itself handed to a RecorderListener. Each action checks the current state, calls the listener,
 * then goes through changeState. changeState refreshes every control, restarts the 100 ms tick
 * that pushes clock, progress and volume, and tells the state listener. mHasRecording and
 * mSendEnabled decide which actions and buttons are available. The permission launcher must be
 * registered before startRecording can ask for the microphone, and the menu row exists only after
 * initUI.
 */
package com.telsarex.onyourown._legacy.recorder;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.UploadResponseBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown.databinding.TeacherRunningRecordRecorderBinding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Records, plays and sends one recording for a fragment, through its {@link RecorderListener}.
 * States: 1 recording, 2 playing, 3 paused, 4 waiting. Its controls are the screen's own
 * ({@link RecorderUiListener}) or, when the screen adds none, a row of record, stop, play,
 * discard and send buttons with a clock and volume lights in the menu's action_misc item.
 */
public class Recorder {
	public static final int STATE_RECORDING = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_WAITING = 4;
	private static final long TICK_MILLIS = 100;

	public interface RecorderStateChangeListener {
		void onRecorderStateChange(int state);
	}

	/** Controls of a recorder: set up once per menu, then told of state, time and volume. */
	public interface RecorderUiListener {
		void init(Recorder recorder, Menu menu, Activity activity);
		void changeClock(String time, float volume);
		void changeVolume(float volume);
		void updateButtons();
	}

	/**
	 * The fragment is held weakly so the recorder does not keep a destroyed fragment alive.
	 * startRecording does nothing once the fragment is gone.
	 */
	private final WeakReference<Fragment> mFragmentRef;
	private final List<RecorderUiListener> mUiListeners = new ArrayList<>();
	/**
	 * Created by initUI only when no screen controls were added, and used only while that stays
	 * so.
	 */
	private RecorderUiListener mMenuUi;
	private RecorderListener mListener;
	private RecorderStateChangeListener mStateChangeListener;
	private ActivityResultLauncher<String> mPermissionLauncher;
	private int mState = STATE_WAITING;
	private boolean mHasRecording;
	private boolean mSendEnabled;
	private long mRecordingStartTime;
	private long mRecordingDuration;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * The tick runs once at every state change, then repeats every TICK_MILLIS only while
	 * recording or playing. Paused and waiting screens get a single refresh.
	 */
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			float volume = getVolume();
			for (RecorderUiListener ui : uiListeners()) {
				// The second argument is the playback share from getProgress, which the menu row
				// shows on its seek bar.
				ui.changeClock(getClock(), getProgress());
				ui.changeVolume(volume);
			}
			if (mState == STATE_RECORDING || mState == STATE_PLAYING) {
				mHandler.postDelayed(this, TICK_MILLIS);
			}
		}
	};

	public Recorder(Fragment fragment) {
		mFragmentRef = new WeakReference<>(fragment);
	}

	/** Registers the microphone permission request; called from the fragment's onCreate. */
	public void initPermissionLauncher() {
		Fragment fragment = mFragmentRef.get();
		if (fragment != null && mPermissionLauncher == null) {
			// The callback reads mListener when the answer arrives, so a listener set after
			// registration still hears it.
			mPermissionLauncher = fragment.registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
				if (mListener != null) {
					if (granted) {
						mListener.onMicPermissionsGranted();
					} else {
						mListener.onMicPermissionsDenied();
					}
				}
			});
		}
	}

	public void destroyPermissionLauncher() {
		if (mPermissionLauncher != null) {
			mPermissionLauncher.unregister();
			mPermissionLauncher = null;
		}
	}

	public void setListener(RecorderListener listener) {
		mListener = listener;
	}

	public void setStateChangeListener(RecorderStateChangeListener listener) {
		mStateChangeListener = listener;
	}

	public void addUIListener(RecorderUiListener listener) {
		mUiListeners.add(listener);
	}

	/** Sets up the controls for a new options menu: the screen's own, else the menu row. */
	public void initUI(Menu menu, Activity activity) {
		// A new MenuRecorderUi is made for each menu, so its binding always belongs to the menu
		// being set up.
		if (mUiListeners.isEmpty()) {
			mMenuUi = new MenuRecorderUi();
		}
		for (RecorderUiListener ui : uiListeners()) {
			ui.init(this, menu, activity);
		}
	}

	private List<RecorderUiListener> uiListeners() {
		// This returns a copy, so a listener added during a loop does not disturb the iteration.
		List<RecorderUiListener> all = new ArrayList<>(mUiListeners);
		if (mUiListeners.isEmpty() && mMenuUi != null) {
			all.add(mMenuUi);
		}
		return all;
	}

	public int getState() {
		return mState;
	}

	public void changeState(int state) {
		mState = state;
		for (RecorderUiListener ui : uiListeners()) {
			ui.updateButtons();
		}
		// Removing the pending tick before running it keeps only one tick loop alive.
		mHandler.removeCallbacks(mTick);
		mTick.run();
		if (mStateChangeListener != null) {
			mStateChangeListener.onRecorderStateChange(state);
		}
	}

	public boolean hasRecording() {
		return mHasRecording;
	}

	public void setHasRecording(boolean hasRecording) {
		mHasRecording = hasRecording;
		for (RecorderUiListener ui : uiListeners()) {
			ui.updateButtons();
		}
	}

	public void enableSendButton(boolean enable) {
		mSendEnabled = enable;
		for (RecorderUiListener ui : uiListeners()) {
			ui.updateButtons();
		}
	}

	private boolean isSendAllowed() {
		// All four must hold: sending enabled by the caller, a listener present that allows it,
		// and a kept take.
		return mSendEnabled && mListener != null && mListener.allowSend() && mHasRecording;
	}

	/**
	 * Starts a take when none is kept (newRecording discards one); asks for the microphone first
	 * when it is not granted, and the listener starts the take once it is.
	 */
	public void startRecording() {
		Fragment fragment = mFragmentRef.get();
		// Returns quietly while recording, while a take is kept, or when the listener or the
		// fragment's context is gone.
		if (mState == STATE_RECORDING || mHasRecording || mListener == null || fragment == null || fragment.getContext() == null) {
			return;
		}
		if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			if (mPermissionLauncher != null) {
				mPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
			} else {
				// With no launcher registered the request cannot be made, so it counts as denied
				// at once.
				mListener.onMicPermissionsDenied();
			}
			return;
		}
		mListener.startRecording();
		// The listener reports through mRecordingStartedOk whether it started. If not, the state
		// stays as it was and the clock does not start.
		if (mListener.mRecordingStartedOk) {
			mRecordingStartTime = System.currentTimeMillis();
			mRecordingDuration = 0;
			changeState(STATE_RECORDING);
		}
	}

	public void stopRecording() {
		if (mState == STATE_RECORDING) {
			mListener.stopRecording();
			// The take's length is fixed here so getClock can show it while waiting.
			mRecordingDuration = System.currentTimeMillis() - mRecordingStartTime;
			// mHasRecording follows the listener's start flag, so a take that did not start leaves
			// nothing to play or send.
			mHasRecording = mListener.mRecordingStartedOk;
			changeState(STATE_WAITING);
		}
	}

	public void startPlaying() {
		if (mHasRecording && mListener != null && mState == STATE_WAITING) {
			mListener.init(0);
			mListener.startPlaying();
			changeState(STATE_PLAYING);
		}
	}

	public void pausePlaying() {
		if (mState == STATE_PLAYING) {
			mListener.pausePlaying();
			changeState(STATE_PAUSED);
		}
	}

	public void resumePlaying() {
		if (mState == STATE_PAUSED) {
			mListener.resumePlaying();
			changeState(STATE_PLAYING);
		}
	}

	public void stopPlaying() {
		if (mState == STATE_PLAYING || mState == STATE_PAUSED) {
			mListener.stopPlaying();
			changeState(STATE_WAITING);
		}
	}

	/** Discards the kept take: the listener deletes it, and recording can start again. */
	public void newRecording() {
		// A take in progress is finished before playback is stopped, and both are no-ops when
		// idle. changeState runs even if the state is already waiting, so the controls show the
		// record button again.
		stopRecording();
		stopPlaying();
		mHasRecording = false;
		mRecordingDuration = 0;
		if (mListener != null) {
			mListener.newRecording();
		}
		changeState(STATE_WAITING);
	}

	/**
	 * Uploads the kept take through the listener when sending is on and allowed; the listener
	 * then hears that it was sent and of any stars it earned, and the caller gets the answer.
	 */
	public void sendRecording(boolean byUser, final WebUtils.WebRunnable webRunnable) {
		// Any take in progress is finished first, so its length and mHasRecording are set before
		// isSendAllowed checks them.
		stopRecording();
		if (!isSendAllowed()) {
			return;
		}
		// Playback is paused, not stopped, while the upload runs. This does nothing unless
		// playing.
		pausePlaying();
		mListener.doUpload(new WebUtils.WebRunnable() {
			@Override
			public void run(Object data) {
				if (mListener != null) {
					mListener.recordingSent();
					if (data instanceof UploadResponseBean) {
						mListener.checkForNewStarsForRecording((UploadResponseBean) data);
					}
				}
				if (webRunnable != null) {
					webRunnable.run(data);
				}
			}

			@Override
			public void fail(OyoException err) {
				if (webRunnable != null) {
					webRunnable.fail(err);
				}
			}
		});
	}

	/**
	 * Only the tick stops. The state and the listener's recording or playback are left as they
	 * are.
	 */
	public void stopThreads() {
		mHandler.removeCallbacks(mTick);
	}

	/** The take's length while recording or waiting, the position while playing, as m:ss. */
	public String getClock() {
		long millis;
		if (mState == STATE_RECORDING) {
			millis = System.currentTimeMillis() - mRecordingStartTime;
		} else if ((mState == STATE_PLAYING || mState == STATE_PAUSED) && mListener != null) {
			millis = Math.max(0, mListener.getPlaybackPosition());
		} else {
			millis = mRecordingDuration;
		}
		// Whole seconds are split into minutes and two-digit seconds: 75,300 ms gives 75 s and
		// "1:15".
		long seconds = millis / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	/** The share of the take played so far, 0 to 1, while playing or paused; else 0. */
	public float getProgress() {
		if ((mState == STATE_PLAYING || mState == STATE_PAUSED) && mListener != null && mListener.getPlaybackDuration() > 0) {
			// Negative positions count as 0, so 30,000 of 60,000 ms gives 0.5. A zero duration
			// skips the division and returns 0.
			return Math.max(0, mListener.getPlaybackPosition()) / (float) mListener.getPlaybackDuration();
		}
		return 0;
	}

	/** The microphone's loudness, 0 to 1, while recording. */
	private float getVolume() {
		// The amplitude is divided by 32767, so an amplitude of 16,384 gives about 0.5.
		return mState == STATE_RECORDING && mListener != null ? mListener.getMaxAmplitude() / 32767f : 0;
	}

	/** The menu row of controls (teacher_running_record_recorder) for screens without their own. */
	private class MenuRecorderUi implements RecorderUiListener {
		private TeacherRunningRecordRecorderBinding mBinding;

		@Override
		public void init(Recorder recorder, Menu menu, Activity activity) {
			MenuItem item = menu.findItem(R.id.action_misc);
			// Without an action_misc item no binding is made, and every later call on this row
			// does nothing.
			if (item == null) {
				return;
			}
			mBinding = TeacherRunningRecordRecorderBinding.inflate(activity.getLayoutInflater());
			item.setActionView(mBinding.getRoot());
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			mBinding.actionRecord.setOnClickListener(v -> startRecording());
			mBinding.actionStop.setOnClickListener(v -> {
				stopRecording();
				stopPlaying();
			});
			mBinding.actionPlay.setOnClickListener(v -> {
				// One button does three jobs: it resumes when paused, pauses when playing, and
				// otherwise starts playback. startPlaying allows that only when waiting with a
				// take.
				if (mState == STATE_PAUSED) {
					resumePlaying();
				} else if (mState == STATE_PLAYING) {
					pausePlaying();
				} else {
					startPlaying();
				}
			});
			mBinding.actionDiscard.setOnClickListener(v -> newRecording());
			mBinding.actionUpload.setOnClickListener(v -> sendRecording(true, null));
			// The bar runs from 0 to 1000 so changeClock can map progress 0.5 to 500. It only
			// displays progress and cannot be dragged.
			mBinding.playbackSeekBar.setMax(1000);
			mBinding.playbackSeekBar.setEnabled(false);
			updateButtons();
		}

		@Override
		public void changeClock(String time, float progress) {
			if (mBinding != null) {
				mBinding.recorderClock.setText(time);
				mBinding.playbackSeekBar.setProgress((int) (progress * 1000));
			}
		}

		@Override
		public void changeVolume(float volume) {
			if (mBinding != null) {
				View[] lights = {mBinding.volumelight0, mBinding.volumelight1, mBinding.volumelight2, mBinding.volumelight3,
						mBinding.volumelight4, mBinding.volumelight5, mBinding.volumelight6, mBinding.volumelight7,
						mBinding.volumelight8, mBinding.volumelight9};
				for (int i = 0; i < lights.length; i++) {
					// Light i is full when volume times ten reaches i. A volume of 0.35 gives 3.5,
					// so lights 0 to 3 are full and the rest dim to 0.4. At volume 0, light 0
					// stays full.
					lights[i].setAlpha(volume * lights.length >= i ? 1f : 0.4f);
				}
			}
		}

		@Override
		public void updateButtons() {
			if (mBinding == null) {
				return;
			}
			boolean waiting = mState == STATE_WAITING;
			// Waiting with a take shows play, discard and, if allowed, send. Recording shows stop
			// and the volume lights only.
			mBinding.actionRecord.setVisibility(waiting && !mHasRecording ? View.VISIBLE : View.GONE);
			mBinding.actionStop.setVisibility(waiting ? View.GONE : View.VISIBLE);
			mBinding.actionPlay.setVisibility(mHasRecording && mState != STATE_RECORDING ? View.VISIBLE : View.GONE);
			mBinding.actionDiscard.setVisibility(waiting && mHasRecording ? View.VISIBLE : View.GONE);
			mBinding.actionUpload.setVisibility(waiting && isSendAllowed() ? View.VISIBLE : View.GONE);
			mBinding.volumelights.setVisibility(mState == STATE_RECORDING ? View.VISIBLE : View.GONE);
			mBinding.playbackSeekBar.setVisibility(mState == STATE_PLAYING || mState == STATE_PAUSED ? View.VISIBLE : View.GONE);
		}
	}
}
