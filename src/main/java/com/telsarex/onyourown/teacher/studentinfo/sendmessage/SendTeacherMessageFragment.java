/*
 * Lets a teacher compose and send a message to one student, made of optional text, a bonus star
 * count and an optional voice recording, and lists that student's earlier messages with playback
 * and deletion. The fragment builds the form, drives a Recorder through its numeric states (1
 * recording, 2 playing, 3 paused, 4 waiting) and shows only the record, play, pause, stop and
 * discard buttons that fit each state. Sending goes either as a plain form post or, when audio
 * exists, through the recorder, with the listener's doUpload posting the form fields along with
 * the audio file. Stored messages play through a child MediaPlayerFragment whose callbacks write
 * into a shared TeacherMessagePlaybackState that the adapter redraws from. Lifecycle methods pause
 * audio on leaving, stop the recorder if the screen is not back within five seconds, and save what
 * is needed to rebuild after recreation.
 */
package com.telsarex.onyourown.teacher.studentinfo.sendmessage;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.Util;
import com.telsarex.lazlibrary.analytics.AnalyticsTrackable;
import com.telsarex.lazlibrary.analytics.AnalyticsTracker;
import com.telsarex.lazlibrary.application.LazApplication;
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
import com.telsarex.onyourown.core.activity.KazActivity;
import com.telsarex.onyourown.teacher.TeacherModeUtils;
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Besides the form, this fragment receives recorder state changes, clicks and seeks from message
 * rows, and the delete dialog's confirmation.
 */
public class SendTeacherMessageFragment extends LazBaseFragment implements Recorder.RecorderStateChangeListener, AnalyticsTrackable, TeacherMessageCallbackInterface, DeleteTeacherMessageDialog.OnDeleteMessageListener {
    /**
     * Its studentId fills the student token of every request this fragment makes.
     */
    private TeacherClassChartStudentBean selectedStudent;
    private TeacherMessageAdapter mAdapter;
    private boolean mIsTwoPane;
    private Recorder mRecorder;
    private MediaPlayerFragment mMediaPlayerFragment;
    /**
     * Forwards media player events into mPlaybackState and the adapter; it is attached in onResume
     * and detached in onPause, so no events reach the list while the fragment is paused.
     */
    private AudioStreamPlayerHandler mAudioStreamPlayerHandler = new AudioStreamPlayerHandler();
    /**
     * Holds per-item playback flags and progress that the adapter reads; saved to and restored
     * from the instance state bundle.
     */
    private TeacherMessagePlaybackState mPlaybackState = new TeacherMessagePlaybackState();
    private View mTeacherMessageListContainerView;
    private RecyclerView mTeacherMessageListRecyclerView;
    private TextView mTeacherMessageRecordButton;
    private TextView mTeacherMessageDiscardButton;
    private TextView mTeacherMessagePlayButton;
    private TextView mTeacherMessageStopButton;
    private TextView mTeacherMessagePauseButton;
    private TextView mTeacherMessageClockView;
    private RecorderListener mRecorderListener;
    private LinearLayout mTeacherMessageVolumeLights;
    /**
     * Ten volume light drawables, index 0 the lowest; filled from the layout in onCreateView and
     * recolored in changeVolume.
     */
    private GradientDrawable[] mVolumes = new GradientDrawable[10];
    private EditText mSendMessageEditText;
    private Spinner mBonusStarsSpinner;
    private Button mSendTeacherMessageButton;
    /**
     * Wall-clock millis at the last onPause, or 0 after onResume; onResume uses it to judge how
     * long the screen was away.
     */
    private long mAppPauseTime;
    /**
     * Recorder playback position captured in onPause and handed back to the listener in onResume.
     */
    private int mPlaybackPosition;
    /**
     * Posted five seconds after onPause to stop the recorder; onResume and onDestroy cancel it.
     */
    private StopRecordingRunnable mStopRecordingRunnable = new StopRecordingRunnable();
    /**
     * Bound to the main looper, so runnables posted here touch views on the UI thread whichever
     * thread posts them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TeacherMessageListBean mTeacherMessageListBean;
    /**
     * Set to the current time each time the recorder enters state 1; saved and restored with the
     * instance state.
     */
    private long recordingStartTime;

    /**
     * Restores fields from the saved bundle when recreated, otherwise reads them from the
     * arguments; the two-pane flag uses the key "mIsTwoPane" in the saved bundle but "isTwoPane"
     * in the arguments. The recorder is made only when none exists and gets the UI listener that
     * owns the buttons, and its permission launcher is set up here, during creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it mRecorder and its listeners, alive across activity
        // recreation instead of building a new fragment.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            selectedStudent = savedInstanceState.getParcelable("selectedStudent");
            mIsTwoPane = savedInstanceState.getBoolean("mIsTwoPane");
            mPlaybackState.loadStateBundle(savedInstanceState.getBundle("mPlaybackState"));
            mAppPauseTime = savedInstanceState.getLong("mAppPauseTime");
            mPlaybackPosition = savedInstanceState.getInt("mPlaybackPosition");
            recordingStartTime = savedInstanceState.getLong("recordingStartTime");
            mTeacherMessageListBean = savedInstanceState.getParcelable("teacherMessageListBean");
        } else {
            selectedStudent = getArguments().getParcelable("selectedStudent");
            mIsTwoPane = getArguments().getBoolean("isTwoPane");
            mTeacherMessageListBean = getArguments().getParcelable("teacherMessageListBean");
        }
        // Finds a media player child fragment left by an earlier instance before making a new one,
        // so playback is not split across two players.
        mMediaPlayerFragment = MediaPlayerFragment.findOrCreateReloadFragment(getChildFragmentManager(), false);

        // Init the recorder if we need to
        if (mRecorder == null) {
            mRecorder = new Recorder(this);
            mRecorder.addUIListener(new TeacherMessageUIListener());
        }

        mRecorder.initPermissionLauncher();
    }

    /**
     * The bundle must hold "selectedStudent", "isTwoPane" and "teacherMessageListBean", because
     * onCreate reads these from the arguments on first creation.
     */
    public static SendTeacherMessageFragment newInstance(Bundle bundle) {
        SendTeacherMessageFragment fragment = new SendTeacherMessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates the form, wires the message list, the character counter and the send button, and
     * caches the record controls and volume lights; click handlers for the record controls are
     * attached later, in TeacherMessageUIListener.init.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.teacher_class_chart_send_message_fragment, container, false);

        // Runs once after the first layout pass, when sizes are known, and removes itself straight
        // away so later layouts do not resize the list again.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                int screenHeight = displayMetrics.heightPixels;
                Rect body = new Rect();
                rootView.getGlobalVisibleRect(body);

                int rootViewTop = body.top;
                View topContainer = rootView.findViewById(R.id.send_teacher_message_top_container);
                int topContainerHeight = topContainer.getHeight();

                // Gives the message list the screen height left below the top container, measured
                // from where the root view starts. Example: a 1920 px screen, a root top of 200
                // and a 600 px top container leave 1120; if 350 dp converts to more than that, the
                // list gets the 350 dp minimum instead.
                int remainingHeight = screenHeight - topContainerHeight - rootViewTop;
                int minHeightInDp = UIUtil.getPixelsFromDp(350);
                int resultHeight = remainingHeight >= minHeightInDp ? remainingHeight : minHeightInDp;

                // mTeacherMessageListContainerView is assigned further down this method; the
                // callback reads it only later, when the layout pass fires.
                ViewGroup.LayoutParams containerParams = mTeacherMessageListContainerView.getLayoutParams();
                containerParams.height = resultHeight;
                mTeacherMessageListContainerView.setLayoutParams(containerParams);
            }
        });

        // Setup the teacher message list
        mTeacherMessageListContainerView = rootView.findViewById(R.id.teacher_message_list_container);

        mTeacherMessageListRecyclerView = rootView.findViewById(R.id.teacher_message_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mTeacherMessageListRecyclerView.setLayoutManager(linearLayoutManager);
        // Needs the recycler view and its layout manager set first, because it builds the adapter
        // and attaches it at once.
        updateTeacherMessageList(mTeacherMessageListBean);

        // Setup the teacher message text area
        final TextView teacherMessageRmainingCharacterCountTextView = rootView.findViewById(R.id.message_remaining_character_count);
        mSendMessageEditText = rootView.findViewById(R.id.send_message_text);

        mBonusStarsSpinner = rootView.findViewById(R.id.bonus_stars);

        // The length limit is kept as a string resource and parsed to an int here; a value that is
        // not a whole number would throw NumberFormatException.
        final int maxTeacherMessageLength = Integer.valueOf(getResources().getString(R.string.max_message_length));
        mSendMessageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the characters left, the limit minus the current length; with a limit of
                // 200 and 12 characters typed it shows 188.
                teacherMessageRmainingCharacterCountTextView.setText(Integer.toString(maxTeacherMessageLength - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        mSendTeacherMessageButton = rootView.findViewById(R.id.send_teacher_message_button);
        mSendTeacherMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The student id fills the single _TOKEN_ in the send path.
                String[] params = new String[]{ selectedStudent.studentId };
                // Stops any recording in progress first, so it is finished and counted by
                // hasRecording before the choice below.
                mRecorder.stopRecording();
                String message = mSendMessageEditText.getText().toString().trim();
                String starsToAward = mBonusStarsSpinner.getSelectedItem().toString();

                // With audio, the recorder sends it and the text and stars go along in doUpload;
                // on success the list is reloaded and the form reset through readTeacherMessages,
                // and on failure the event is tracked and an error toast shown.
                if (mRecorder.hasRecording()) {
                    mRecorder.sendRecording(true, new WebUtils.WebRunnable() {
                        @Override
                        public void run(Object result) {
                            TeacherClassChartStudentBean studentBean = (TeacherClassChartStudentBean) result;
                            readTeacherMessages();
                        }

                        @Override
                        public void fail(OyoException oe) {
                            OyoUtils.trackEvent("teacher_message_recording", "upload_fail", "");
                            OyoUtils.showErrorToast(oe);
                        }
                    });
                } else {
                    // Without audio, a message needs non-blank text or a star choice other than
                    // "0"; text of only spaces counts as empty because it was trimmed.
                    if (message.equals("") && starsToAward.equals("0")) {
                        String msg = "Message must include at least one of text, audio or bonus stars";
                        MessagingUtil.showErrorToast(msg, null);
                    } else {
                        // Both values are URL-encoded into a form body; the reply is read as a
                        // TeacherClassChartStudentBean and handed to SendTeacherMessageRunnable.
                        String post = "message=" + WebUtils.encodeURIComponent(message) + "&stars_to_award=" + WebUtils.encodeURIComponent(starsToAward);
                        WebUtils.makeRequest(TeacherClassChartStudentBean.class, SendTeacherMessageFragment.this, "/main/teacherMobileRequestService/action/send_message/student_id/_TOKEN_", true, false, "Sending message to student", post, new TeacherModeUtils.SendTeacherMessageRunnable(SendTeacherMessageFragment.this), params);
                    }
                }
            }
        });

        // Setup the record buttons
        mTeacherMessageRecordButton = rootView.findViewById(R.id.teacher_message_record_button);
        mTeacherMessageDiscardButton = rootView.findViewById(R.id.teacher_message_discard_button);
        mTeacherMessagePlayButton = rootView.findViewById(R.id.teacher_message_play_button);
        mTeacherMessageStopButton = rootView.findViewById(R.id.teacher_message_stop_button);
        mTeacherMessagePauseButton = rootView.findViewById(R.id.teacher_message_pause_button);

        mTeacherMessageClockView = rootView.findViewById(R.id.teacher_message_clock);

        mTeacherMessageVolumeLights = rootView.findViewById(R.id.volumelights);
        // Each light is cast to GradientDrawable, so the layout's volume light images must use
        // drawables of that type or these casts throw ClassCastException.
        mVolumes[0] = (GradientDrawable)((ImageView)rootView.findViewById(R.id.volumelight0)).getDrawable();
        mVolumes[1] = (GradientDrawable)((ImageView)rootView.findViewById(R.id.volumelight1)).getDrawable();
        mVolumes[2] = (GradientDrawable)((ImageView)rootView.findViewById(R.id.volumelight2)).getDrawable();
        mVolumes[3] = (GradientDrawable)((ImageView)rootView.findViewById(R.id.volumelight3)).getDrawable();
        mVolumes[4] = (GradientDrawable)((ImageView)rootView.findViewById(R.id.volumelight4)).getDrawable();
        mVolumes[5] = (GradientDrawable)((ImageView)rootView.findViewById(R.id.volumelight5)).getDrawable();
        mVolumes[6] = (GradientDrawable)((ImageView)rootView.findViewById(R.id.volumelight6)).getDrawable();
        mVolumes[7] = (GradientDrawable)((ImageView)rootView.findViewById(R.id.volumelight7)).getDrawable();
        mVolumes[8] = (GradientDrawable)((ImageView)rootView.findViewById(R.id.volumelight8)).getDrawable();
        mVolumes[9] = (GradientDrawable)((ImageView)rootView.findViewById(R.id.volumelight9)).getDrawable();

        return rootView;
    }

    /**
     * Asks the server to delete one message; the two params fill the student and message tokens in
     * that order, and the reply, read as a TeacherMessageListBean, goes to
     * DeleteTeacherMessageRunnable.
     */
    private void deleteMessage(TeacherMessageBean teacherMessageBean) {
        String[] params = new String[] { selectedStudent.studentId, teacherMessageBean.getTeacherMessageId() };
        WebUtils.makeRequest(TeacherMessageListBean.class, SendTeacherMessageFragment.this, "/main/teacherMobileRequestService/action/delete_message/student_id/_TOKEN_/message_id/_TOKEN_", true, false, "Deleting Message", null, new TeacherModeUtils.DeleteTeacherMessageRunnable(SendTeacherMessageFragment.this), params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Adds the recorder menu and turns on the action_misc item only when the device has a
     * microphone; the labeled break leaves the loop at the first such item, so initUI runs at most
     * once per menu build.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.teacher_message_recorder_menu, menu);

        menu:
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == R.id.action_misc) {
                    // Only enable this action if there's a microphone
                    if (Util.hasMicrophone(getContext())) {
                        mRecorder.initUI(menu, getActivity());

                        item.setEnabled(true);
                        item.setVisible(true);
                        break menu;
                    }
            }
        }

    }

    /**
     * Builds the recorder listener on first run, or for a retained instance points the existing
     * listener at the current recorder. It then links recorder and listener, enables sending,
     * registers this fragment for state changes so onRecorderStateChange fires, and sets the title
     * only in single-pane mode.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Create the recorder listener, or hand the current recorder to the existing one
        if (mRecorderListener == null) {
            mRecorderListener = new TeacherMessageRecorderListener(this, mRecorder);
        } else {
            ((TeacherMessageRecorderListener)mRecorderListener).setRecorder(mRecorder);
        }

        if (mRecorder == null) {
            mRecorderListener = null;
        } else {
            // Link the recorder to the listener
            mRecorder.setListener(mRecorderListener);
            mRecorder.enableSendButton(true);
        }

        if (mRecorder != null) {
            mRecorder.setStateChangeListener(this);
        }

        if (!mIsTwoPane) {
            ((KazActivity) getActivity()).setActionBarTitle("Send Message", null, false, R.id.nav_none);
        }
    }


    /**
     * Only state 1, the start of recording, is acted on; other states leave recordingStartTime as
     * it was.
     */
    @Override
    public void onRecorderStateChange(int state) {
        // 1: recording
        if (state == 1) {
            recordingStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Writes each field that onCreate reads back from the saved bundle, under the same keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("selectedStudent", selectedStudent);
        outState.putBoolean("mIsTwoPane", mIsTwoPane);
        outState.putBundle("mPlaybackState", mPlaybackState.getStateBundle());
        outState.putLong("mAppPauseTime", mAppPauseTime);
        outState.putInt("mPlaybackPosition", mPlaybackPosition);
        outState.putLong("recordingStartTime", recordingStartTime);
        outState.putParcelable("teacherMessageListBean", mTeacherMessageListBean);
    }

    @Override
    public TeacherMessagePlaybackState getPlaybackState() {
        return mPlaybackState;
    }

    /**
     * A tap toggles playback of a stored message: if anything is playing, or the press was long,
     * the player resets; otherwise it streams the message's recording by its id. A failure
     * building the URL is tracked as an error and nothing plays.
     */
    @Override
    public void onClick(TeacherMessageBean item, boolean longClick) {
        if (mMediaPlayerFragment.isPlaying() || longClick) {
            mMediaPlayerFragment.reset();
        } else {
            try {
                String url = HttpUtil.makeUrl(R.string.url_messages_audio_stream, item.getRecordingId());
                mMediaPlayerFragment.play(url, false);
            } catch (LazException.LazIoException lioe) {
                AnalyticsTracker.trackError("Error playing message");
            }
        }
    }

    @Override
    public void onDeleteMessage(TeacherMessageBean item) {
        deleteMessage(item);
    }

    /**
     * Stops playback before offering deletion; the dialog is shown only while the fragment is
     * resumed, since showing a fragment after its state is saved throws IllegalStateException, and
     * confirming it returns through onDeleteMessage.
     */
    @Override
    public void onLongClick(TeacherMessageBean item) {
        if (mMediaPlayerFragment.isPlaying()) {
            mMediaPlayerFragment.reset();
        }

        // Show delete action
        if (isResumed()) {
            DeleteTeacherMessageDialog deleteTeacherMessageDialog = DeleteTeacherMessageDialog.newInstance(item);
            deleteTeacherMessageDialog.show(getChildFragmentManager(), "delete_message");
        }
    }


    /**
     * Pairs with onPauseForSeek: playback pauses while the user drags, then moves to the chosen
     * fraction and restarts here.
     */
    @Override
    public void onSeek(float progressPercent) {
        mMediaPlayerFragment.seek(progressPercent);
        mMediaPlayerFragment.unpause();
    }

    @Override
    public void onPauseForSeek() {
        mMediaPlayerFragment.pause();
    }

    /**
     * Reattaches the player handler and redraws the current row. If the recorder was playing or
     * paused, the listener gets its saved position back, and playback resumes only when it was
     * playing and the screen was away five seconds or less. Example: back after 3000 ms while
     * playing resumes; back after 7000 ms, or at any time from state 3, stays paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        mMediaPlayerFragment.addHandler(mAudioStreamPlayerHandler);

        mAdapter.resetCurrentView();

        // 2: playing, 3: paused
        if (mRecorderListener != null && mRecorder != null && (mRecorder.getState() == 2 || mRecorder.getState() == 3)) {
            mRecorderListener.init(mPlaybackPosition);

            if ((mAppPauseTime > 0 && System.currentTimeMillis() - mAppPauseTime > 5000) || (mRecorder.getState() == 3)) {
                mRecorder.pausePlaying();
            } else {
                mRecorderListener.resumePlaying();
            }
        }

        // Cancels the stop posted in onPause, since the user came back in time, and the pause time
        // is then cleared to 0.
        mHandler.removeCallbacks(mStopRecordingRunnable);

        mAppPauseTime = 0;
    }

    /**
     * Drops any queued redraw, marks the current row as not playing and detaches the player
     * handler so no callbacks touch the list while away. When the view is still attached, it saves
     * the recorder's playback position, pauses it, and schedules StopRecordingRunnable for five
     * seconds later.
     */
    @Override
    public void onPause() {
        super.onPause();

        getUIHandler().removeCallbacks(mResetCurrentViewRunnable);

        mPlaybackState.setCurrentMessageItemIsPlaying(false);
        mMediaPlayerFragment.removeHandler(mAudioStreamPlayerHandler);

        mAppPauseTime = System.currentTimeMillis();

        View view = getView();

        if (view != null && isAdded() && mRecorderListener != null) {
            mPlaybackPosition = mRecorderListener.getPlaybackPosition();

            // Pause playing for now
            mRecorderListener.pausePlaying();

            // Set a timer to stop everything in 5 secs if we're not back
            mHandler.postDelayed(mStopRecordingRunnable, 5000);
        }

    }

    /**
     * Tears the recorder down in order: stop its threads, stop playback and recording through the
     * listener, drop the state listener and the permission launcher, then release the recorder.
     * The delayed stop is removed before its field is cleared, so nothing stays posted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mRecorder != null) {
            mRecorder.stopThreads();
        }

        if (mRecorderListener != null) {
            mRecorderListener.stopPlaying();
            mRecorderListener.stopRecording();
        }

        if (mRecorder != null) {
            mRecorder.setStateChangeListener(null);
            mRecorder.destroyPermissionLauncher();
        }

        mRecorder = null;

        mHandler.removeCallbacks(mStopRecordingRunnable);
        mStopRecordingRunnable = null;
    }

    /**
     * Builds a new adapter over the given list each time and keeps the bean so it is saved with
     * the instance state; must run after onCreateView has set the recycler view.
     */
    public void updateTeacherMessageList(TeacherMessageListBean teacherMessageListBean) {
        mAdapter = new TeacherMessageAdapter(this, teacherMessageListBean.getTeacherMessageBeans());
        mTeacherMessageListRecyclerView.setAdapter(mAdapter);

        mTeacherMessageListBean = teacherMessageListBean;
    }

    /**
     * Requests the student's current message list, handled by ReadTeacherMessagesRunnable, and
     * resets the form at once without waiting for the reply: text cleared, stars back to the first
     * spinner entry and a new recording begun.
     */
    public void readTeacherMessages() {
        String[] params = new String[]{ selectedStudent.studentId };
        WebUtils.makeRequest(TeacherMessageListBean.class, this, "/main/teacherMobileRequestService/action/get_messages_for_student/student_id/_TOKEN_", true, false,"", new TeacherModeUtils.ReadTeacherMessagesRunnable(this), params);

        // Reset the form
        mSendMessageEditText.setText("");
        mBonusStarsSpinner.setSelection(0);
        mRecorder.newRecording();
    }

    /**
     * Turns media player events into playback state changes plus adapter redraws; the private
     * constructor means only this fragment creates it.
     */
    public class AudioStreamPlayerHandler implements AudioStreamPlayerHandlerInterface {
        private AudioStreamPlayerHandler() {
        }

        /**
         * Progress updates can come often; removing the queued redraw before posting a new one
         * leaves at most one pending, so a burst of updates causes a single redraw.
         */
        @Override
        public void update(float percent) {
            getUIHandler().removeCallbacks(mResetCurrentViewRunnable);
            mPlaybackState.setCurrentMessageAudioProgressPerc(percent);
            getUIHandler().post(mResetCurrentViewRunnable);
        }

        /**
         * preparing sets the preparing flag, starting clears it, and ready marks the row as
         * playing; each then redraws only the current row.
         */
        @Override
        public void preparing() {
            mPlaybackState.setCurrentMessageItemIsPreparing(true);
            mAdapter.resetCurrentView();
        }
        @Override
        public void ready() {
            mPlaybackState.setCurrentMessageItemIsPlaying(true);
            mAdapter.resetCurrentView();
        }
        @Override
        public void done() {
            TeacherMessageAdapter.TeacherMessageViewHolder vh = mAdapter.clearCurrentMessage();
            mAdapter.resetView(vh);
        }

        @Override
        public void completed() {
            mAdapter.resetCurrentView();
        }
        @Override
        public void starting() {
            mPlaybackState.setCurrentMessageItemIsPreparing(false);
            mAdapter.resetCurrentView();
        }
        /**
         * Holds the screen on during playback; skipped when the fragment has no view attached.
         */
        @Override
        public void keepScreenOn(boolean isKeepScreenOn) {
            if (isAdded() && getView() != null) {
                getView().setKeepScreenOn(isKeepScreenOn);
            }
        }
    }

    /**
     * Recorder listener for teacher messages: supplies the file the recording is kept in, uploads
     * it with the form fields, and deletes it when a new recording begins. It holds the fragment
     * only through a weak reference.
     */
    public class TeacherMessageRecorderListener extends RecorderListener {
        private WeakReference<SendTeacherMessageFragment> mFragmentRef;
        private File recordingFile = null;

        public TeacherMessageRecorderListener(SendTeacherMessageFragment teacherClassChartSendMessageFragment, Recorder recorder) {
            super(recorder);

            mFragmentRef = new WeakReference<SendTeacherMessageFragment>(teacherClassChartSendMessageFragment);
            recordingFile = getRecordingFile();
        }

        /**
         * Returns the cached file when set; otherwise builds one with a fixed 3gp file name in the
         * app's external files folder. It returns null when that folder is unavailable or does not
         * exist, and then doUpload sends nothing.
         */
        private File getRecordingFile () {
            File recordingFile = this.recordingFile;
            if (recordingFile == null) {
                File pathFile = LazApplication.getAppContext().getExternalFilesDir(null);
                String recordingPath = (pathFile != null) ? pathFile.getAbsolutePath() : "";
                if (!recordingPath.equals("")) {
                    File dir = new File(recordingPath);
                    if (dir.exists()) {
                        recordingFile = new File(dir, "razkids_recording" + "." + "3gp");
                    }
                }
            }

            return recordingFile;
        }

        @Override
        public boolean allowSend() {
            return true;
        }

        @Override
        public void recordingSent() {
        }

        @Override
        public void checkForNewStarsForRecording(UploadResponseBean uploadResponseBean) {
            // No stars
        }

        @Override
        public String getExistingAudioUrl() {
            // There is never an existing url
            return "";
        }

        /**
         * Reads the text and star choice at upload time, so the upload carries whatever the form
         * holds when the recorder sends, plus has_audio set to "true"; the reply is read as a
         * TeacherClassChartStudentBean and passed to the given runnable.
         */
        @Override
        public void doUpload(WebUtils.WebRunnable webRunnable) {

            if (recordingFile != null) {
                String[] params = new String[]{ selectedStudent.studentId };
                Map<String, String> messageAttributesMap = new HashMap<String, String>();

                String starsToAward = mBonusStarsSpinner.getSelectedItem().toString();
                messageAttributesMap.put("message", mSendMessageEditText.getText().toString().trim());
                messageAttributesMap.put("stars_to_award", starsToAward);
                messageAttributesMap.put("has_audio", "true");

                WebUtils.startMultiUpload(TeacherClassChartStudentBean.class, SendTeacherMessageFragment.this, "/main/teacherMobileRequestService/action/send_message/student_id/_TOKEN_", true, webRunnable, null, recordingFile.getName(), recordingFile.getPath(), null, null, null, null, null, messageAttributesMap, params);
            }
        }

        /**
         * The old file is deleted only while the fragment is still alive with a view and the file
         * exists; otherwise it is left in place.
         */
        @Override
        public void newRecording() {
            // We're starting a new recording - delete the previous recording file
            if (mFragmentRef != null) {
                SendTeacherMessageFragment fragment = mFragmentRef.get();
                if (fragment != null && fragment.getView() != null && recordingFile != null && recordingFile.exists()) {
                    recordingFile.delete();
                }
            }
        }

        /**
         * Starts recording through the fragment's recorder when the fragment is still reachable; a
         * collected fragment means nothing starts.
         */
        @Override
        public void onMicPermissionsGranted() {
            // If we were waiting to start a recording, start it now
            if (mFragmentRef != null) {
                SendTeacherMessageFragment fragment = mFragmentRef.get();
                if (fragment != null) {
                    fragment.mRecorder.startRecording();
                }
            }

        }

        @Override
        public void onMicPermissionsDenied() {

        }

        /**
         * Replaces the weak reference to the recorder this listener works on; onActivityCreated
         * calls it when a retained listener meets the current recorder.
         */
        public void setRecorder(Recorder mRecorder) {
            mRecorderRef = new WeakReference<Recorder>(mRecorder);
        }
    }

    /**
     * Draws the recorder controls: wires the buttons, recolors the volume lights and shows the
     * controls for each state. It keeps only a weak reference to the recorder, and changeClock,
     * changeVolume and updateButtons do nothing until init has stored one.
     */
    public class TeacherMessageUIListener implements Recorder.RecorderUiListener {
        private WeakReference<Recorder> mRecorderRef;

        private TeacherMessageUIListener() {
        }

        /**
         * Each button acts only in the states it belongs to, so a tap in another state does
         * nothing; Play starts from state 4 but resumes from state 3. The click handlers use the
         * fragment's mRecorder rather than the weak reference.
         */
        @Override
        public void init(Recorder recorder, Menu menu, Activity activity) {
            mRecorderRef = new WeakReference<Recorder>(recorder);

            // Now set the button listeners for Record/Stop/Play
            // Recorder states: 1 recording, 2 playing, 3 paused, 4 waiting
            mTeacherMessageRecordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecorder.getState() == 4) {
                        mRecorder.startRecording();
                    }
                }
            });

            mTeacherMessagePlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int state = mRecorder.getState();
                    if (state == 4) {
                        mRecorder.startPlaying();
                    } else if (state == 3) {
                        mRecorder.resumePlaying();
                    }
                }
            });

            mTeacherMessagePauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecorder.getState() == 2) {
                        mRecorder.pausePlaying();
                    }
                }
            });

            mTeacherMessageStopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int state = mRecorder.getState();
                    // Call the method corresponding to the current state
                    if (state == 1) {
                        mRecorder.stopRecording();
                    } else if (state == 2) {
                        mRecorder.stopPlaying();
                    } else if (state == 3) {
                        mRecorder.stopPlaying();
                    }
                }
            });

            mTeacherMessageDiscardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete the recording and go back to waiting state
                    if (mRecorder.getState() == 4) {
                        mRecorder.newRecording();
                    }
                }
            });

            // Base colors of the volume lights
            ((GradientDrawable)(mVolumes[0].mutate())).setColor(0xff33cc00);
            ((GradientDrawable)(mVolumes[1].mutate())).setColor(0xff33cc00);
            ((GradientDrawable)(mVolumes[2].mutate())).setColor(0xffffcc00);
            ((GradientDrawable)(mVolumes[3].mutate())).setColor(0xffffcc00);
            ((GradientDrawable)(mVolumes[4].mutate())).setColor(0xffff6600);
            ((GradientDrawable)(mVolumes[5].mutate())).setColor(0xffff6600);
            ((GradientDrawable)(mVolumes[6].mutate())).setColor(0xffff3300);
            ((GradientDrawable)(mVolumes[7].mutate())).setColor(0xffff3300);
            ((GradientDrawable)(mVolumes[8].mutate())).setColor(0xffff0000);
            ((GradientDrawable)(mVolumes[9].mutate())).setColor(0xffff0000);

            // Sets the controls for the recorder's current state right away.
            updateButtons();
        }

        /**
         * Posts the clock text through mHandler so the text view is only set on the main thread,
         * and only while the view is still held.
         */
        @Override
        public void changeClock(final String time, final float volume) {
            if (mRecorderRef != null && mRecorderRef.get() != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mTeacherMessageClockView != null) {
                            mTeacherMessageClockView.setText(time);
                        }
                    }
                });
            }
        }

        /**
         * Light 0 stays fully lit; each higher light is fully lit once the volume reaches its
         * threshold and otherwise drawn with a lower alpha of 0x66. Example: a volume of 0.3
         * passes 0.1, 0.15, 0.2 and 0.25, so lights 0 to 4 are lit and 5 to 9 dimmed. The
         * mVolumes[0] check skips the update before the lights are loaded.
         */
        @Override
        public void changeVolume(final float volume) {
            if (mRecorderRef != null && mRecorderRef.get() != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mVolumes[0] != null) {
                            // Lights above the current volume are dimmed
                            mVolumes[0].setColor(0xff33cc00);
                            mVolumes[1].setColor(volume < 0.1F ? 0x6633cc00 : 0xff33cc00);
                            mVolumes[2].setColor(volume < 0.15F ? 0x66ffcc00 : 0xffffcc00);
                            mVolumes[3].setColor(volume < 0.2F ? 0x66ffcc00 : 0xffffcc00);
                            mVolumes[4].setColor(volume < 0.25F ? 0x66ff6600 : 0xffff6600);
                            mVolumes[5].setColor(volume < 0.37F ? 0x66ff6600 : 0xffff6600);
                            mVolumes[6].setColor(volume < 0.49F ? 0x66ff3300 : 0xffff3300);
                            mVolumes[7].setColor(volume < 0.61F ? 0x66ff3300 : 0xffff3300);
                            mVolumes[8].setColor(volume < 0.73F ? 0x66ff0000 : 0xffff0000);
                            mVolumes[9].setColor(volume < 0.85F ? 0x66ff0000 : 0xffff0000);
                        }

                    }
                });
            }
        }

        /**
         * Shows Stop and Pause while playing, Play and Stop while paused, and Stop with clock and
         * volume lights while recording. In waiting, a kept recording shows Discard and Play,
         * otherwise only Record; any other state value leaves visibility unchanged. The clock is
         * refreshed afterwards for every state.
         */
        @Override
        public void updateButtons() {
            if (mRecorderRef != null) {
                Recorder recorder = mRecorderRef.get();
                if (recorder != null) {
                    switch (recorder.getState()) {
                        case 2: // playing
                            mTeacherMessageRecordButton.setVisibility(View.GONE);
                            mTeacherMessageDiscardButton.setVisibility(View.GONE);
                            mTeacherMessagePlayButton.setVisibility(View.GONE);
                            mTeacherMessageStopButton.setVisibility(View.VISIBLE);
                            mTeacherMessagePauseButton.setVisibility(View.VISIBLE);
                            mTeacherMessageClockView.setVisibility(View.GONE);
                            mTeacherMessageVolumeLights.setVisibility(View.GONE);
                            break;
                        case 3: // paused
                            mTeacherMessageRecordButton.setVisibility(View.GONE);
                            mTeacherMessageDiscardButton.setVisibility(View.GONE);
                            mTeacherMessagePlayButton.setVisibility(View.VISIBLE);
                            mTeacherMessageStopButton.setVisibility(View.VISIBLE);
                            mTeacherMessagePauseButton.setVisibility(View.GONE);
                            mTeacherMessageClockView.setVisibility(View.GONE);
                            mTeacherMessageVolumeLights.setVisibility(View.GONE);
                            break;
                        case 1: // recording
                            mTeacherMessageRecordButton.setVisibility(View.GONE);
                            mTeacherMessageDiscardButton.setVisibility(View.GONE);
                            mTeacherMessagePlayButton.setVisibility(View.GONE);
                            mTeacherMessageStopButton.setVisibility(View.VISIBLE);
                            mTeacherMessagePauseButton.setVisibility(View.GONE);
                            mTeacherMessageClockView.setVisibility(View.VISIBLE);
                            mTeacherMessageVolumeLights.setVisibility(View.VISIBLE);
                            break;
                        case 4: // waiting
                            mTeacherMessageRecordButton.setVisibility(recorder.hasRecording() ? View.GONE : View.VISIBLE);
                            mTeacherMessageDiscardButton.setVisibility(recorder.hasRecording() ? View.VISIBLE : View.GONE);
                            mTeacherMessagePlayButton.setVisibility(recorder.hasRecording() ? View.VISIBLE : View.GONE);
                            mTeacherMessageStopButton.setVisibility(View.GONE);
                            mTeacherMessagePauseButton.setVisibility(View.GONE);
                            mTeacherMessageClockView.setVisibility(View.GONE);
                            mTeacherMessageVolumeLights.setVisibility(View.GONE);
                            break;
                    }
                    // Let's actually update the clock based on the state
                    changeClock(recorder.getClock(), recorder.getProgress());
                }
            }
        }
    }

    /**
     * A single shared instance, so removeCallbacks in onPause and in the player handler can cancel
     * it by identity.
     */
    public Runnable mResetCurrentViewRunnable = new Runnable() {
        @Override
        public void run() {
            mAdapter.resetCurrentView();
        }
    };

    /**
     * Stops the recorder when the fragment has stayed paused for five seconds; posted in onPause
     * and cancelled in onResume.
     */
    public class StopRecordingRunnable implements Runnable {
        private StopRecordingRunnable() {
        }

        @Override
        public void run() {
            mRecorder.stopRecording();
        }
    }
}
