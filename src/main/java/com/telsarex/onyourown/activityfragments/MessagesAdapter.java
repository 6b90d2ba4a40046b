/*
 * Binds each message row in the messages list and wires its play button and seek bar to the
 * fragment's single shared audio player. Each call to getView first resets the row's controls. It
 * then checks whether the recycled row still belongs to the message that is playing. If it does,
 * the row's widgets become the fragment's current widgets, which the player callbacks update;
 * otherwise any stale claim on those widgets is dropped. Pressing play stops whatever other
 * message was current, records this row as current and starts streaming, and dragging the seek bar
 * seeks the player and updates the remaining-time clock.
 */
package com.telsarex.onyourown.activityfragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.beans.MessageBean;
import com.telsarex.onyourown.beans.MessagesBean;

class MessagesAdapter extends ArrayAdapter<MessageBean> {
	final MessagesFragment fragment;
	
	public MessagesAdapter(MessagesFragment messagesFragment, Context context, int resource,
			int textViewResourceId,  MessagesBean messages) {
		super(context, resource, textViewResourceId, messages.messages);
		this.fragment = messagesFragment;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent inflates or recycles the row and fills text1 from the item's toString; text1
		// is overwritten further down with the message text.
		final View v = super.getView(position, convertView, parent);
		final MessageBean item = getItem(position);
		
		final SeekBar seekBar = v.findViewById(R.id.playbackSeekBar);
		final TextView clock = v.findViewById(R.id.playbackClock);
		final ImageView playButton = v.findViewById(R.id.playButton);
		final ProgressBar spinner = v.findViewById(R.id.spinner);
		final TextView newIndicator = v.findViewById(R.id.newIndicator);
		// Recycled rows still carry the previous message's state, so every row starts out stopped,
		// with its clock showing the full length.
		fragment.reset(seekBar, clock, playButton, spinner, item); // Reset each view on creation
		
		// A recycled row whose seek bar is still the fragment's current one, but which now shows a
		// different message, must give up that role, or progress updates for the playing message
		// would move this row's controls.
		if (seekBar == fragment.mCurrentSeekBar && (fragment.mCurrentMessageBean == null || fragment.mCurrentMessageBean.messageId == null || !fragment.mCurrentMessageBean.messageId.equals(item.messageId))) {
			fragment.mCurrentSeekBar = null;
			fragment.mCurrentClock = null;
			fragment.mCurrentPlayButton = null;
			fragment.mCurrentSpinner = null;
			fragment.mCurrentNewIndicator = null;			
		}
		
		if ((fragment.mCurrentMessageBean != null) && (fragment.mCurrentMessageBean.messageId != null) && fragment.mCurrentMessageBean.messageId.equals(item.messageId)) {
			// This message is loaded and ready to go into the view...
			fragment.mCurrentSeekBar = seekBar;
			fragment.mCurrentClock = clock;
			fragment.mCurrentPlayButton = playButton;
			fragment.mCurrentSpinner = spinner;
			fragment.mCurrentNewIndicator = newIndicator;

			playButton.setImageResource(fragment.mIsPlaying ? R.drawable.message_stop : R.drawable.message_play);
			// Example: with max 100, player position 5000 and duration 9, the progress is 100 *
			// 5000 / ((9 + 1) * 1000) = 50, which is half way.
			seekBar.setProgress((int) (seekBar.getMax() * fragment.mAudioStreamPlayer.getPosition() / ((item.duration + 1.0f) * 1000.0f)));
		}
		
		// Rows without a messageId get no click handler, and their player group is hidden further
		// down.
		playButton.setOnClickListener(OyoUtils.empty(item.messageId) ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only one message plays at a time, so switching to another message stops and
				// clears the old one first; this also leaves mIsPlaying false, so the branch below
				// starts the new message.
				if ((fragment.mCurrentMessageBean != null) && (fragment.mCurrentMessageBean.messageId != null) && !fragment.mCurrentMessageBean.messageId.equals(item.messageId)) {
					fragment.mAudioStreamPlayer.reset();
					fragment.updateForStoppedAudio();
				}
				
				fragment.mCurrentMessageBean = item;
				
				fragment.mCurrentSeekBar = seekBar;
				fragment.mCurrentClock = clock;
				fragment.mCurrentPlayButton = playButton;
				fragment.mCurrentSpinner = spinner;
				fragment.mCurrentNewIndicator = newIndicator;

				// mIsPlaying becomes true only when the player reports ready, so a press before
				// then takes the play branch again.
				if (fragment.mIsPlaying) {
					// User pressed stop
					playButton.setImageResource(R.drawable.message_play);
					fragment.mAudioStreamPlayer.reset();
					fragment.updateForStoppedAudio();
				} else {
					// The spinner stays visible until the player's starting callback hides it.
					spinner.setVisibility(View.VISIBLE);
					try {
						String strFile = WebUtils.makeUrl("/main/MobileRequestService/action/get_audio_message/message_recording_id/_TOKEN_",
								fragment.mCurrentMessageBean.messageId);
						
						fragment.mAudioStreamPlayer.play(strFile, false);
					} catch (OyoException.IoException e) {
						OyoUtils.trackError("Error playing message");
						fragment.mAudioStreamPlayer.reset();
						fragment.updateForStoppedAudio();
					}
				}
			}
		});
		
        // isTrackingTouch is true while the user holds the thumb, so player-driven progress
        // changes don't overwrite the clock during a drag.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        	boolean isTrackingTouch;
        	
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The seek position is passed as a fraction, for example progress 30 of max 100
				// seeks to 0.3.
				fragment.mAudioStreamPlayer.seek((float) seekBar.getProgress() / (float) seekBar.getMax());
				isTrackingTouch = false;
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isTrackingTouch = true;
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (!isTrackingTouch || fromUser) {
					// Either the user is dragging, or it's a change from the player
					final float pos = item.duration * ((float) progress / (float) seekBar.getMax());
					final float posMod = (1.0f + item.duration) - pos;
					final String clockText = OyoUtils.constructMinSec((int) posMod * 1000);
					clock.setText(clockText);
				}
			}
		});

        ((TextView) v.findViewById(R.id.text1)).setText(item.messageText);
        ((TextView) v.findViewById(R.id.textDate)).setText(item.dateCreated);
        ((TextView) v.findViewById(R.id.textBonus)).setText((item.bonusStarTotal) + " Bonus Stars!");

        v.findViewById(R.id.text1).setVisibility(!OyoUtils.empty(item.messageText) ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.newIndicator).setVisibility(item.isNew ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.bonusGroup).setVisibility(item.bonusStarTotal > 0 ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.messagePlayer).setVisibility(!OyoUtils.empty(item.messageId) ? View.VISIBLE : View.GONE);
        
        return v;
	}
}
