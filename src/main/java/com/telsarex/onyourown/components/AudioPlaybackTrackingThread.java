package com.telsarex.onyourown.components;

import com.telsarex.onyourown._legacy.framework.OyoUtils;

/**
 * While a Recorder plays its recording, moves its seek bar and clock with the playback position (ten times a
 * second), except while the user drags the bar; paused otherwise.
 */
class AudioPlaybackTrackingThread extends Thread {
	private final Recorder mRecorder;
	private boolean mPaused;
	private boolean mStop;

	AudioPlaybackTrackingThread(Recorder recorder, boolean paused) {
		mRecorder = recorder;
		mPaused = paused;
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
				final RecorderListener listener = mRecorder.mRecorderListener;
				final int position = listener != null ? listener.getPlaybackPosition() : -1;
				final int duration = listener != null ? listener.getPlaybackDuration() : 0;
				if (position >= 0 && duration > 0 && !mRecorder.mIsTrackingTouch) {
					mRecorder.post(new Runnable() {
						public void run() {
							mRecorder.mSeekBar.setProgress((int) ((long) mRecorder.mSeekBar.getMax() * position / duration));
							mRecorder.mClock.setText(OyoUtils.constructMinSec(position));
						}
					});
				}
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
		}
	}
}
