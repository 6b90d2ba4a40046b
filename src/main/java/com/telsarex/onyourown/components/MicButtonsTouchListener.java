/*
 * Routes a click on one of the Recorder's buttons, by view id, to the matching Recorder action.
 * Stop and play choose by getState(): at 1, stop ends the recording, otherwise it stops playback;
 * at 2, play pauses, at 3 it resumes, and any other state starts playback.
 */
package com.telsarex.onyourown.components;

import android.view.View;

import com.telsarex.onyourown.R;

/**
 * The Recorder's buttons: record, stop (recording or playing), play (start, pause or resume), new and send.
 */
class MicButtonsTouchListener implements TouchListener.TouchClickListener {
	private final Recorder mRecorder;

	MicButtonsTouchListener(Recorder recorder) {
		mRecorder = recorder;
	}

	@Override
	public void onTouchClick(int index, View v, TouchListener parent) {
		int id = v.getId();
		if (id == R.id.recordButton) {
			mRecorder.startRecording();
		} else if (id == R.id.stopButton) {
			if (mRecorder.getState() == 1) {
				mRecorder.stopRecording();
			} else {
				mRecorder.stopPlaying();
			}
		} else if (id == R.id.playButton) {
			if (mRecorder.getState() == 2) {
				mRecorder.pausePlaying();
			} else if (mRecorder.getState() == 3) {
				mRecorder.resumePlaying();
			} else {
				mRecorder.startPlaying();
			}
		} else if (id == R.id.newButton) {
			mRecorder.newRecording();
		} else if (id == R.id.sendButton) {
			mRecorder.sendRecording(true);
		}
	}
}
