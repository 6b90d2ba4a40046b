/*
 * Shows the message list and owns the one audio player that plays a message's recording, along
 * with references to the widgets of the row that is currently playing. The fragment is retained
 * across recreation and also saves its list, current message, failure flag, pause time and playing
 * flag, so a loaded list and the current message survive. onActivityCreated either builds the
 * adapter from the list it already holds or requests the list, and MessagesRunnable fills it in
 * later. Playback callbacks arrive through MyHandler, which updates the current widgets. Pausing
 * pauses or shuts down the player, and resuming after more than five seconds drops playback.
 */
package com.telsarex.onyourown.activityfragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsarex.onyourown.CacheApplication;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.activities.MessagesActivity;
import com.telsarex.onyourown.beans.MessageBean;
import com.telsarex.onyourown.beans.MessagesBean;
import com.telsarex.onyourown.components.AudioStreamPlayer;

public class MessagesFragment extends Fragment {
	/**
	 * Null until the list loads; hasMessages treats null, a null list and an empty list alike.
	 */
	MessagesBean mMessages;
	/**
	 * Set when loading failed or returned no messages; it stops onActivityCreated from requesting
	 * again and makes the error text show.
	 */
	boolean mFailed; 
	/* Time (ms) the app was paused; if the pause lasted long enough,
	 * the audio is reset on resume. */
	private long mAppPauseTime;
	
	/**
	 * The mCurrent widget fields point at views inside the row of mCurrentMessageBean; they are
	 * set together and cleared together, and the adapter can clear them on row recycling while the
	 * message stays current.
	 */
	TextView mCurrentClock;
	ImageView mCurrentPlayButton;
	SeekBar mCurrentSeekBar;
	ProgressBar mCurrentSpinner;
	TextView mCurrentNewIndicator;
	MessageBean mCurrentMessageBean;
	AudioStreamPlayer mAudioStreamPlayer;
	/**
	 * True only between the player's ready callback and a stop.
	 */
	boolean mIsPlaying;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// These keys must match the reads in onCreate.
		outState.putParcelable("mCurrentMessageBean", mCurrentMessageBean);
		outState.putParcelable("mMessages", mMessages);
		outState.putBoolean("mFailed", mFailed);
		outState.putLong("mAppPauseTime", mAppPauseTime);
		outState.putBoolean("mIsPlaying", mIsPlaying);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (getActivity() != null) {
			// A finishing activity shuts the player down; otherwise the pause time is kept so
			// onResume can tell a short interruption from a long one.
			if (getActivity().isFinishing()) {
				mAudioStreamPlayer.shutdown();
			} else {
				mAppPauseTime = System.currentTimeMillis();
				mAudioStreamPlayer.pauseAudio();			
			}
		}
	}
	
	final void updateForStoppedAudio() {
		// This must run before the fields are nulled, since it resets the widgets those fields
		// still hold.
		resetCurrent();
		
		mCurrentMessageBean = null;
		mCurrentSeekBar = null;
		mCurrentClock = null;
		mCurrentPlayButton = null;
		mCurrentSpinner = null;
		mCurrentNewIndicator = null;
		mIsPlaying = false;
	}
	
	@Override
	public void onResume() {
		// A pause longer than 5000 ms resets playback; a shorter pause resumes a message that was
		// playing.
		if (mAppPauseTime > 0 &&
				(System.currentTimeMillis() - mAppPauseTime) > 5000L) {
			mAudioStreamPlayer.reset();
			updateForStoppedAudio();			
		}
		else {
			if (mIsPlaying && mCurrentMessageBean != null) {
				mAudioStreamPlayer.unpause();				
			}
		}
		// Cleared so that a later resume with no pause in between doesn't compare against a stale
		// time.
		mAppPauseTime = 0;
		
		super.onResume();
		
		// Let the controls inside the list rows take focus
		final ListView myLv = getView().findViewById(R.id.msglist);
		myLv.setFocusableInTouchMode(false);
		myLv.setItemsCanFocus(true);
		myLv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 1 lets its child controls take focus before the list does; for any other
				// row, the list reclaims focus if it doesn't have it.
				if(position == 1) {
					parent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				} else if (!parent.isFocused()) {
					parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
					parent.requestFocus();
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
				parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			}

		});
		
		
	}

	final boolean hasMessages() {
		return mMessages != null && mMessages.messages != null && mMessages.messages.size() > 0;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes, so that we don't have to reload Messages
        this.setRetainInstance(true);
        
        if (savedInstanceState != null) {
	        mCurrentMessageBean = savedInstanceState.getParcelable("mCurrentMessageBean");
	        mMessages = savedInstanceState.getParcelable("mMessages");
	        mFailed = savedInstanceState.getBoolean("mFailed");
			mAppPauseTime = savedInstanceState.getLong("mAppPauseTime");
			mIsPlaying = savedInstanceState.getBoolean("mIsPlaying");
        }
        // Because the fragment is retained, the existing player is kept across recreation instead
        // of a second one being made.
        if (mAudioStreamPlayer == null) {
			mAudioStreamPlayer = new AudioStreamPlayer(new MyHandler(this), 500);        	
        }
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.messages_fragment, container, false);
	}
	
	public void resetCurrent() {
		reset(mCurrentSeekBar, mCurrentClock, mCurrentPlayButton, mCurrentSpinner, mCurrentMessageBean);
	}
	
	/**
	 * Any widget may be null and is then skipped; messageBean is read only for the clock, so it
	 * must be non-null whenever clock is. Example: duration 9 shows constructMinSec(10000).
	 */
	public void reset(SeekBar seekBar, TextView clock, ImageView playButton, ProgressBar spinner, MessageBean messageBean) {
		if (playButton != null) {
			playButton.setImageResource(R.drawable.message_play);			
		}
		if (spinner != null) {
			spinner.setVisibility(View.INVISIBLE);			
		}
		if (seekBar != null) {
			seekBar.setProgress(0);
			seekBar.setEnabled(false);
		}
		if (clock != null) {
			clock.setText(OyoUtils.constructMinSec((messageBean.duration + 1) * 1000));			
		}
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The activity's result is set to RESULT_OK with an empty intent whenever the view is
		// created.
		getActivity().setResult(Activity.RESULT_OK, new Intent());

		final View v = getView();

		final TextView errorText = v.findViewById(R.id.errorText);
		errorText.setVisibility(mFailed ? View.VISIBLE : View.INVISIBLE);

		if (hasMessages()) {
			MessagesAdapter adapter = new MessagesAdapter(
					MessagesFragment.this,
					CacheApplication.applicationContext,
					R.layout.message_item,
					R.id.text1,
					mMessages
			);

			((ListView) v.findViewById(R.id.msglist)).setAdapter(adapter);
		}
		// The loading spinner shows only while no list is held and no failure has been recorded.
		v.findViewById(R.id.waitload2).setVisibility(hasMessages() || mFailed ? View.INVISIBLE : View.VISIBLE);
		((TextView) v.findViewById(R.id.myTitleText)).setText("Messages");

		if (!hasMessages() && !mFailed) {
			WebUtils.makeRequest(MessagesBean.class, this, "/main/MobileRequestService/action/get_messages", true, false, null, new MessagesRunnable(this));
		}
	}

	public static void launchMessages(final Fragment fragment) {
		// Does nothing unless the fragment is attached to an activity; CLEAR_TOP closes any
		// activities above an existing MessagesActivity in the task instead of stacking another
		// one.
		if (fragment.isAdded()) {
			final FragmentActivity fa = fragment.getActivity();
			if (fa != null) {
				final Intent intent = new Intent(fa, MessagesActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				fragment.startActivityForResult(intent, 0);
			}
		}
	}
}
