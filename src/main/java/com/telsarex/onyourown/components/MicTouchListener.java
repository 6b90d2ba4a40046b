package com.telsarex.onyourown.components;

import android.view.View;

/**
 * A tap on the Recorder's microphone starts a recording.
 */
class MicTouchListener implements TouchListener.TouchClickListener {
	private final Recorder mRecorder;

	MicTouchListener(Recorder recorder) {
		mRecorder = recorder;
	}

	@Override
	public void onTouchClick(int index, View v, TouchListener parent) {
		mRecorder.startRecording();
	}
}
