/*
 * Manages a MediaPlayer that plays back the file at WebUtils.RECORDING_FILEPATH and a
 * MediaRecorder that records into that same file. It calls back into the owning Recorder when
 * playback completes or a recording limit is reached. Subclasses supply the hooks for new
 * recordings, sending and uploads. When no player exists, the playback methods do nothing or
 * return -1 or 0, and stopRecording and getMaxAmplitude synchronize on this object.
 */
package com.telsarex.onyourown.components;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.telsarex.onyourown.OyoSingleton;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.WebUtils;
import com.telsarex.onyourown.beans.RecordingRulesBean;
import com.telsarex.onyourown.beans.UploadResponseBean;

public abstract class RecorderListener {
	Recorder mRecorder;
	private MediaPlayer mMediaPlayer;
	private MediaRecorder mMediaRecorder;
	/**
	 * Set true only after MediaRecorder.start returns without error.
	 */
	public boolean mRecordingStartedOk;
	public RecorderListener(Recorder recorder) {
		mRecorder = recorder;
	}

	public abstract void newRecording();
	public abstract void recordingSent();
	public abstract boolean allowSend();
	public abstract void checkForNewStarsForRecording(UploadResponseBean responseBean);
	public abstract void doUpload(WebUtils.WebRunnable webRunnable);

	public void init(final int newPlaybackPosition) {
		// A player is prepared only while no recording is in progress.
		if (mMediaRecorder == null) {
			try {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mRecorder.stopPlaying();
					}
				});
				mMediaPlayer.setDataSource(WebUtils.RECORDING_FILEPATH);
				mMediaPlayer.prepare();
				// Restores an earlier position, in milliseconds, once the player is prepared.
				seekPlayingPosition(newPlaybackPosition);
			} catch (Throwable e) {
				OyoUtils.showErrorToast(R.string.error_recorder1, e);
				if (mMediaPlayer != null) {
					mMediaPlayer.release();
				}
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
		return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : -1;
	}
	public int getPlaybackDuration() {
		return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
	}
	/**
	 * Releases the player, so start, pause and seek do nothing until init creates a new one.
	 */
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
	public void seekPlaying(float pct) {
		if (mMediaPlayer != null) {
			// pct is a fraction of the duration: 0.5 of a 30000 ms recording seeks to 15000 ms.
			mMediaPlayer.seekTo((int)(mMediaPlayer.getDuration() * pct));
		}
	}
	public void seekPlayingPosition(int msec) {
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(msec);
		}
	}
	
	public void startRecording() {
		mRecordingStartedOk = false;
		// Without a microphone no recorder is created and mRecordingStartedOk stays false.
		mMediaRecorder = OyoUtils.hasMicrophone() ? new MediaRecorder() : null;

		// Limit the duration and file size of the recording using the recording rules, clamped to fixed ranges.
		if (mMediaRecorder != null) {
			try {
				// MediaRecorder needs this order: source, then format, then encoder and output
				// file, then prepare, then start.
				mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mMediaRecorder.setOutputFile(WebUtils.RECORDING_FILEPATH);
				
				mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
					@Override
					public void onInfo(MediaRecorder mr, int what, int extra) {
						if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED ||
							what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
							mRecorder.stopRecording();
						}
					}
				});
				RecordingRulesBean recordingRulesBean = OyoSingleton.getInstance().getRecordingRules();	
				// Without rules the limit is 900 s with no size cap. With rules, 30 s becomes 60 s
				// and 7200 s becomes 3600 s.
				int maxRecordingLength = recordingRulesBean == null ? 60*15 : Math.max(60, Math.min(60*60, recordingRulesBean.maxSecondsToRecord));
				int maxFileSizeMb = recordingRulesBean == null ? 0 : Math.max(0, Math.min(10, recordingRulesBean.maxUploadSizeInMB));
				mMediaRecorder.setMaxDuration(1000*maxRecordingLength);
				try {
					// Converts megabytes to bytes: 10 gives 10485760. MediaRecorder treats 0 as no
					// limit, and a failure here is ignored so that recording still starts.
					mMediaRecorder.setMaxFileSize(1024L*1024L*maxFileSizeMb);
				} catch (Throwable t) {}
				mMediaRecorder.prepare();
				mMediaRecorder.start();
				mRecordingStartedOk = true;
			} catch (Throwable e) {
				e.printStackTrace();
				OyoUtils.showErrorToast(R.string.error_recorder2, e);
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
		}
	}
	public synchronized void stopRecording() {
		if (mMediaRecorder != null) {
			try {
				// stop can throw when no valid audio was captured; the recorder is still reset and
				// released afterwards.
				mMediaRecorder.stop();
			} catch (RuntimeException e) {}
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}
	public synchronized int getMaxAmplitude() {
		// Returns 0 when no recording is active.
		return mMediaRecorder != null ? mMediaRecorder.getMaxAmplitude() : 0;
	}
}
