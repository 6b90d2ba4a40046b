/*
 * Owns the MediaPlayer and MediaRecorder for a Recorder, and both use the same recording file. A
 * non-null mMediaRecorder marks a recording in progress: startRecording sets it, stopRecording
 * clears it, and init refuses to prepare playback while it is set. Playback methods all no-op when
 * no player is prepared, so callers can call them in any order. Player completion and the
 * recorder's duration limit are reported back to the Recorder through the weak reference. The
 * abstract methods leave new takes, uploads and microphone permission results to the concrete
 * screen.
 */
package com.telsarex.onyourown._legacy.recorder;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.Toast;

import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.application.LazApplication;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.UploadResponseBean;
import com.telsarex.onyourown._legacy.framework.WebUtils;

import java.lang.ref.WeakReference;

/**
 * The screen's side of a {@link Recorder}: records to and plays from the one recording file
 * (WebUtils.getFullRecordingPath), and leaves to the screen what a new take, an upload and the
 * microphone permission mean.
 */
public abstract class RecorderListener {
	/**
	 * Being weak, this reference does not keep the Recorder alive, so each callback checks get()
	 * for null before using it.
	 */
	protected WeakReference<Recorder> mRecorderRef;
	private MediaPlayer mMediaPlayer;
	private MediaRecorder mMediaRecorder;
	public boolean mRecordingStartedOk;

	public RecorderListener(Recorder recorder) {
		mRecorderRef = new WeakReference<>(recorder);
	}

	public abstract void newRecording();
	public abstract void recordingSent();
	public abstract boolean allowSend();
	public abstract void checkForNewStarsForRecording(UploadResponseBean responseBean);
	public abstract void doUpload(WebUtils.WebRunnable webRunnable);
	public abstract String getExistingAudioUrl();
	public abstract void onMicPermissionsGranted();
	public abstract void onMicPermissionsDenied();

	private static String recordingPath() {
		return WebUtils.getFullRecordingPath(LazApplication.getAppContext());
	}

	/**
	 * Prepares playback of the recording file at the given position. Playback is only prepared
	 * while no recording is running, since both use the same file.
	 */
	public void init(final int newPlaybackPosition) {
		if (mMediaRecorder == null) {
			try {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Completion is handed to the Recorder, if it is still reachable, instead
						// of being handled here.
						Recorder recorder = mRecorderRef == null ? null : mRecorderRef.get();
						if (recorder != null) {
							recorder.stopPlaying();
						}
					}
				});
				mMediaPlayer.setDataSource(recordingPath());
				mMediaPlayer.prepare();
				// seekPlayingPosition ignores zero and negative values, so passing 0 or the -1
				// from getPlaybackPosition starts playback from the beginning.
				seekPlayingPosition(newPlaybackPosition);
			} catch (Throwable e) {
				Toast.makeText(LazApplication.getAppContext(), R.string.error_recorder1, Toast.LENGTH_LONG).show();
				if (mMediaPlayer != null) {
					mMediaPlayer.release();
				}
				// After any failure the field is null, so the playback methods become no-ops and
				// getPlaybackPosition returns -1.
				mMediaPlayer = null;
			}
		}
	}

	public void startPlaying() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}

	public int getPlaybackPosition() {
		// -1 means no prepared player, which callers can tell apart from a real position of 0.
		return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : -1;
	}

	public int getPlaybackDuration() {
		return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
	}

	public void stopPlaying() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public void resumePlaying() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}

	public void pausePlaying() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	public void seekPlayingPosition(int msec) {
		if (mMediaPlayer != null && msec > 0) {
			mMediaPlayer.seekTo(msec);
		}
	}

	/** Starts recording to the recording file; mRecordingStartedOk tells whether it started. */
	public void startRecording() {
		mRecordingStartedOk = false;
		// Without a microphone no recorder is created: mRecordingStartedOk stays false and no
		// toast is shown.
		mMediaRecorder = Util.hasMicrophone(LazApplication.getAppContext()) ? new MediaRecorder() : null;
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mMediaRecorder.setOutputFile(recordingPath());
				// Hitting the limit stops the recording through the recorder.
				mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
					@Override
					public void onInfo(MediaRecorder mr, int what, int extra) {
						Recorder recorder = mRecorderRef == null ? null : mRecorderRef.get();
						if (recorder != null && what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
							recorder.stopRecording();
						}
					}
				});
				// 1000 * 60 * 15 = 900000 ms, that is 15 minutes. Reaching it fires the info
				// listener above.
				mMediaRecorder.setMaxDuration(1000 * 60 * 15);
				mMediaRecorder.prepare();
				mMediaRecorder.start();
				mRecordingStartedOk = true;
			} catch (Throwable e) {
				Toast.makeText(LazApplication.getAppContext(), R.string.error_recorder2, Toast.LENGTH_LONG).show();
				// Clearing the field lets init prepare playback again.
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
		}
	}

	/**
	 * Synchronized together with getMaxAmplitude, so an amplitude read cannot run between
	 * releasing the recorder and clearing the field.
	 */
	public synchronized void stopRecording() {
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException tooShort) {
				// stop() throws when nothing was recorded yet; the file is then unusable
				mRecordingStartedOk = false;
			}
			mMediaRecorder.reset();
			mMediaRecorder.release();
			// Once this field is null, init may prepare playback of the finished file.
			mMediaRecorder = null;
		}
	}

	public synchronized int getMaxAmplitude() {
		return mMediaRecorder != null ? mMediaRecorder.getMaxAmplitude() : 0;
	}
}
