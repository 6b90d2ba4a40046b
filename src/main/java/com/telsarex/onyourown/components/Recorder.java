/*
 * Provides a compound view with microphone, record, stop, play, new and send buttons that drives
 * recording, playback and upload of one audio clip through a RecorderListener, which does the
 * actual audio and network work. An integer state (1 while recording, 2 while playing, 3 while
 * paused, 4 at start, and 5 after a stop or a new clip) together with the recording flags decides
 * which buttons are live, what the row widths are and whether the clock is shown. Each public
 * action changes the state first, then calls updateButtonStates, then calls the listener. Two
 * tracking threads are started or paused alongside these changes, and onDetachedFromWindow sends
 * both of them a stop request.
 */
package com.telsarex.onyourown.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown.OyoSingleton;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.WebUtils.WebRunnable;
import com.telsarex.onyourown.beans.UploadResponseBean;

public class Recorder extends FrameLayout {
	/**
	 * Set by setIsAssessment and enableSendButton; it is one of the four conditions checked in
	 * isSendAllowed.
	 */
	private boolean mSendButtonEnabled;

	/**
	 * True from the start of a recording until newRecording runs, or until a stop finds the clip
	 * too short; it picks the button set used in states 4 and 5.
	 */
	private boolean mHasRecording;
	boolean mHasRecordingBeenSent;
	
	/**
	 * Once set by setIsAssessment it is never cleared here; it narrows the rows and changes the
	 * send and tracking rules.
	 */
	boolean mIsAssessment;
	
	/**
	 * Read by startFadeout to tell whether the dimmed alpha is already in place, so a later call
	 * can reapply it at once instead of waiting again.
	 */
	boolean mIsFaded;
	
	private ImageView mMicButton;
	private ImageView mRecordButton;
	private ImageView mStopButton;
	private ImageView mPlayButton;
	private ImageView mNewButton;
	private ImageView mSendButton;
	
	private MicAmplitudeView micAmplitude;
	
	private FrameLayout mMicButtonFrame;
	
	SeekBar mSeekBar;
	TextView mClock;
	
	/**
	 * True while the user drags the seek bar.
	 */
	boolean mIsTrackingTouch;
	
	/**
	 * Created in every constructor call, but started only when a microphone is present.
	 */
	AudioRecordTrackingThread mAudioRecordTrackingThread;
	private AudioPlaybackTrackingThread mAudioPlaybackTrackingThread;
	
	/**
	 * Both listeners are built in field initialisers, before the constructor body runs;
	 * updateButtonStates attaches or detaches them per button to make each button live or inert.
	 */
	private TouchListener mTouchListener = new TouchListener(null, new MicButtonsTouchListener(this), true);
	private TouchListener mMicTouchListener = new TouchListener(null, new MicTouchListener(this), true);

	private Bitmap bitmapMicOff;
	private Bitmap bitmapMicOn;
	private Bitmap bitmapRecord;
	private Bitmap bitmapRecordGrey;
	private Bitmap bitmapStop;
	private Bitmap bitmapStopGrey;
	private Bitmap bitmapPlay;
	private Bitmap bitmapPlayGrey;
	private Bitmap bitmapNew;
	private Bitmap bitmapNewGrey;
	private Bitmap bitmapSend;
	private Bitmap bitmapSendGrey;
	private Bitmap bitmapPlayPause;
	
	/**
	 * Ten volume-light drawables, coloured in the constructor.
	 */
	GradientDrawable volume0;
	GradientDrawable volume1;
	GradientDrawable volume2;
	GradientDrawable volume3;
	GradientDrawable volume4;
	GradientDrawable volume5;
	GradientDrawable volume6;
	GradientDrawable volume7;
	GradientDrawable volume8;
	GradientDrawable volume9;
	
	public Recorder(Context context) {
		this(context, null);
	}

	public Recorder(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * The layout is inflated into this view before any findViewById call, because every view
	 * lookup below depends on it.
	 */
	public Recorder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService
			      (Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.recorder, this, true);
		
		mMicButton = findViewById(R.id.micButton);
		mRecordButton = findViewById(R.id.recordButton);
		mStopButton = findViewById(R.id.stopButton);
		mPlayButton = findViewById(R.id.playButton);
		mNewButton = findViewById(R.id.newButton);
		mSendButton = findViewById(R.id.sendButton);
		micAmplitude = findViewById(R.id.amplitude);
		mMicButtonFrame = findViewById(R.id.micButtonFrame);
		mSeekBar = findViewById(R.id.playbackSeekBar);
		mClock = findViewById(R.id.recorderClock);
		
		micAmplitude.setVisibility(View.GONE);
		findViewById(R.id.recordRow4).setVisibility(View.GONE);
		
		mAudioRecordTrackingThread = new AudioRecordTrackingThread(this, micAmplitude, true);	
		mAudioPlaybackTrackingThread = new AudioPlaybackTrackingThread(this, true);
		
		// Without a microphone nothing below runs: no bitmaps are loaded and no threads are
		// started. updateButtonStates returns early in that case, so the unloaded bitmaps are
		// never used. The first Recorder built shows a no-microphone icon and records that in the
		// singleton; every later one hides itself.
		if (!OyoUtils.hasMicrophone()) {
			if (OyoSingleton.getInstance().isHasSeenNoMicIcon()) {
				setVisibility(GONE);
			} else {
				mMicButton.setImageBitmap(OyoUtils.getBitmapFromResource(R.drawable.mic_none));
				OyoSingleton.getInstance().setHasSeenNoMicIcon(true);
			}
		} else {
			
			// The seek position is passed to the listener only when the drag ends. While dragging,
			// the clock previews the time at the thumb.
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// The fraction of the full bar is sent, e.g. progress 25 of max 100 sends
					// 0.25.
					mRecorderListener.seekPlaying(((float)seekBar.getProgress()) / seekBar.getMax());
					mIsTrackingTouch = false;
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					mIsTrackingTouch = true;
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Only user drags update the clock here, so progress set from code does not
					// overwrite the clock text.
					if (fromUser) {
						int duration = mRecorderListener.getPlaybackDuration();
						if (duration > 0) {
							// For example, duration 8000 with progress 50 of max 100 gives 4000,
							// which constructMinSec formats for the clock.
							final String s = OyoUtils.constructMinSec((long)(duration * (((float)progress) / seekBar.getMax())));
							// The text change is posted to the view's message queue instead of
							// being applied inside the callback.
							post(new Runnable() {
								public void run() {
									mClock.setText(s);
								}
							});
						}
					}
				}
			});
			
			bitmapMicOff = OyoUtils.getBitmapFromResource(R.drawable.mic_off);
			bitmapMicOn = OyoUtils.getBitmapFromResource(R.drawable.mic_on);
			bitmapRecord = OyoUtils.getBitmapFromResource(R.drawable.mic_record);
			bitmapRecordGrey = OyoUtils.getBitmapFromResource(R.drawable.mic_recordg);
			bitmapStop = OyoUtils.getBitmapFromResource(R.drawable.mic_stop);
			bitmapStopGrey = OyoUtils.getBitmapFromResource(R.drawable.mic_stopg);
			bitmapPlay = OyoUtils.getBitmapFromResource(R.drawable.mic_play);
			bitmapPlayGrey = OyoUtils.getBitmapFromResource(R.drawable.mic_playg);
			bitmapNew = OyoUtils.getBitmapFromResource(R.drawable.mic_new);
			bitmapNewGrey = OyoUtils.getBitmapFromResource(R.drawable.mic_newg);
			bitmapSend = OyoUtils.getBitmapFromResource(R.drawable.mic_send);
			bitmapSendGrey = OyoUtils.getBitmapFromResource(R.drawable.mic_sendg);
			bitmapPlayPause = OyoUtils.getBitmapFromResource(R.drawable.mic_playpause);
			
			mMicButton.setImageBitmap(bitmapMicOff);
			
			// Passed to the shared button listener; updateButtonStates clears the color filters of
			// all six buttons each time it runs.
			mTouchListener.setDontUndoColorFilterOnPress(true);
			
			// Both threads are started here but stay paused until updatePauseState(false) is
			// called.
			mAudioRecordTrackingThread.start();
			mAudioPlaybackTrackingThread.start();
			
			volume0 = (GradientDrawable)((ImageView)findViewById(R.id.volumelight0)).getDrawable();			
			volume1 = (GradientDrawable)((ImageView)findViewById(R.id.volumelight1)).getDrawable();
			volume2 = (GradientDrawable)((ImageView)findViewById(R.id.volumelight2)).getDrawable();
			volume3 = (GradientDrawable)((ImageView)findViewById(R.id.volumelight3)).getDrawable();
			volume4 = (GradientDrawable)((ImageView)findViewById(R.id.volumelight4)).getDrawable();
			volume5 = (GradientDrawable)((ImageView)findViewById(R.id.volumelight5)).getDrawable();
			volume6 = (GradientDrawable)((ImageView)findViewById(R.id.volumelight6)).getDrawable();
			volume7 = (GradientDrawable)((ImageView)findViewById(R.id.volumelight7)).getDrawable();
			volume8 = (GradientDrawable)((ImageView)findViewById(R.id.volumelight8)).getDrawable();
			volume9 = (GradientDrawable)((ImageView)findViewById(R.id.volumelight9)).getDrawable();
			// Each drawable is mutated before its colour is set, so that changing one light does
			// not change other users of the same drawable resource.
			volume0.mutate(); 
			volume1.mutate();
			volume2.mutate();
			volume3.mutate();
			volume4.mutate();
			volume5.mutate();
			volume6.mutate();
			volume7.mutate();
			volume8.mutate();
			volume9.mutate();
			// The ten lights use five colours, two consecutive lights each.
			volume0.setColor(0xFF33CC00);
			volume1.setColor(0xFF33CC00);
			volume2.setColor(0xFFFFCC00);
			volume3.setColor(0xFFFFCC00);
			volume4.setColor(0xFFFF6600);
			volume5.setColor(0xFFFF6600);
			volume6.setColor(0xFFFF3300);
			volume7.setColor(0xFFFF3300);
			volume8.setColor(0xFFFF0000);
			volume9.setColor(0xFFFF0000);
			
			// Runs with the initial state 4, giving the collapsed layout.
			setupSizes();
		}
	}
	
	
	/**
	 * Holds the fields needed to rebuild the recorder after a configuration change or process
	 * restore.
	 */
	static class SavedState extends BaseSavedState {
		int mSSState;
		boolean mSSHasRecording;
		boolean mSSHasRecordingBeenSent;
		boolean mSSIsAssessment;
		boolean mSSSendButtonEnabled;
		String mSSClockText;
		long mSSTimer;
		long mSSDuration;
		boolean mSSIsFaded;
		
		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Fields must be read in exactly the order writeToParcel writes them; a mismatch would
		 * shift every later value. Booleans are stored as one byte each.
		 */
		private SavedState(Parcel in) {
			super(in);
			mSSState = in.readInt();
			mSSHasRecording = in.readByte() != 0;
			mSSHasRecordingBeenSent = in.readByte() != 0;
			mSSIsAssessment = in.readByte() != 0;
			mSSSendButtonEnabled = in.readByte() != 0;
			mSSClockText = in.readString();
			mSSTimer = in.readLong();
			mSSDuration = in.readLong();
			mSSIsFaded = in.readByte() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(mSSState);
			out.writeByte((byte)(mSSHasRecording ? 1 : 0));
			out.writeByte((byte)(mSSHasRecordingBeenSent ? 1 : 0));
			out.writeByte((byte)(mSSIsAssessment ? 1 : 0));
			out.writeByte((byte)(mSSSendButtonEnabled ? 1 : 0));
			out.writeString(mSSClockText);
			out.writeLong(mSSTimer);
			out.writeLong(mSSDuration);
			out.writeByte((byte)(mSSIsFaded ? 1 : 0));
		}

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
	}
	
    public int getState() {
    	return mState;
    }
    
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		
		ss.mSSState = mState;
		ss.mSSHasRecording = mHasRecording;
		ss.mSSHasRecordingBeenSent = mHasRecordingBeenSent;
		ss.mSSIsAssessment = mIsAssessment;
		ss.mSSSendButtonEnabled = mSendButtonEnabled;
		// The timer and duration are taken from the recording thread, so a restored clip keeps its
		// length for the three-second rule and for upload tracking.
		ss.mSSTimer = mAudioRecordTrackingThread.getTimer();
		ss.mSSDuration = mAudioRecordTrackingThread.getDuration();
		ss.mSSIsFaded = mIsFaded;
        ss.mSSClockText = mClock.getText().toString();
		
		return ss;
	}
	
	/**
	 * Starts at 4, the collapsed state; setIsAssessment moves it to 5.
	 */
	int mState = 4;
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Any other state object goes to the superclass unchanged.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		
		mState = ss.mSSState;
		mHasRecording = ss.mSSHasRecording;
		mHasRecordingBeenSent = ss.mSSHasRecordingBeenSent;
		mIsAssessment = ss.mSSIsAssessment;
		
		mSendButtonEnabled = ss.mSSSendButtonEnabled;
		
		// mIsFaded is restored below, but no animation is reapplied here.
		mAudioRecordTrackingThread.setTimer(ss.mSSTimer, ss.mSSDuration);
		
		mIsFaded = ss.mSSIsFaded;
		
		mClock.setText(ss.mSSClockText);
		
		// Widths are recomputed from the restored state and assessment flag before the buttons are
		// refreshed.
		setupSizes();
		
		// updateButtonStates calls isSendAllowed, which needs the listener, so when none is set
		// the refresh waits for setRecorderListener.
		if (mRecorderListener != null) {
			updateButtonStates();
		}
		
		// Only the tracking thread for the restored activity is unpaused; both threads start
		// paused.
		if (mState == 1) {
			mAudioRecordTrackingThread.updatePauseState(false);
		} else if (mState == 2) {
			mAudioPlaybackTrackingThread.updatePauseState(false);
		}
	}
	
	/**
	 * Sets four row widths in dp from the state and assessment flag. Outside assessments, state 4
	 * gives 48, 0, 0 and 205; states 1 to 3 give 323, 235, 40 and 205; state 5 gives 283, 235, 0
	 * and 205. In an assessment every state gives 154 for the first row, with 106 and 80 for the
	 * second and fourth.
	 */
	private void setupSizes() {
		final View recordRow = findViewById(R.id.recordRow);
		final View recordRow2 = findViewById(R.id.recordRow2);
		final View recordRow3 = findViewById(R.id.recordRow3);
		final View recordRow4 = findViewById(R.id.recordRow4);
		
		final int big = mIsAssessment ? 154 : 283;
		// The clock is shown while recording, playing or paused.
		final boolean clockShown = mState == 1 || mState == 2 || mState == 3;

		final int rowWidth = mState == 4 ? (mIsAssessment ? big : 48) : clockShown ? big + 40 : big;
		// The second row is hidden only in the collapsed non-assessment state.
		final int rowWidth2 = mIsAssessment ? 106 : mState == 4 ? 0 : big - 48;
		final int rowWidth3 = clockShown ? 40 : 0;
		final int rowWidth4 = mIsAssessment ? 80 : 205;
		
		recordRow.getLayoutParams().width = OyoUtils.getPixelsFromDp(rowWidth); 
		recordRow2.getLayoutParams().width =  OyoUtils.getPixelsFromDp(rowWidth2);
		recordRow3.getLayoutParams().width =  OyoUtils.getPixelsFromDp(rowWidth3); // This can be modified during animation.
		((ViewGroup.MarginLayoutParams)recordRow3.getLayoutParams()).rightMargin = OyoUtils.getPixelsFromDp(big + 2);
		recordRow4.getLayoutParams().width =  OyoUtils.getPixelsFromDp(rowWidth4); 

		recordRow.requestLayout();
		recordRow2.requestLayout();
		recordRow3.requestLayout();
		recordRow4.requestLayout();
	}
	

	/**
	 * Both threads are told to stop before the view is detached.
	 */
	@Override
	protected void onDetachedFromWindow() {
		mAudioRecordTrackingThread.sendStopRequest();
		mAudioPlaybackTrackingThread.sendStopRequest();
		
		super.onDetachedFromWindow();
	}


	/**
	 * Clears both flags so that startRecording will accept a new clip, then lets the listener
	 * discard its own copy.
	 */
	public void newRecording() {
		mHasRecording = false;
		mHasRecordingBeenSent = false;
		mState = 5;
		updateButtonStates();
		mRecorderListener.newRecording();
	}
	
	/**
	 * All four must hold: send enabled, the listener allows it, a clip exists, and that clip has
	 * not been sent yet.
	 */
	private boolean isSendAllowed() {
		return mSendButtonEnabled && mRecorderListener.allowSend() && mHasRecording && !mHasRecordingBeenSent;
	}
	
	public void sendRecording(boolean byUser) {
		// A live recording is stopped first. A clip under 3000 ms outside an assessment is
		// discarded there, so the check below then returns without sending.
		if (mState == 1) {
			stopRecording();
		}
	
		if (!isSendAllowed()) {
			return;
		}
		
		// The label is "assessment" in assessments whatever byUser is, otherwise "user" or
		// "automatic".
		OyoUtils.trackEvent("recording", "send", mIsAssessment ? "assessment" : byUser ? "user" : "automatic");
		
		// Has an effect only if playback is running (state 2).
		pausePlaying();
		
		// The success callback marks the clip sent before refreshing the buttons, so the send
		// button greys out and a second send is refused.
		WebRunnable upload = new WebRunnable () {
			@Override
			public void run(Object object) {
				
				mHasRecordingBeenSent = true;
				
				updateButtonStates();
				
				UploadResponseBean res = (UploadResponseBean) object;

				long duration = mAudioRecordTrackingThread.getDuration();
				
				// The duration is in milliseconds, so the event value is whole seconds, e.g. 45000
				// becomes 45.
				OyoUtils.trackEvent("recording", "upload", "" + res.teacherId + "/" + res.studentId + " [" + res.recordingId + "] " + OyoUtils.constructMinSec(duration) + (mIsAssessment ? " assessment" : ""), duration / 1000);
				
				mRecorderListener.checkForNewStarsForRecording(res);
				
				mRecorderListener.recordingSent();
			}

			// On failure mHasRecordingBeenSent stays false, so the send button stays available for
			// a retry.
			@Override
			public void fail(OyoException e) {
				OyoUtils.trackEvent("recording", "upload_fail", "");
				OyoUtils.showErrorToast(e);
			}
			
			
		};
		
		// The listener performs the upload and reports through run or fail.
		mRecorderListener.doUpload(upload);
	}
	
	/**
	 * With a microphone, the view dims to 0.3 alpha after ten seconds in state 4 and is fully
	 * shown in any other state. Without one, it fades out entirely.
	 */
	public void startFadeout() {
		if (OyoUtils.hasMicrophone()) {
			clearAnimation();
			
			// false means each child animation keeps its own interpolator; fill-after keeps the
			// final alpha once the animation ends.
			AnimationSet set = new AnimationSet(false);
			
			set.setFillAfter(true);
			
			// Any state other than the collapsed one cancels the dimmed flag, so the view is shown
			// at full alpha.
			if (mState != 4) {
				mIsFaded = false;
			}
			
	        float fromAlpha1 = 1;
	        // This zero-length step jumps straight to 0.3 when already faded, so a repeat call
	        // does not wait ten seconds again.
	        float toAlpha1 = mIsFaded ? 0.3f : 1;
	
	        AlphaAnimation anim1 = new AlphaAnimation( fromAlpha1, toAlpha1);
	        anim1.setDuration(0);
	        anim1.setStartOffset(0);
	        anim1.setFillAfter(true);
	        
	        set.addAnimation(anim1);

	        // Only the first call in state 4 schedules the delayed fade: it waits 10000 ms, then
	        // fades over 1500 ms, and marks faded when done.
	        if (!mIsFaded && mState == 4) {
		        anim1 = new AlphaAnimation( fromAlpha1, 0.3f );
		        anim1.setDuration(1500);
		        anim1.setStartOffset(10000);
		        anim1.setFillAfter(true);
		        anim1.setInterpolator(new LinearInterpolator());
		        anim1.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						mIsFaded = true;
					}
				});
		        
		        set.addAnimation(anim1);
	        }
	        
	        startAnimation(set);
		} else {
	    	// A view already hidden by the constructor is left alone.
	    	if (getVisibility() != View.GONE) {
	    		float fromAlpha1 = 1;
	    		float toAlpha1 = 0;
	    		
		        AlphaAnimation anim1 = new AlphaAnimation( fromAlpha1, toAlpha1);
		        // The first call waits 1000 ms and then fades over 500 ms; later calls go to zero
		        // alpha at once.
		        anim1.setDuration(mIsFaded ? 0 : 500);
		        anim1.setStartOffset(mIsFaded ? 0 : 1000);
		        anim1.setFillAfter(true);
		        anim1.setInterpolator(new LinearInterpolator());
		        
		        startAnimation(anim1);
		        
		        // Set right away rather than at animation end, so a quick second call is already
		        // instant.
		        mIsFaded = true;
	    	}
		}
	}
	
    /**
     * The parameter sets the send-enabled flag; calling this always switches the view into
     * assessment mode.
     */
    public void setIsAssessment(boolean enableSendButton) {
    	mSendButtonEnabled = enableSendButton;
    	mIsAssessment = true;
    	// Widths are set while the state may still be 4; in an assessment, states 4 and 5 give the
    	// same widths, so this order does not matter.
    	setupSizes();
    	
    	// Leaves the collapsed state, so an assessment never uses the state-4 layout or the
    	// delayed dimming.
    	if (mState == 4) {
    		mState = 5;
    	}
    	
    	// Assessments keep only the microphone, record and send buttons.
    	mStopButton.setVisibility(GONE);
    	mPlayButton.setVisibility(GONE);
    	mNewButton.setVisibility(GONE);
    }
	

	/**
	 * In each branch a button's image and its touch listener are set together: a grey image always
	 * goes with no listener, so an inert button never reacts to touches.
	 */
	final void updateButtonStates() {
		if (!OyoUtils.hasMicrophone()) {
			return;
		}
		
		mMicButton.setColorFilter(null);
		mRecordButton.setColorFilter(null);
		mStopButton.setColorFilter(null);
		mPlayButton.setColorFilter(null);
		mNewButton.setColorFilter(null);
		mSendButton.setColorFilter(null);
		
		// During recording only stop is live; send is live as well only in an assessment that
		// allows sending.
		if (mState == 1) { // RECORDING.
			
			micAmplitude.setVisibility(View.VISIBLE);
			mMicButton.setImageBitmap(bitmapMicOn);
			mRecordButton.setImageBitmap(bitmapRecordGrey);
			mStopButton.setImageBitmap(bitmapStop);
			mPlayButton.setImageBitmap(bitmapPlayGrey);
			mNewButton.setImageBitmap(bitmapNewGrey);
			mSendButton.setImageBitmap(mIsAssessment && isSendAllowed() ? bitmapSend : bitmapSendGrey);
			
			mMicButtonFrame.setOnTouchListener(null);
			mRecordButton.setOnTouchListener(null);
			mStopButton.setOnTouchListener(mTouchListener);
			mPlayButton.setOnTouchListener(null);
			mNewButton.setOnTouchListener(null);
			mSendButton.setOnTouchListener(mIsAssessment && isSendAllowed() ? mTouchListener : null);
			
			findViewById(R.id.recordRow4).setVisibility(View.VISIBLE);
			findViewById(R.id.playbackSeekBarFrame).setVisibility(View.GONE);
		} else if (mState == 2 || mState == 3) {
			micAmplitude.setVisibility(View.GONE);
			mMicButton.setImageBitmap(bitmapMicOff);
			mRecordButton.setImageBitmap(bitmapRecordGrey);
			mStopButton.setImageBitmap(bitmapStop);
			mPlayButton.setImageBitmap(mState == 3 ? bitmapPlay : bitmapPlayPause);
			mNewButton.setImageBitmap(bitmapNewGrey);
			mSendButton.setImageBitmap(bitmapSendGrey);
			
			mMicButtonFrame.setOnTouchListener(null);
			mRecordButton.setOnTouchListener(null);
			mStopButton.setOnTouchListener(mTouchListener);
			mPlayButton.setOnTouchListener(mTouchListener);
			mNewButton.setOnTouchListener(null);
			mSendButton.setOnTouchListener(null);
			
			findViewById(R.id.recordRow4).setVisibility(View.GONE);
			findViewById(R.id.playbackSeekBarFrame).setVisibility(View.VISIBLE);
		} else {
			micAmplitude.setVisibility(View.GONE);
			mMicButton.setImageBitmap(bitmapMicOff);
			
			mRecordButton.setImageBitmap(mHasRecording ? bitmapRecordGrey : bitmapRecord);
			mStopButton.setImageBitmap(bitmapStopGrey);
			mPlayButton.setImageBitmap(mHasRecording ? bitmapPlay : bitmapPlayGrey);
			mNewButton.setImageBitmap(mHasRecording ? bitmapNew : bitmapNewGrey);
			mSendButton.setImageBitmap(isSendAllowed() ? bitmapSend : bitmapSendGrey);
			
			// The microphone frame takes touches only when no clip exists and this is not an
			// assessment.
			mMicButtonFrame.setOnTouchListener(mHasRecording || mIsAssessment ? null : mMicTouchListener);
			mRecordButton.setOnTouchListener(mHasRecording ? null : mTouchListener);
			mStopButton.setOnTouchListener(null);
			mPlayButton.setOnTouchListener(mHasRecording ? mTouchListener : null);
			mNewButton.setOnTouchListener(mHasRecording ? mTouchListener : null);
			mSendButton.setOnTouchListener(isSendAllowed() ? mTouchListener : null);
			
			findViewById(R.id.recordRow4).setVisibility(View.GONE);
			findViewById(R.id.playbackSeekBarFrame).setVisibility(View.GONE);
		}
	}

	RecorderListener mRecorderListener;
	/**
	 * Refreshing here lets any buttons skipped during restore catch up once isSendAllowed can use
	 * the listener.
	 */
	public void setRecorderListener(RecorderListener recorderListener) {
		mRecorderListener = recorderListener;
		updateButtonStates();
	}
		
	/**
	 * The state changes and the buttons refresh before the listener starts audio. The playback
	 * thread is unpaused last, after playback has begun.
	 */
	public void startPlaying() {
		mState = 2;
		
		updateButtonStates();
		
		OyoUtils.trackEvent("recording", "play", "");
		
		mClock.setText("0:00");
		
		showClock(true);
		
		mSeekBar.setProgress(0);
		mSeekBar.setEnabled(true);
		
		// The listener is initialised at position 0 before playback starts, so a new play always
		// starts from the beginning.
		mRecorderListener.init(0);

		mRecorderListener.startPlaying();
		
		mAudioPlaybackTrackingThread.updatePauseState(false);
	}
	
	/**
	 * The tracking thread is paused before the listener stops, and the seek bar is reset and
	 * disabled until the next play.
	 */
	public void stopPlaying() {
		mState = 5;
		
		updateButtonStates();

		mAudioPlaybackTrackingThread.updatePauseState(true);
		
		mRecorderListener.stopPlaying();
		
		showClock(false);
		
		mSeekBar.setProgress(0);
		mSeekBar.setEnabled(false);
	}
	
	/**
	 * Does nothing unless paused (state 3), so calls while stopped or recording are ignored.
	 */
	public void resumePlaying() {
		if (mState == 3) {
			mState = 2;
			
			updateButtonStates();
			
			mAudioPlaybackTrackingThread.updatePauseState(false);

			mRecorderListener.resumePlaying();
		}
	}
	
	/**
	 * Does nothing unless playing (state 2); sendRecording relies on this.
	 */
	public void pausePlaying() {
		if (mState == 2) {
			mState = 3;
			
			updateButtonStates();

			mAudioPlaybackTrackingThread.updatePauseState(true);
			mRecorderListener.pausePlaying();
		}
	}
	
	/**
	 * Refused while recording, or when a clip exists or has been sent; newRecording must clear
	 * those flags first.
	 */
	public void startRecording() {
		if (mState != 1 && !mHasRecordingBeenSent && !mHasRecording) {
			
			mState = 1;
			
			// The flags are set before the listener is called, so a failed start must clear them
			// again.
			mHasRecording = true;
			mHasRecordingBeenSent = false;
			
			mClock.setText("0:00");
			
			mAudioRecordTrackingThread.resetTimer();
			mAudioRecordTrackingThread.updatePauseState(false);
			showClock(true);
			
			mRecorderListener.startRecording();
			
			// The listener reports whether recording really started through its
			// mRecordingStartedOk field.
			if (mRecorderListener.mRecordingStartedOk) {
				if (!mIsAssessment) {
					OyoUtils.trackEvent("recording", "start", "");
				}
				
				updateButtonStates();
			} else {
				mHasRecording = false;
				stopRecording();
			}
		}
	}
	
	/**
	 * Widens the first row by 40 dp and opens the clock row from 0 to 40 dp, or reverses both,
	 * e.g. 283 to 323 outside assessments and 154 to 194 in one.
	 */
	private void showClock(boolean show) {
		final View recordRow = findViewById(R.id.recordRow);
		final View recordRow3 = findViewById(R.id.recordRow3);

		final int clockWidth = 40;

		final int narrowWidth = mIsAssessment ? 154 : 283;
		final int wideWidth = narrowWidth + clockWidth;
		final int rightMargin = narrowWidth + 2;
		
		// The right margin is set before the animation starts so the clock row lines up against
		// the first row's narrow width plus 2 dp.
		SlideOverAnimation anim = new SlideOverAnimation();
		
		((ViewGroup.MarginLayoutParams)recordRow3.getLayoutParams()).rightMargin = OyoUtils.getPixelsFromDp(rightMargin);
		anim.addItem(recordRow, narrowWidth, wideWidth);
		anim.addItem(recordRow3, 0, clockWidth);
		anim.setOpen(show);
		recordRow.startAnimation(anim);
	}
	
	
	/**
	 * Refreshes right away so the send button reflects the new setting.
	 */
	public void enableSendButton(boolean enable) {
		mSendButtonEnabled = enable;
		updateButtonStates();
	}
	
	
	/**
	 * Does nothing unless recording (state 1), so repeat calls and calls from sendRecording are
	 * harmless.
	 */
	public void stopRecording() {
		if (mState == 1) {
			// Pausing the tracking thread first freezes the duration that the three-second check
			// reads.
			mAudioRecordTrackingThread.updatePauseState(true);
			mRecorderListener.stopRecording();
		
			// The scanner is given the fixed recording path after the listener has stopped
			// recording.
			new SingleMediaScanner(getContext(), WebUtils.RECORDING_FILEPATH);

			if (mAudioRecordTrackingThread.getDuration() < 3000 && !mIsAssessment) { // Recordings under three seconds are discarded outside of assessments.
				mHasRecording = false;
				mHasRecordingBeenSent = false;
			}

			
			// State 5 is set whether the clip was kept or discarded; the button set then follows
			// mHasRecording.
			mState = 5;
			
			updateButtonStates();
			
			showClock(false);
		}
	}
}
