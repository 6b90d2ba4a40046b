/*
 * Hosts a child web fragment that loads a segment URL and coordinates video playback over that web
 * content through broadcasts. On first creation with the start-web action argument, it stores the
 * URL in the state bean and puts a new web fragment in the holder; after recreation it finds that
 * child again by id. While resumed, a MediaActionReceiver is registered for the start-video and
 * complete-video actions: start looks up the video fragment for the location, starts it and blocks
 * touches on the shared static web view, and complete sends the complete action, hides the video
 * and restores touches. The bean interface methods delegate to the parent fragment when it
 * implements that interface and return null otherwise.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;
import com.telsarex.onyourown.student.KazStudentBaseFragment;
import com.telsarex.onyourown.student.headsprout.HeadsproutBeanInterface;
import com.telsarex.onyourown.student.headsprout.HeadsproutPreviewInfoBean;
import com.telsarex.onyourown.student.headsprout.HeadsproutStateBean;

import java.util.HashMap;

public class HeadsproutSegmentPlayerFragment extends KazStudentBaseFragment implements
		AnalyticsTrackable, HeadsproutBeanInterface {

	// for logging
	private static final String LOG_TAG = HeadsproutSegmentPlayerFragment.class
			.getName();

	/**
	 * Set by setUpNewSegmentWebView or found by id after recreation; setUpVideo, removeVideo and
	 * getVideoViewMap all dereference it.
	 */
	private HeadsproutWebFragment mWebFragment;
	/**
	 * Assigned in onAttach only when the parent fragment implements the interface; while it is
	 * null, every bean getter below returns null.
	 */
	private HeadsproutBeanInterface mHeadsproutBeanInterface;
	/**
	 * Created lazily in enableVideoReceiver and set back to null only after a successful
	 * unregister.
	 */
	private MediaActionReceiver mediaActionReceiver;
	/**
	 * Comes from the start-video broadcast, is handed to the web fragment before a video starts,
	 * and is saved across recreation.
	 */
	private String videoCompleteAction;

	public static HeadsproutSegmentPlayerFragment newInstance(Bundle bundle) {
		HeadsproutSegmentPlayerFragment fragment = new HeadsproutSegmentPlayerFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Only the parent fragment is checked, not the activity.
		Fragment parent = getParentFragment();
		if (parent instanceof HeadsproutBeanInterface) {
			mHeadsproutBeanInterface = (HeadsproutBeanInterface) parent;
		}

	}

	private void setUpNewSegmentWebView(String loadUrl) {
		// Every product area other than teacher preview counts as student, including null when no
		// parent bean is attached.
		boolean isStudent = getProductArea() != ProductArea.HEADSPROUT_ASSIGNMENT_TEACHER_PREVIEW;
		mWebFragment = HeadsproutWebFragment.newInstance();
		mWebFragment.setBackStackStateForNextPop(getBackStackStateForNextPop());
		Bundle args = new Bundle();
		args.putString("web_action", "start_segment_action");
		args.putString("loadUrl", loadUrl);
		args.putBoolean("isStudent", isStudent);
		mWebFragment.setArguments(args);
		// replace keeps a single web fragment in the holder; the commit is asynchronous, so
		// mWebFragment is set at once but its view is created later.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.web_fragment_holder, mWebFragment).commit();
	}

	/**
	 * Starts the video for the given params and blocks touches on the web view.
	 * 
	 */
	public void setUpVideo(final HeadsproutVideoParamsBean paramsBean) {
		// Returns early while the fragment is being removed or before the static web view exists;
		// in that case the complete action is not forwarded and touches stay enabled.
		if (isRemoving() || HeadsproutWebFragment.webView == null) {
			return;
		}

		// Forwarded first so the web fragment holds the action that sendVideoCompleteAction later
		// sends from removeVideo.
		mWebFragment.setVideoCompleteAction(videoCompleteAction);
		if (mWebFragment.getVideoFragmentMap() != null) {
			// Video fragments are keyed by video location; if there is no entry, no video starts
			// but touches are still blocked below.
			final HeadsproutVideoFragment videoFragment = (HeadsproutVideoFragment) mWebFragment
					.getVideoFragmentMap().get(paramsBean.videoLocation);

			if (videoFragment != null) {
				videoFragment.startVideo();
			}
		}

		// Returning true consumes every touch, so the web content can't be used while the video
		// plays; removeVideo clears this listener.
		HeadsproutWebFragment.webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}

		});
	}

	public void removeVideo(String line) {
		// Sent before the lookup, so it goes out even when no video is found for line, which is
		// the FILE_PATH extra of the complete broadcast.
		mWebFragment.sendVideoCompleteAction();

		final HeadsproutVideoFragment videoFragment = (HeadsproutVideoFragment) mWebFragment
				.getVideoFragmentMap().get(line);

		final VideoView videoView = (VideoView) mWebFragment
				.getVideoViewMap().get(line);

		if (videoFragment != null && videoView != null) {
			// The Handler is bound to the calling thread's looper; the receiver runs on the main
			// thread, so the hide runs after the current broadcast is handled.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// make the video transparent and hide it
					if (videoFragment.getView() != null) {
						videoFragment.getView().setBackgroundColor(
								Color.TRANSPARENT);
						videoFragment.getView().setVisibility(View.GONE);
					}
					videoView.setVisibility(View.GONE);
					// Hide the video fragment.
					getChildFragmentManager().beginTransaction()
							.hide(videoFragment).commit();

				}
			});

		}

		// The web view takes touches again once the video is removed, whether or not the
		// fragment and the view were found.
		if (HeadsproutWebFragment.webView != null) {
			HeadsproutWebFragment.webView.setOnTouchListener(null);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Read back in onViewStateRestored.
		savedInstanceState.putString("videoCompleteAction", videoCompleteAction);

		// Unregisters here as well as in onPause; onResume registers again.
		disableVideoReceiver();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		if (savedInstanceState != null) {
			videoCompleteAction = savedInstanceState
					.getString("videoCompleteAction");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		disableVideoReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		enableVideoReceiver();
	}

	private void disableVideoReceiver() {
		if (mediaActionReceiver != null) {
			try {
				// Unregistering a receiver that is not registered throws IllegalArgumentException;
				// the field then stays set and is reused on the next enable.
				getActivity().unregisterReceiver(mediaActionReceiver);
				mediaActionReceiver = null;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Registers the media action receiver for the video start and complete actions.
	 * 
	 */
	private void enableVideoReceiver() {
		// An existing receiver is reused rather than replaced.
		if (mediaActionReceiver == null) {
			mediaActionReceiver = new MediaActionReceiver(this);
		}
		// The receiver handles start.video by calling setUpVideo and complete.video by calling
		// removeVideo.
		IntentFilter mediaActionFilter = new IntentFilter();
		mediaActionFilter.addAction("com.telsarex.onyourown.headsprout.start.video");
		mediaActionFilter.addAction("com.telsarex.onyourown.headsprout.complete.video");

		try {
			getActivity().registerReceiver(mediaActionReceiver,
					mediaActionFilter);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.headsprout_segmentplayer_fragment_layout, container,
				false);

		// Runs only on first creation; after recreation the child fragment manager restores the
		// web fragment, so adding another would duplicate it.
		if (savedInstanceState == null) {
			String activityAction = getArguments().getString("headsprout_action");

			if (activityAction != null) {
				// Any other action, or none, leaves mWebFragment null.
				if (activityAction.equals("com.telsarex.onyourown.headsprout.startWebAction")) {
					String loadUrl = getArguments().getString("loadUrl");
					getStateBean().setCurrentHeadsproutSegmentPath(loadUrl);

					setUpNewSegmentWebView(loadUrl);
				}
			}
		} else {
			mWebFragment = (HeadsproutWebFragment) getChildFragmentManager()
					.findFragmentById(R.id.web_fragment_holder);
		}

		return rootView;
	}

	public void setVideoCompleteAction(String videoCompleteAction) {
		this.videoCompleteAction = videoCompleteAction;
	}

	@Override
	public ProductArea getProductArea() {
		return mHeadsproutBeanInterface == null ? null
				: mHeadsproutBeanInterface.getProductArea();
	}

	@Override
	public HeadsproutStateBean getStateBean() {
		return mHeadsproutBeanInterface == null ? null
				: mHeadsproutBeanInterface.getStateBean();
	}

	@Override
	public HeadsproutPreviewInfoBean getPreviewInfoBean() {
		return mHeadsproutBeanInterface == null ? null
				: mHeadsproutBeanInterface.getPreviewInfoBean();
	}

	@Override
	public boolean isStudentBeanRequired() {
		// Uses the same test as isStudent and setUpNewSegmentWebView.
		return getProductArea() != ProductArea.HEADSPROUT_ASSIGNMENT_TEACHER_PREVIEW;
	}

	@Override
	public boolean isStudent() {
		return getProductArea() != ProductArea.HEADSPROUT_ASSIGNMENT_TEACHER_PREVIEW;
	}

	/**
	 * Shared with the video fragments, which put their VideoView into this map keyed by location.
	 */
	public HashMap<String, VideoView> getVideoViewMap() {
		return mWebFragment.getVideoViewMap();
	}
}
