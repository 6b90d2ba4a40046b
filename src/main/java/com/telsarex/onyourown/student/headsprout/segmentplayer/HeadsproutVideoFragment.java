/*
 * Plays one video file, whose path comes from the "videoUrl" argument, inside a frame container
 * sized by orientation. The VideoView is kept in the parent player's map keyed by that path, so a
 * recreated fragment reuses the same view. onResume sets the listeners, attaches the view and sets
 * the path; when the player is prepared, playback seeks to the saved position and plays only while
 * the fragment is active. startVideo makes it active, and on completion it becomes inactive and
 * broadcasts the complete-video action with the path, which the player fragment handles. The
 * position and active flag are saved under keys that include the path.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.student.headsprout.HeadsproutUtils;

public class HeadsproutVideoFragment extends LazBaseFragment {

	// for logging
	private static final String LOG_TAG = HeadsproutVideoFragment.class
			.getName();

	private VideoView videoView;
	/**
	 * Position in milliseconds, taken in onPause while playing and used as the seek target when
	 * the player is prepared.
	 */
	public int mPosition;
	private String videoLocation;
	private FrameLayout fragmentHolderContainer;
	/**
	 * Captured in onPrepared and used by onPause to pause playback.
	 */
	private MediaPlayer mediaPlayer;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	/**
	 * True from startVideo until completion; it decides whether a prepared video is shown and
	 * played or stays hidden.
	 */
	private boolean isActive;

	public static HeadsproutVideoFragment newInstance(Bundle bundle) {
		HeadsproutVideoFragment fragment = new HeadsproutVideoFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	public HeadsproutVideoFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoLocation = getArguments().getString("videoUrl");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.headsprout_videofragment_layout, container, false);
		fragmentHolderContainer = (FrameLayout) rootView
				.findViewById(R.id.video_fragment_container);
		// Set the width.
		fragmentHolderContainer.getLayoutParams().width = isLandscape() ? LinearLayout.LayoutParams.WRAP_CONTENT
				: LinearLayout.LayoutParams.MATCH_PARENT;
		// Set the height.
		fragmentHolderContainer.getLayoutParams().height = isLandscape() ? LinearLayout.LayoutParams.MATCH_PARENT
				: LinearLayout.LayoutParams.WRAP_CONTENT;
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The parent must be a HeadsproutSegmentPlayerFragment, or this cast throws.
		HeadsproutSegmentPlayerFragment fragment = (HeadsproutSegmentPlayerFragment) getParentFragment();
		if (fragment != null && fragment.getVideoViewMap() != null) {
			videoView = (VideoView) fragment.getVideoViewMap().get(
					videoLocation);

			// The first fragment for a location creates the VideoView and stores it, so later
			// instances for the same path take it from the map.
			if (videoView == null) {
				videoView = new VideoView(getActivity());
				fragment.getVideoViewMap().put(videoLocation, videoView);
			}

		}

	}

	@Override
	public void onPause() {
		super.onPause();

		// The position is updated only while playing; when paused, the previous value is kept.
		if (videoView.isPlaying()) {
			mPosition = videoView.getCurrentPosition();
		}
		if (mediaPlayer != null) {
			if (videoView.isPlaying()) {
				mediaPlayer.pause();
			}
		}

		// Listeners are dropped while paused; onResume creates new ones through setUpVideo.
		videoView.setOnCompletionListener(null);
		videoView.setOnPreparedListener(null);
		videoView.setOnErrorListener(null);
		onPreparedListener = null;
		onErrorListener = null;

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Keys are the field name plus the path, for example "mPosition" followed by the video
		// location.
		savedInstanceState.putBoolean("isActive" + videoLocation, isActive);
		savedInstanceState.putInt("mPosition" + videoLocation, mPosition);

	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			isActive = savedInstanceState.getBoolean("isActive" + videoLocation);
			mPosition = savedInstanceState.getInt("mPosition" + videoLocation);
		}
		// After recreation, the reused VideoView is moved into the new container and its
		// completion listener is set again.
		if (savedInstanceState != null) {
			if (fragmentHolderContainer != null && videoView != null) {
				// Removed from its current parent first, because adding a view that has a parent throws.
				if (videoView.getParent() != null) {
					((ViewGroup) videoView.getParent()).removeView(videoView);
				}
				fragmentHolderContainer.addView(videoView);
				onCompleteListener();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Listeners are set before setVideoPath below, so preparation reports to them.
		setUpVideo();

		// Skipped when onViewStateRestored has already attached the view.
		if (videoView.getParent() == null) {
			fragmentHolderContainer.addView(videoView);
		}
		if (!isActive) {
			if (getView() != null) {
				getView().setBackgroundColor(Color.TRANSPARENT);
			}
		}
		onCompleteListener();

		if (videoLocation != null) {
			videoView.requestFocus();
			// Setting the path starts preparation, which ends in the onPrepared listener.
			videoView.setVideoPath(videoLocation);
		}

		if (!isActive) {
			if (getView() != null) {
				getView().setVisibility(View.GONE);
				videoView.setVisibility(View.GONE);

			}
		}
	}

	private void setUpVideo() {

		onPreparedListener = new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer m) {
				mediaPlayer = m;

				// If we are already set at the right spot, don't do a seek.
				if (videoView.getCurrentPosition() != mPosition) {
					mediaPlayer
							.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

								@Override
								public void onSeekComplete(MediaPlayer mp) {
									mediaPlayer.start();
									if (!isActive) {
										mediaPlayer.pause();
									} else {
										videoView.setVisibility(View.VISIBLE);
										if (getView() != null) {
											getView().setVisibility(
													View.VISIBLE);
										}
									}
								}
							});
					mediaPlayer.seekTo(mPosition);
				} else {
					if (isActive) {
						videoView.setVisibility(View.VISIBLE);
						if (getView() != null) {
							getView().setVisibility(View.VISIBLE);
						}
						mediaPlayer.start();
					}
				}
			}
		};

		videoView.setOnPreparedListener(onPreparedListener);

		onErrorListener = new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false means the error is not handled here.
				return false;
			}

		};

		videoView.setOnErrorListener(onErrorListener);

	}

	public void onCompleteListener() {
		videoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Cleared before broadcasting, so a later prepare does not start playback
						// on its own.
						isActive = false;
						// Send intents necessary to complete video.
						Intent intent = new Intent(
								"com.telsarex.onyourown.headsprout.complete.video");
						intent.putExtra("FILE_PATH", videoLocation);

						// The player's MediaActionReceiver gets this and calls removeVideo with
						// the path.
						getActivity().sendBroadcast(intent);
					}
				});
	}

	public void startVideo() {
		// Set first so that if preparation ends later, onPrepared starts and shows the video.
		isActive = true;
		videoView.setVisibility(View.VISIBLE);
		videoView.post(new Runnable() {

			@Override
			public void run() {
				// The fragment's view becomes visible 100 ms after the queued start runs.
				videoView.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (getView() != null) {
							getView().setVisibility(View.VISIBLE);
						}
					}
				}, 100);
				HeadsproutUtils.startVideo(videoView);
			}
		});
		HeadsproutUtils.unlockOrientation(getActivity());
	}

}
