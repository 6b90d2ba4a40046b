/*
 * Runs a loop that, when not paused, measures the time recorded since mTimer, scales the
 * listener's maximum amplitude to a fraction and pushes the clock and lights to the Recorder's
 * views on its thread. updatePauseState and sendStopRequest set their flag under the thread's lock
 * and wake the waiting loop; the timer fields are volatile so values set or read from other
 * threads are seen.
 */
package com.telsarex.onyourown.components;

import android.graphics.drawable.GradientDrawable;

import com.telsarex.onyourown._legacy.framework.OyoUtils;

/**
 * While a Recorder records, keeps its clock and its amplitude bar and volume lights up to date (ten times a
 * second); paused otherwise. The timer is the time the recording started, the duration the time recorded.
 */
class AudioRecordTrackingThread extends Thread {
	private final Recorder mRecorder;
	private final MicAmplitudeView mAmplitude;
	private boolean mPaused;
	private boolean mStop;
	private volatile long mTimer;
	private volatile long mDuration;

	AudioRecordTrackingThread(Recorder recorder, MicAmplitudeView amplitude, boolean paused) {
		mRecorder = recorder;
		mAmplitude = amplitude;
		mPaused = paused;
	}

	long getTimer() {
		return mTimer;
	}

	long getDuration() {
		return mDuration;
	}

	void setTimer(long timer, long duration) {
		mTimer = timer;
		mDuration = duration;
	}

	void resetTimer() {
		// Starts counting from now with nothing recorded yet.
		setTimer(System.currentTimeMillis(), 0);
	}

	synchronized void updatePauseState(boolean paused) {
		mPaused = paused;
		notifyAll();
	}

	synchronized void sendStopRequest() {
		mStop = true;
		notifyAll();
	}

	@Override
	public void run() {
		try {
			while (true) {
				synchronized (this) {
					while (mPaused && !mStop) {
						wait();
					}
					if (mStop) {
						return;
					}
				}
				// For example, a timer set 65,000 ms ago gives a duration of 65000, which
				// constructMinSec turns into the clock text.
				mDuration = System.currentTimeMillis() - mTimer;
				// 32767 is the largest 16-bit sample value, so an amplitude of 16384 gives about
				// 0.5; with no listener the level is 0.
				final float perc = mRecorder.mRecorderListener != null ? mRecorder.mRecorderListener.getMaxAmplitude() / 32767f : 0;
				mAmplitude.setPerc(perc);
				final String clock = OyoUtils.constructMinSec(mDuration);
				mRecorder.post(new Runnable() {
					public void run() {
						mRecorder.mClock.setText(clock);
						GradientDrawable[] lights = { mRecorder.volume0, mRecorder.volume1, mRecorder.volume2, mRecorder.volume3, mRecorder.volume4,
								mRecorder.volume5, mRecorder.volume6, mRecorder.volume7, mRecorder.volume8, mRecorder.volume9 };
						for (int i = 0; i < lights.length; i++) {
							if (lights[i] != null) {
								// Light i is lit when perc times 10 exceeds i: perc 0.35 gives
								// 3.5, so lights 0 to 3 get full alpha and the rest are dimmed to
								// 60.
								lights[i].setAlpha(perc * lights.length > i ? 255 : 60);
							}
						}
					}
				});
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
		}
	}
}
