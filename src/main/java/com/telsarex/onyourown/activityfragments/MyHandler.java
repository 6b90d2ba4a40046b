/*
 * Turns audio player callbacks into changes to the MessagesFragment's playback state and to the
 * widgets of its current row. It holds the fragment strongly and checks each widget for null,
 * since the adapter can clear them when a row is recycled.
 */
package com.telsarex.onyourown.activityfragments;

import android.view.View;

import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.components.AudioStreamPlayer;

class MyHandler implements AudioStreamPlayer.AudioStreamPlayerHandlerInterface {

	final MessagesFragment fragment;
	
	MyHandler(MessagesFragment messagesFragment) {
		this.fragment = messagesFragment;
	}

	@Override
	public void update(final float percent) {
		if (fragment.getActivity() != null) {
			// Progress is posted to the UI thread; for example, max 100 and percent 0.25 set the
			// progress to 25.
			fragment.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (fragment.mCurrentSeekBar != null) {
						fragment.mCurrentSeekBar.setProgress((int) ((float) fragment.mCurrentSeekBar.getMax() * percent));
					}
				}
			});			
		}
	}
	
	@Override
	public void ready() {
		fragment.mIsPlaying = true;
	}
	
	@Override
	public void done() {
		fragment.updateForStoppedAudio();
	}

	@Override
	public void completed() {
		// A new message is marked heard once: the indicator is hidden, the server is told, and
		// isNew is cleared so a replay doesn't report it again.
		if (fragment.mCurrentMessageBean != null && fragment.mCurrentMessageBean.isNew) {
			if (fragment.mCurrentNewIndicator != null) {
				fragment.mCurrentNewIndicator.setVisibility(View.GONE);
			}
			
			WebUtils.makeRequest("/main/MobileRequestService/action/mark_audio_message_as_viewed/message_recording_id/_TOKEN_",
					fragment.mCurrentMessageBean.messageId);
			fragment.mCurrentMessageBean.isNew = false;
		}
	}

	
	@Override
	public void starting() {
		// The spinner shown when play was pressed is hidden, and the button turns into a stop
		// button.
		if (fragment.mCurrentSpinner != null) {
			fragment.mCurrentSpinner.setVisibility(View.INVISIBLE);
		}
		if (fragment.mCurrentPlayButton != null) {
			fragment.mCurrentPlayButton.setImageResource(R.drawable.message_stop);				
		}
	}

	@Override
	public void keepScreenOn(final boolean on) {
		// Skipped when the fragment is detached or has no view.
		if (fragment.isAdded() && fragment.getView() != null) {
			fragment.getView().setKeepScreenOn(on);
		}
	}
}
