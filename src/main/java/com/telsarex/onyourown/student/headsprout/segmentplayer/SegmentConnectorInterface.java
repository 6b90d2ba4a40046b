/*
 * JavaScript bridge that receives a segment's progress string, wraps it in ProgressData and passes
 * it to a static callback; when no callback is set, it raises a flag instead.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

import android.webkit.JavascriptInterface;

class SegmentConnectorInterface {

	public interface SegmentCallBack {
		public void onSegmentCompleted(ProgressData progressData);
	}

	public ProgressData progressObject;

	/**
	 * Static, so it is shared by all instances; setCallBack on any instance replaces it for all of
	 * them.
	 */
	public static SegmentCallBack callBack;

	public boolean completeSegmentOnResume;

	public void setCallBack(SegmentCallBack callBack) {
		SegmentConnectorInterface.callBack = callBack;
	}

	public SegmentConnectorInterface() {

	}

	@JavascriptInterface
	public void recordProgress(String segmentProgressData) {
		progressObject = new ProgressData();
		progressObject.setSegmentProgressData(segmentProgressData);
		if (callBack != null) {
			callBack.onSegmentCompleted(progressObject);
		}
		else {
			// Only set here, never cleared.
			completeSegmentOnResume = true;

		}
	}

}
