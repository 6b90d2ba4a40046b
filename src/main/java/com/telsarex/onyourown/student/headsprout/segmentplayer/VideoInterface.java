/*
 * Takes video play and layout requests from JavaScript and packs each, with the last location and
 * the stored completion action, into a HeadsproutVideoParamsBean for the shared callback. When no
 * callback is set, the bean stays in playParams or updateParams and a flag is raised so the host
 * can apply it later. The completion action is read when a request arrives, so
 * setOnCompleteListener must run first for that request to carry it.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

import android.webkit.JavascriptInterface;

public class VideoInterface {
	private String javascriptAction;
	private String videoLocation;
	public HeadsproutVideoParamsBean playParams;
	public HeadsproutVideoParamsBean updateParams;
	public boolean playVideoOnResume;
	public boolean updateVideoOnResume;

	/**
	 * Static, so one callback is shared by every instance; setCallBack on any instance replaces it
	 * for all.
	 */
	public static VideoCallBack callBack;

	public void setCallBack(VideoCallBack value) {
		callBack = value;
	}

	@JavascriptInterface()
	public void setOnCompleteListener(String onCompleteListener) {
		javascriptAction = onCompleteListener;
	}

	@JavascriptInterface()
	public void playVideo(String location, int top, int left, int width, int height, int mode, int displayAs) {
		videoLocation = location;
		playParams = new HeadsproutVideoParamsBean(videoLocation, javascriptAction, top, left, width, height, mode, displayAs);

		if (callBack != null) {
			callBack.onPlayVideo(playParams);
		} else {
			playVideoOnResume = true;
		}
	}

	@JavascriptInterface()
	public void updateVideo(int top, int left, int width, int height, int mode, int displayAs) {
		// Reuses the location from the last playVideo; before any play it is null.
		updateParams = new HeadsproutVideoParamsBean(videoLocation, javascriptAction, top, left, width, height, mode, displayAs);

		if (callBack != null) {
			callBack.onUpdateVideo(updateParams);
		} else {
			updateVideoOnResume = true;
		}
	}

	public interface VideoCallBack {
		void onPlayVideo(HeadsproutVideoParamsBean videoParams);

		void onUpdateVideo(HeadsproutVideoParamsBean videoParams);
	}
}
