/*
 * Binds a list of teacher messages into RecyclerView rows and keeps each row's play and stop
 * buttons, seek bar, spinner and remaining-time clock in step with a shared
 * TeacherMessagePlaybackState. That state is read from the callback on every use. Row clicks
 * record the chosen item id and its holder in the state and notify the callback. Dragging a seek
 * bar stores a progress fraction and asks the callback to pause and then seek. During recycling
 * the adapter keeps the state's remembered holder pointing at the row that shows the current item,
 * so resetCurrentView redraws the right row.
 */
package com.telsarex.onyourown.teacher.studentinfo.sendmessage;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarex.lazlibrary.Util;
import com.telsarex.onyourown.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TeacherMessageAdapter extends RecyclerView.Adapter<TeacherMessageAdapter.TeacherMessageViewHolder> {

  /**
   * Pairs a message with an id equal to its list index at construction. That id is what the
   * playback state stores as the current message.
   */
  public class Item {
    public TeacherMessageBean message;
    public long itemId;
    public int viewType;

    private Item() {}
  }

  /**
   * Held weakly, so the adapter never keeps the callback alive. Every use checks for a cleared
   * reference.
   */
  private WeakReference<TeacherMessageCallbackInterface> mCallbackInterfaceRef;

  private List<Item> mItems = new ArrayList<Item>();
  
  /**
   * Kept as passed in. mItems is built from it only once, so positions in the two lists line up
   * only while this list keeps the same contents.
   */
  private List<TeacherMessageBean> teacherMessageList;
  
  public TeacherMessageAdapter(TeacherMessageCallbackInterface tmci, List<TeacherMessageBean> tml) {
    mCallbackInterfaceRef = new WeakReference<TeacherMessageCallbackInterface>(tmci);
    teacherMessageList = tml;
    // build list of messages
    mItems.clear();
    if (teacherMessageList != null) {
      for (int i = 0; i < teacherMessageList.size(); i++) {
        TeacherMessageBean messageBean = teacherMessageList.get(i);
        Item item = new Item();
        item.message = messageBean;
        // The index is the id: the first message gets 0, the second 1, and so on.
        item.itemId = i;
        item.viewType = 0;
        mItems.add(item);
      }
    }

    notifyDataSetChanged();
  }
  
  private TeacherMessagePlaybackState getPlaybackState() {
    TeacherMessageCallbackInterface tmci = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();
    // With the callback gone, each call returns a fresh empty state, so changes made through it
    // are not kept.
    return tmci != null ? tmci.getPlaybackState() : new TeacherMessagePlaybackState();
  }

  @NonNull
  @Override
  public TeacherMessageAdapter.TeacherMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View teacherMessageView = inflater.inflate(R.layout.teacher_message, parent, false);
    return new TeacherMessageViewHolder(teacherMessageView);
  }

  @Override
  public void onBindViewHolder(@NonNull TeacherMessageAdapter.TeacherMessageViewHolder holder, int position) {

    TeacherMessageBean messageBean = teacherMessageList.get(position);
    // Example: the state holds holder H for item 3. H is rebound to position 7, and since 7 is not
    // 3 the holder is dropped. Later position 3 binds to holder K while no holder is recorded, so
    // K is adopted.
    holder.item = mItems.get(position);

    // Detect whether an existing holder was recycled, which clears the contents of the view
    if (holder == getPlaybackState().getCurrentMessageItemViewHolder()) {

      // is the message the one being interacted with?
      if (holder.item.itemId != getPlaybackState().getCurrentMessageItemId()) {
        // the ViewHolder for this message needs to be cleared
        getPlaybackState().setCurrentMessageItemViewHolder(null);
      }
    } else if (getPlaybackState().getCurrentMessageItemViewHolder() == null) {

      // is the message the one being interacted with?
      if (holder.item.itemId == getPlaybackState().getCurrentMessageItemId()) {
        // associate the ViewHolder with the message being interacted with
        getPlaybackState().setCurrentMessageItemViewHolder(holder);
      }
    }

    // initialize sets the row's content and default buttons. resetView then overlays the playback
    // state, so it must run second.
    holder.initialize(messageBean);
    resetView(holder);
  }

  @Override
  public int getItemCount() {
    // Counts the bean list, not mItems.
    return teacherMessageList.size();
  }

  public void resetCurrentView() {
    // A no-op when no row is currently recorded for the current message.
    resetView(getPlaybackState().getCurrentMessageItemViewHolder());
  }

  public void resetView(TeacherMessageViewHolder holder) {

    if (holder != null) {
      // True only for the row whose id matches the current message while the state says it is
      // playing.
      boolean isPlaying = holder.item.itemId == getPlaybackState().getCurrentMessageItemId()
              && getPlaybackState().isCurrentMessageItemIsPlaying();

      // While preparing, Play still shows on the playing row. Stop shows only once playback is
      // ready.
      if (!isPlaying || getPlaybackState().isCurrentMessageItemIsPreparing()) {
        holder.teacherMessagePlayButton.setVisibility(View.VISIBLE);
        holder.teacherMessageStopButton.setVisibility(View.GONE);
      } else {
        holder.teacherMessagePlayButton.setVisibility(View.GONE);
        holder.teacherMessageStopButton.setVisibility(View.VISIBLE);
      }

      // The spinner shows on the playing row while it is preparing or while the user drags its
      // seek bar. Otherwise it is INVISIBLE, so it still takes up space.
      holder.spinner.setVisibility((isPlaying && (getPlaybackState().isCurrentMessageItemIsPreparing() || getPlaybackState().isCurrentMessageIsTrackingTouch())) ? View.VISIBLE : View.INVISIBLE);

      // Only the playing, prepared row can be scrubbed. Every other row is disabled.
      boolean enabled = isPlaying && !getPlaybackState().isCurrentMessageItemIsPreparing();

      holder.teacherMessagePlaybackSeekBar.setEnabled(enabled);

      // Rows without a recording skip the progress and clock updates.
      if (!TextUtils.isEmpty(holder.item.message.getRecordingId())) {
        // Example: progress 0.25 with a seek bar max of 100 gives 25. Rows that are not playing
        // show 0.
        int currentProgress = isPlaying ? (int) (getPlaybackState().getCurrentMessageAudioProgressPerc() * (float) holder.teacherMessagePlaybackSeekBar.getMax()) : 0;

        // The animated setProgress overload exists only from API 24. Progress is animated only
        // when the user is not dragging.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          holder.teacherMessagePlaybackSeekBar.setProgress(currentProgress, !getPlaybackState().isCurrentMessageIsTrackingTouch());
        } else {
          holder.teacherMessagePlaybackSeekBar.setProgress(currentProgress);
        }
        updateClock(holder, holder.item.message, isPlaying ? getPlaybackState().getCurrentMessageAudioProgressPerc() : 0f);
      }
    }
  }

  private void updateClock(TeacherMessageViewHolder holder, TeacherMessageBean messageBean, float progress) {
    // Example: duration "10" shows 11 s at progress 0. At 0.25 it computes 11 − 2.5 = 8.5,
    // truncated to 8, giving 8000 ms.
    float actualDuration = Float.valueOf(messageBean.getDuration());
    float displayedDuration = actualDuration + 1f;
    // remaining time is truncated to whole seconds before converting to milliseconds
    holder.teacherMessagePlaybackTimeRemaining.setText(
            Util.constructPlaybackMinSec((int) (displayedDuration - actualDuration * progress) * 1000)
    );
  }

  /**
   * The row is redrawn before the state is cleared, so it reflects the old state. The returned
   * holder is the one that was current before clearing.
   */
  public TeacherMessageViewHolder clearCurrentMessage() {
    TeacherMessageViewHolder holder = getPlaybackState().getCurrentMessageItemViewHolder();
    resetCurrentView();
    getPlaybackState().clear();
    return holder;
  }

  public class TeacherMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public TextView teacherMessageSentTimeTextView;
    public TextView teacherMessageSentFromTextView;
    public TextView teacherMessageContentTextView;
    public LinearLayout teacherMessageRecording;
    public TextView teacherMessageViewedStatusTextView;
    public View teacherMessagePlayButton;
    public TextView teacherMessagePauseButton;
    public TextView teacherMessageStopButton;
    public SeekBar teacherMessagePlaybackSeekBar;
    public TextView teacherMessagePlaybackTimeRemaining;
    public ProgressBar spinner;
    /**
     * Refreshed on every bind. Null or empty means the message has no recording.
     */
    public @Nullable String recordingId = null;
    public View missingRecordingFile;
    /**
     * Set by onBindViewHolder before initialize, which reads it.
     */
    public Item item;

    public TeacherMessageViewHolder(View itemView) {
      super(itemView);

      teacherMessageSentTimeTextView = itemView.findViewById(R.id.teacher_message_sent_time);
      teacherMessageSentFromTextView = itemView.findViewById(R.id.teacher_message_sent_from);
      teacherMessageContentTextView = itemView.findViewById(R.id.teacher_message_content);
      teacherMessageRecording = itemView.findViewById(R.id.teacher_message_recording);
      teacherMessageViewedStatusTextView = itemView.findViewById(R.id.teacher_message_viewed_status);
      teacherMessagePlaybackSeekBar = itemView.findViewById(R.id.teacher_message_playback_seekbar);
      teacherMessagePlayButton = itemView.findViewById(R.id.teacher_message_play_button);
      teacherMessagePauseButton = itemView.findViewById(R.id.teacher_message_pause_button);
      teacherMessageStopButton = itemView.findViewById(R.id.teacher_message_stop_button);
      teacherMessagePlaybackTimeRemaining = itemView.findViewById(R.id.teacher_message_playback_time_remaining);
      spinner = itemView.findViewById(R.id.spinner);
      missingRecordingFile = itemView.findViewById(R.id.missing_recording_file);
    }

    public void initialize(TeacherMessageBean messageBean) {

      teacherMessageSentTimeTextView.setText("Sent on " + messageBean.getSentTime());
      teacherMessageSentFromTextView.setText("Sent from " + messageBean.getSentFrom());
      recordingId = messageBean.getRecordingId();
      // Null and empty ids both count as "no recording".
      boolean hasRecording = recordingId != null && !recordingId.equals("");
      if (hasRecording) {
        if (messageBean.isMessageRecordingFileExists()) {
          teacherMessageRecording.setVisibility(View.VISIBLE);
          teacherMessagePlayButton.setVisibility(View.VISIBLE);
          // Visibility is set explicitly in every branch because a recycled row may still show the
          // previous message's state.
          teacherMessageStopButton.setVisibility(View.GONE);
          // Reads item.message, which is the bound message only because onBindViewHolder sets item
          // first. Decimal durations are read as updateClock reads them.
          teacherMessagePlaybackTimeRemaining.setText(Util.constructPlaybackMinSec((int) (Float.valueOf(item.message.getDuration()) + 1) * 1000L));
          missingRecordingFile.setVisibility(View.GONE);
        } else {
          teacherMessageRecording.setVisibility(View.GONE);
          missingRecordingFile.setVisibility(View.VISIBLE);
        }
      } else {
        teacherMessageRecording.setVisibility(View.GONE);
        missingRecordingFile.setVisibility(View.GONE);
      }
      teacherMessageContentTextView.setText(messageBean.getContent());
      teacherMessageViewedStatusTextView.setText(messageBean.isViewed() ? "Has been viewed" : "Has not been viewed.");
      // Set up click and long click listeners
      teacherMessagePlayButton.setOnClickListener(this);
      teacherMessageStopButton.setOnClickListener(this);
      // Starts disabled. resetView enables it only on the playing row.
      teacherMessagePlaybackSeekBar.setEnabled(false);
      itemView.setOnLongClickListener(this);

      // Set up the seekbar Listener
      if (hasRecording) {
        // Attached only for rows with a recording. Otherwise it is removed so a recycled row does
        // not keep the previous listener.
        teacherMessagePlaybackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // During a drag, only user moves are stored. Example: progress 30 of max 120 is stored
            // as 0.25.
            if (!getPlaybackState().isCurrentMessageIsTrackingTouch() || fromUser) {
              getPlaybackState().setCurrentMessageAudioProgressPerc((float) progress / (float) seekBar.getMax());
              resetCurrentView();
            }
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {
            // The flag is set first so the redraw shows the spinner while the callback pauses
            // playback.
            getPlaybackState().setCurrentMessageIsTrackingTouch(true);
            resetCurrentView();
            TeacherMessageCallbackInterface tmci = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();
            if (tmci != null) {
              tmci.onPauseForSeek();
            }
          }

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
            getPlaybackState().setCurrentMessageIsTrackingTouch(false);
            resetCurrentView();
            TeacherMessageCallbackInterface tmci = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();
            if (tmci != null) {
              // Seeks to the fraction stored by the last drag move.
              tmci.onSeek(getPlaybackState().getCurrentMessageAudioProgressPerc());
            }
          }
        });
      } else {
        teacherMessagePlaybackSeekBar.setOnSeekBarChangeListener(null);
      }
    }

    @Override
    public void onClick(View v) {
      TeacherMessageCallbackInterface tmci = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();
      // −1 means no message is current. When a different message is current, the callback first
      // gets this row's message with forSwitch true.
      if (getPlaybackState().getCurrentMessageItemId() != -1L && getPlaybackState().getCurrentMessageItemId() != item.itemId && tmci != null) {
        tmci.onClick(item.message, true);
      }
      // The previous playback flags are wiped before this row is recorded as the current item and
      // holder.
      getPlaybackState().clear();
      getPlaybackState().setCurrentMessageItemId(item.itemId);
      getPlaybackState().setCurrentMessageItemViewHolder(this);

      if (tmci != null) {
        tmci.onClick(item.message, false);
      }
    }

    public boolean onLongClick(View v) {
      TeacherMessageCallbackInterface tmci = mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();
      if (tmci != null) {
        tmci.onLongClick(item.message);
      }
      // Returning true consumes the long press, so no click follows it.
      return true;
    }
  }
}
