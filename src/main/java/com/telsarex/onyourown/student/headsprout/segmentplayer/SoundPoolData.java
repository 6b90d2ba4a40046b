/*
 * Mutable pair of int ids, sound and stream, each 0 until set.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

public class SoundPoolData {

	private int soundId;
	private int streamId;

	public int getSoundId() {
		return soundId;
	}

	public void setSoundId(int soundId) {
		this.soundId = soundId;
	}

	public int getStreamId() {
		return streamId;
	}

	public void setStreamId(int streamId) {
		this.streamId = streamId;
	}

}
