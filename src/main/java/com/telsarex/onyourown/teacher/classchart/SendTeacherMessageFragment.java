/*
 * Shows a teacher's message history with one student and composes a new message from text, bonus
 * stars and an optional audio recording. Old messages appear in a RecyclerView through
 * TeacherMessageAdapter. Playback runs in a child MediaPlayerFragment whose callbacks, delivered
 * to AudioStreamPlayerHandler, update the shared TeacherMessagePlaybackState and redraw the
 * adapter's current row. Sending takes one of two paths: a Recorder that holds a recording uploads
 * through TeacherMessageRecorderListener.doUpload as a multipart request with the text and stars,
 * and otherwise a form POST is made. onCreateView must create mRecorder and mAdapter before
 * onActivityCreated wires the recorder and onResume refreshes the adapter.
 */
package com.telsarex.onyourown.teacher.classchart;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.fragment.LazBaseFragment;
import com.telsarex.lazlibrary.media.AudioStreamPlayerHandlerInterface;
import com.telsarex.lazlibrary.media.MediaPlayerFragment;
import com.telsarex.lazlibrary.messaging.MessagingUtil;
import com.telsarex.lazlibrary.net.HttpUtil;
import com.telsarex.lazlibrary.ui.UIUtil;
import com.telsarex.onyourown.R;
import com.telsarex.onyourown._legacy.beans.UploadResponseBean;
import com.telsarex.onyourown._legacy.framework.OyoException;
import com.telsarex.onyourown._legacy.framework.OyoUtils;
import com.telsarex.onyourown._legacy.framework.WebUtils;
import com.telsarex.onyourown._legacy.recorder.Recorder;
import com.telsarex.onyourown._legacy.recorder.RecorderListener;
import com.telsarex.onyourown.core.application.KazApplication;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.adapters.TeacherMessageAdapter;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherClassChartStudentBean;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherMessageBean;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherMessageListBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SendTeacherMessageFragment extends LazBaseFragment implements AnalyticsTrackable, Recorder.RecorderStateChangeListener, TeacherMessageCallbackInterface
{
	private TeacherClassChartStudentBean selectedStudent;
	private TeacherMessageListBean teacherMessageListBean;
	/**
	 * Only saved and restored here; it has no other effect in this class.
	 */
	private boolean mWasDialogOpen;

	private View mTeacherMessageListContainerView;
	private RecyclerView mTeacherMessageListRecyclerView;
	private TeacherMessageAdapter mAdapter;
	private MediaPlayerFragment mMediaPlayerFragment;

	private Button mRecordYourMessageButton;
	private Button mSendTeacherMessageButton;
	private EditText mSendMessageEditText;
	private Spinner mBonusStarsSpinner;

	/**
	 * Registered with the media player in onResume and removed in onPause, so playback callbacks
	 * reach the UI only while the fragment is resumed.
	 */
	private AudioStreamPlayerHandler mAudioStreamPlayerHandler = new AudioStreamPlayerHandler();
	private Recorder mRecorder;
	/**
	 * Shared with the adapter through getPlaybackState and kept across recreation as a Bundle.
	 */
	private TeacherMessagePlaybackState mPlaybackState = new TeacherMessagePlaybackState();

	private RecorderListener mRecorderListener;
	/**
	 * Wall-clock milliseconds taken when the recorder reports state 1.
	 */
	private long startTime;

	private boolean mIsTwoPane;

	public static SendTeacherMessageFragment newInstance(Bundle arguments) {
		SendTeacherMessageFragment fragment = new SendTeacherMessageFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.teacherMessageListBean = getArguments().getParcelable("teacherMessageListBean");

		// Saved state takes priority over the arguments for the student, pane mode, dialog flag,
		// playback state and message list.
		if (savedInstanceState != null) {
			this.teacherMessageListBean = savedInstanceState.getParcelable("teacherMessageListBean");
			this.selectedStudent = savedInstanceState.getParcelable("selectedStudent");
			this.mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
			this.mWasDialogOpen = savedInstanceState.getBoolean("mWasDialogOpen");
			this.mPlaybackState.loadStateBundle(savedInstanceState.getBundle("mPlaybackState"));
		} else {
			this.selectedStudent = getArguments().getParcelable("selectedStudent");
			this.mIsTwoPane = getArguments().getBoolean("isTwoPane");
		}

		// Looks up the child media player first, so a recreated fragment can reuse it instead of
		// adding a second one.
		this.mMediaPlayerFragment = MediaPlayerFragment.findOrCreateReloadFragment(getChildFragmentManager(), false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View rootView = inflater.inflate(R.layout.fragment_teacher_mode_send_teacher_message, container, false);

		// Stretch the message list to fill the screen above the footer, but never below a minimum height
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes it run once; without this, the setLayoutParams
				// call below would trigger another layout pass and rerun it each time.
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				DisplayMetrics displayMetrics = new DisplayMetrics();
				((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

				int displayHeight = displayMetrics.heightPixels;
				Rect rootViewDisplayRect = new Rect();
				rootView.getGlobalVisibleRect(rootViewDisplayRect);
				int rootViewDisplayTop = rootViewDisplayRect.top;

				int footerHeight = rootView.findViewById(R.id.message_footer_container).getHeight();
				// The height is what remains of the display below the fragment's top and above the
				// footer. For example, 1920 - 200 - 300 gives 1420. A small result such as 1280 -
				// 200 - 900 = 180 is raised to the minimum from getPixelsFromDp(350).
				int height = displayHeight - footerHeight - rootViewDisplayTop;
				int minimumListHeight = UIUtil.getPixelsFromDp(350);

				if (height < minimumListHeight) {
					height = minimumListHeight;
				}

				// The listener runs after onCreateView has returned, so the container field
				// assigned below is set by the time it is read.
				ViewGroup.LayoutParams params = mTeacherMessageListContainerView.getLayoutParams();
				params.height = height;
				mTeacherMessageListContainerView.setLayoutParams(params);
			}
		});

		this.mTeacherMessageListContainerView = rootView.findViewById(R.id.message_list_container);
		this.mTeacherMessageListRecyclerView = (RecyclerView) rootView.findViewById(R.id.messageListRecyclerView);

		TextView teacherMessageRemainingCharacterCountTextView = (TextView) rootView.findViewById(R.id.remainingCharacterCountTextView);
		mSendMessageEditText = (EditText) rootView.findViewById(R.id.composerTextEditText);
		mBonusStarsSpinner = (Spinner) rootView.findViewById(R.id.bonusStarsSpinner);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		mTeacherMessageListRecyclerView.setLayoutManager(layoutManager);
		// Needs the RecyclerView and its layout manager to be in place first. It also creates
		// mAdapter, which onResume and the playback handler use.
		updateTeacherMessageList(teacherMessageListBean);

		// A new Recorder is created for each view; onActivityCreated later gives it its listener.
		mRecorder = new Recorder(this);

		// The string resource holds the length limit as text; if it cannot be parsed as an
		// integer, Integer.valueOf throws NumberFormatException here.
		final int maxTeacherMessageLength = Integer.valueOf(getResources().getString(R.string.teacher_mode_teacher_message));
		mSendMessageEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Counts down from the limit; for example, a limit of 200 with 150 characters
				// typed shows 50.
				int remainingCharacters = maxTeacherMessageLength - charSequence.length();
				teacherMessageRemainingCharacterCountTextView.setText(Integer.toString(remainingCharacters));
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		mRecordYourMessageButton = (Button) rootView.findViewById(R.id.recordYourMessageButton);
		mRecordYourMessageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mRecorder.startRecording();
			}
		});

		mSendTeacherMessageButton = (Button) rootView.findViewById(R.id.sendTeacherMessageButton);
		mSendTeacherMessageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String[] students = new String[] {
					selectedStudent.studentId
				};

				// Stops any recording in progress first, so the hasRecording check below sees a
				// finished recording.
				mRecorder.stopRecording();
				String teacherMessage = mSendMessageEditText.getText().toString().trim();
				String numBonusStars = mBonusStarsSpinner.getSelectedItem().toString();

				// On the recorded path, the text and stars travel with the upload in doUpload.
				// Success reloads the message list, and failure is tracked and shown as a toast.
				if (mRecorder.hasRecording()) {
					mRecorder.sendRecording(true, new WebUtils.WebRunnable(){
						public void run(Object o) {
							readTeacherMessages();
						}

						public void fail(OyoException oe) {
							OyoUtils.trackEvent("teacher_message_recording", "upload_fail", "");
							OyoUtils.showErrorToast(oe);
						}
					});
				} else {
					// The empty-message check runs only when there is no recording. "0" is
					// compared with the spinner item's text.
					if (teacherMessage.equals("") && numBonusStars.equals("0")) {
						MessagingUtil.showErrorToast("Message must include at least one of text, audio or bonus stars", null);
						return;
					}

					// Both values are URL-encoded into a form body for the POST.
					String postData = "message=" + WebUtils.encodeURIComponent(teacherMessage) + "&stars_to_award=" + WebUtils.encodeURIComponent(numBonusStars);

					// The single student id fills the _TOKEN_ segment of the path.
					WebUtils.makeRequest(
							TeacherClassChartStudentBean.class,
							SendTeacherMessageFragment.this,
							"/main/teacherMobileRequestService/action/send_message/student_id/_TOKEN_",
							true, false,
							"Sending message to student",
							postData,
							new TeacherModeUtils.SendTeacherMessageRunnable(SendTeacherMessageFragment.this),
							students
					);
				}
			}
		});

		return rootView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.menu_send_teacher_message_actionbar, menu);
		// Scans for the microphone item. Only when it is found and the device has a microphone is
		// the recorder bound to the menu and the item shown.
		for (int menuIndex = 0; menuIndex < menu.size(); menuIndex++) {
			MenuItem item = menu.getItem(menuIndex);
			if (item.getItemId() == R.id.bubble_mic_menu_id && Util.hasMicrophone(getContext())) {
				mRecorder.initUI(menu, getActivity());
				item.setEnabled(true);
				item.setVisible(true);
				break;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A listener that already exists from an earlier view is pointed at the new Recorder built
		// in onCreateView rather than replaced.
		if (this.mRecorderListener == null) {
			this.mRecorderListener = new TeacherMessageRecorderListener(this, this.mRecorder);
		} else {
			((TeacherMessageRecorderListener) this.mRecorderListener).setRecorder(this.mRecorder);
		}

		if (this.mRecorder == null) {
			mRecorderListener = null;
		} else {
			// The listener must be set before sending, because the recorded path's upload runs
			// through its doUpload.
			mRecorder.setListener(this.mRecorderListener);
			mRecorder.enableSendButton(true);
		}

		if (this.mRecorder != null) {
			mRecorder.setStateChangeListener(this);
		}
	}

	@Override
	public void onRecorderStateChange(int state) {
		// Only state 1 is handled; other states are ignored.
		switch (state)
		{
		case 1:
			startTime = System.currentTimeMillis();
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("selectedStudent", this.selectedStudent);
		outState.putParcelable("teacherMessageListBean", this.teacherMessageListBean);
		outState.putBoolean("mIsTwoPane", this.mIsTwoPane);
		outState.putBoolean("mWasDialogOpen", this.mWasDialogOpen);
		// Stored as a nested Bundle and read back in onCreate with loadStateBundle.
		outState.putBundle("mPlaybackState", this.mPlaybackState.getStateBundle());
	}

	@Override
	public TeacherMessagePlaybackState getPlaybackState() {
		return mPlaybackState;
	}

	@Override
	public void onClick(TeacherMessageBean teacherMessageBean, boolean currentMessage)
	{
		// A tap while anything is playing, or a tap on the current message, stops playback instead
		// of starting a new one, so taps toggle playback.
		if (mMediaPlayerFragment.isPlaying() || currentMessage) {
			mMediaPlayerFragment.reset();
			return;
		}

		try {
			// The message's recording id goes into the URL template. If building the URL throws an
			// I/O error, only an analytics error is logged and nothing plays.
			String url = HttpUtil.makeUrl(R.string.convertTeacherMessageRecordingPath, new String[] {teacherMessageBean.getRecordingId()});
			mMediaPlayerFragment.play(url, false);
		} catch (LazException.LazIoException lazIoException) {
			AnalyticsTracker.trackError("Error playing message");
		}
	}

	@Override
	public void onSeek(float progress)
	{
		// Follows onPauseForSeek: the player is paused while the user drags and resumes at the new
		// position.
		mMediaPlayerFragment.seek(progress);
		mMediaPlayerFragment.unpause();
	}

	@Override
	public void onPauseForSeek() {
		mMediaPlayerFragment.pause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		mMediaPlayerFragment.addHandler(mAudioStreamPlayerHandler);
		// Redraws the current row because the playback state may have changed while the fragment
		// was paused.
		mAdapter.resetCurrentView();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Cancels any queued row refresh, marks playback stopped and detaches the handler, so no
		// player callback touches the views while paused.
		getUIHandler().removeCallbacks(mResetCurrentViewRunnable);
		mPlaybackState.setCurrentMessageItemIsPlaying(false);
		mMediaPlayerFragment.removeHandler(mAudioStreamPlayerHandler);
	}

	/**
	 * Connects the Recorder to the send endpoint: it supplies the recording file, uploads it
	 * together with the composer fields, and deletes it when a new recording starts.
	 */
	private class TeacherMessageRecorderListener extends RecorderListener {

		private File recordingFile = null;
		/**
		 * Held weakly so the listener does not keep the fragment alive.
		 */
		private WeakReference<SendTeacherMessageFragment> mFragmentRef;

		TeacherMessageRecorderListener(SendTeacherMessageFragment fragment, Recorder recorder) {
			super(recorder);
			this.mFragmentRef = new WeakReference<>(fragment);
			this.recordingFile = getRecordingFile();
		}

		/**
		 * Returns the cached file if there is one. Otherwise it builds a fixed file name inside
		 * the app's external files directory, and returns null when that directory is unavailable
		 * or missing.
		 */
		private File getRecordingFile() {
			File recording = this.recordingFile;
			if (recording == null) {
				String storageLocation = "";
				File externalStorageDir = KazApplication.getAppContext().getExternalFilesDir(null);
				if (externalStorageDir != null) {
					storageLocation = externalStorageDir.getAbsolutePath();
				}

				if (!storageLocation.equals("")) {
					File storage = new File(storageLocation);
					if (storage.exists()) {
						recording = new File(storage, "razkids_recording.3gp");
					}
				}
			}

			return recording;
		}

		@Override
		public boolean allowSend() {
			return true;
		}

		@Override
		public void doUpload(WebUtils.WebRunnable webRunnable) {
			// Without a recording file nothing is uploaded, and webRunnable is never called.
			if (this.recordingFile == null)
				return;

			String[] students = new String[] {
					selectedStudent.studentId
			};

			Map<String, String> data = new HashMap<>();
			String numBonusStars = mBonusStarsSpinner.getSelectedItem().toString();
			data.put("message", mSendMessageEditText.getText().toString().trim());
			data.put("stars_to_award", numBonusStars);
			// Goes to the same endpoint as the text-only POST; has_audio marks that a file part is
			// attached.
			data.put("has_audio", "true");

			WebUtils.startMultiUpload(
					TeacherClassChartStudentBean.class,
					SendTeacherMessageFragment.this,
					"/main/teacherMobileRequestService/action/send_message/student_id/_TOKEN_",
					true,
					webRunnable,
					null,
					this.recordingFile.getName(),
					this.recordingFile.getPath(),
					null, null, null, null, null,
					data,
					students
			);
		}

		@Override
		public void checkForNewStarsForRecording(UploadResponseBean uploadResponseBean) {}

		@Override
		public void recordingSent() {}

		@Override
		public void newRecording() {
			SendTeacherMessageFragment frag = mFragmentRef.get();
			// Deletes the previous recording file, so the next recording starts from an empty
			// file, but only while the fragment still has a view.
			if (mFragmentRef != null && frag.getView() != null && this.recordingFile != null && this.recordingFile.exists()) {
				this.recordingFile.delete();
			}
		}

		public void setRecorder(Recorder recorder) {
			// Replaces the recorder reference inherited from RecorderListener, still held weakly.
			this.mRecorderRef = new WeakReference<>(recorder);
		}
	}

	private class AudioStreamPlayerHandler implements AudioStreamPlayerHandlerInterface
	{
		@Override
		public void update(float percent) {
			// Removing before posting keeps at most one refresh queued, so a burst of progress
			// updates leads to one redraw.
			SendTeacherMessageFragment.this.getUIHandler().removeCallbacks(mResetCurrentViewRunnable);
			SendTeacherMessageFragment.this.mPlaybackState.setCurrentMessageAudioProgressPerc(percent);
			SendTeacherMessageFragment.this.getUIHandler().post(mResetCurrentViewRunnable);
		}

		@Override
		public void preparing() {
			SendTeacherMessageFragment.this.mPlaybackState.setCurrentMessageItemIsPreparing(true);
			SendTeacherMessageFragment.this.mAdapter.resetCurrentView();
		}

		@Override
		public void ready() {
			SendTeacherMessageFragment.this.mPlaybackState.setCurrentMessageItemIsPlaying(true);
			SendTeacherMessageFragment.this.mAdapter.resetCurrentView();
		}

		@Override
		public void starting() {
			SendTeacherMessageFragment.this.mPlaybackState.setCurrentMessageItemIsPreparing(false);
			SendTeacherMessageFragment.this.mAdapter.resetCurrentView();
		}

		@Override
		public void done() {
			// Clears the adapter's current message and then redraws that row in its idle state.
			TeacherMessageAdapter.TeacherMessageViewHolder viewholder = SendTeacherMessageFragment.this.mAdapter.clearCurrentMessage();
			SendTeacherMessageFragment.this.mAdapter.resetView(viewholder);
		}

		@Override
		public void completed() {
			SendTeacherMessageFragment.this.mAdapter.resetCurrentView();
		}

		@Override
		public void keepScreenOn(boolean keepScreenOn) {
			// The fragment may be detached or have no view when the player reports this.
			if (isAdded() && SendTeacherMessageFragment.this.getView() != null)
				SendTeacherMessageFragment.this.getView().setKeepScreenOn(keepScreenOn);
		}
	}

	/**
	 * Posted on the UI handler by update and cancelled in onPause.
	 */
	Runnable mResetCurrentViewRunnable = new Runnable() {
		public void run() {
			SendTeacherMessageFragment.this.mAdapter.resetCurrentView();
		}
	};

	public void updateTeacherMessageList(TeacherMessageListBean teacherMessageListBean)
	{
		this.teacherMessageListBean = teacherMessageListBean;
		// A new adapter is built for each list, replacing the old one and its current-message
		// selection.
		this.mAdapter = new TeacherMessageAdapter(
				this,
				teacherMessageListBean.getTeacherMessageBeans()
		);
		mTeacherMessageListRecyclerView.setAdapter(mAdapter);
	}

	public void readTeacherMessages()
	{
		WebUtils.makeRequest(
				TeacherMessageListBean.class,
				this,
				"/main/teacherMobileRequestService/action/get_messages_for_student/student_id/_TOKEN_",
				true,
				false,
				"",
				new TeacherModeUtils.ReadTeacherMessagesRunnable(this),
				selectedStudent.studentId
		);

		// The composer is cleared and a new recording started right after the request is made,
		// without waiting for the response.
		mSendMessageEditText.setText("");
		mBonusStarsSpinner.setSelection(0);
		mRecorder.newRecording();
	}
}
