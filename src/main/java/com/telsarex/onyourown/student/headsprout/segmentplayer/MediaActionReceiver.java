/*
 * Passes the two video broadcasts to the player fragment, which it holds weakly. Start-video sets
 * the complete action and calls setUpVideo with the parcelled params; complete-video calls
 * removeVideo with the FILE_PATH extra; other actions are ignored.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class MediaActionReceiver extends BroadcastReceiver {
	/**
	 * Weak, so the registered receiver does not keep the fragment alive; get() returns null once
	 * the fragment has been collected.
	 */
	private WeakReference<HeadsproutSegmentPlayerFragment> playerFragmentReference;

	public MediaActionReceiver(HeadsproutSegmentPlayerFragment playerFragment) {
		playerFragmentReference = new WeakReference<HeadsproutSegmentPlayerFragment>(
				playerFragment);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		if (action.equals("com.telsarex.onyourown.headsprout.start.video")) {
			// The complete action is set first because setUpVideo forwards it to the web fragment.
			playerFragmentReference.get().setVideoCompleteAction(
					intent.getExtras().getString(
							"com.telsarex.onyourown.headsprout.video_complete_action"));
			HeadsproutVideoParamsBean paramsBean = intent.getExtras()
					.getParcelable("paramsBean");
			playerFragmentReference.get().setUpVideo(paramsBean);
		} else if (action
				.equals("com.telsarex.onyourown.headsprout.complete.video")) {
			playerFragmentReference.get().removeVideo(
					intent.getStringExtra("FILE_PATH"));
		}
	}

}
