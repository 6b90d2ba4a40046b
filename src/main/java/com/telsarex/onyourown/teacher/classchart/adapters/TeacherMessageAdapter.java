/*
 * Shows a list of teacher messages in a RecyclerView. Each row has its text and viewed status and,
 * when the message has a recording, play and stop buttons, a seek bar, a spinner and a
 * remaining-time clock. Playback itself happens outside this adapter. The adapter reads and writes
 * a shared TeacherMessagePlaybackState, obtained through a weakly held callback, that records the
 * current item id, its view holder, and the playing, preparing, dragging and progress values.
 * Binding fills a holder and then calls resetView to redraw the controls from that state; clicks
 * and seek-bar drags update the state and report to the callback.
 */
package com.telsarex.onyourown.teacher.classchart.adapters;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsarex.lazlibrary.R;
import com.telsarex.lazlibrary.Util;
import com.telsarex.onyourown.teacher.classchart.TeacherMessageCallbackInterface;
import com.telsarex.onyourown.teacher.classchart.TeacherMessagePlaybackState;
import com.telsarex.onyourown.teacher.classchart.beans.TeacherMessageBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TeacherMessageAdapter extends RecyclerView.Adapter<TeacherMessageAdapter.TeacherMessageViewHolder> {
    private List<TeacherMessageBean> teacherMessageList;
    /**
     * One Item per message, built once in the constructor; its itemId is the message's index, and
     * that id is what the playback state compares against.
     */
    private List<Item> mItems = new ArrayList<>();
    /**
     * Held weakly so the adapter does not keep the callback alive; every use calls get() and copes
     * with null.
     */
    private WeakReference<TeacherMessageCallbackInterface> mCallbackInterfaceRef;

    public TeacherMessageAdapter(TeacherMessageCallbackInterface callbackInterface,
                                 List<TeacherMessageBean> teacherMessageList) {
        this.mCallbackInterfaceRef = new WeakReference<>(callbackInterface);
        this.teacherMessageList = teacherMessageList;

        mItems.clear();
        if (teacherMessageList != null) {
            // Ids are positions 0..size-1, so they never equal -1, which onClick treats as meaning
            // no current item.
            for (int i = 0; i < teacherMessageList.size(); i++) {
                TeacherMessageBean bean = teacherMessageList.get(i);
                Item item = new Item();
                item.itemId = i;
                item.message = bean;
                item.viewType = 0;
                mItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Every playback read and write goes through here; once the callback is gone, each call
     * returns a new state object, so anything set on it is lost.
     */
    private TeacherMessagePlaybackState getPlaybackState() {
        TeacherMessageCallbackInterface tmci =
                mCallbackInterfaceRef == null ? null : mCallbackInterfaceRef.get();
        if (tmci != null) {
            return tmci.getPlaybackState();
        }
        return new TeacherMessagePlaybackState();
    }

    @Override
    public TeacherMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teacher_pal_item, parent, false);
        return new TeacherMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TeacherMessageViewHolder holder, final int position) {
        TeacherMessageBean tmb = teacherMessageList.get(position);
        holder.item = mItems.get(position);
        // Keeps the state's holder reference on the current item through recycling. A holder that
        // was current but is now rebound to another item is dropped, and a holder now showing the
        // current item is adopted if no holder is tracked. Example: item 3 plays in holder H; H is
        // recycled for item 7, so the reference clears; when item 3 is later bound to holder K, K
        // becomes current.
        if (holder == getPlaybackState().getCurrentMessageItemViewHolder()) {
            if (holder.item.itemId != getPlaybackState().getCurrentMessageItemId()) {
                getPlaybackState().setCurrentMessageItemViewHolder(null);
            }
        } else {
            if (getPlaybackState().getCurrentMessageItemViewHolder() == null &&
                    holder.item.itemId == getPlaybackState().getCurrentMessageItemId()) {
                getPlaybackState().setCurrentMessageItemViewHolder(holder);
            }
        }
        // holder.item must be set before initialize, which reads item.message; resetView runs
        // after it so the state-driven button, spinner and seek-bar settings override the defaults
        // initialize sets.
        holder.initialize(tmb);
        resetView(holder);
    }

    @Override
    public int getItemCount() {
        return teacherMessageList == null ? 0 : teacherMessageList.size();
    }

    /**
     * Redraws only the holder the state marks as current; resetView does nothing when none is
     * tracked.
     */
    public void resetCurrentView() {
        resetView(getPlaybackState().getCurrentMessageItemViewHolder());
    }

    public void resetView(final TeacherMessageViewHolder v) {
        if (v != null) {
            // A row counts as playing only if it is the current item and the state says playing;
            // every other row gets play, a hidden spinner, a disabled seek bar and zero progress.
            boolean vPlaying = (v.item.itemId == getPlaybackState().getCurrentMessageItemId() &&
                    getPlaybackState().isCurrentMessageItemIsPlaying());
            // Stop replaces play only once preparation has finished.
            if (vPlaying && !getPlaybackState().isCurrentMessageItemIsPreparing()) {
                v.teacherMessagePlayButton.setVisibility(View.GONE);
                v.teacherMessageStopButton.setVisibility(View.VISIBLE);
            } else {
                v.teacherMessagePlayButton.setVisibility(View.VISIBLE);
                v.teacherMessageStopButton.setVisibility(View.GONE);
            }
            // The spinner shows on the playing row while audio prepares or while the user drags;
            // INVISIBLE keeps its space in the layout.
            v.spinner.setVisibility(vPlaying && (
                    getPlaybackState().isCurrentMessageItemIsPreparing() ||
                    getPlaybackState().isCurrentMessageIsTrackingTouch()) ?
                    View.VISIBLE : View.INVISIBLE);
            v.teacherMessagePlaybackSeekBar.setEnabled(vPlaying &&
                    !getPlaybackState().isCurrentMessageItemIsPreparing());

            if (!TextUtils.isEmpty(v.item.message.getRecordingId())) {
                // Position is max times the stored fraction, e.g. max 100 and 0.4 gives 40.
                int progress = vPlaying ? (int) (v.teacherMessagePlaybackSeekBar.getMax() *
                        getPlaybackState().getCurrentMessageAudioProgressPerc()) : 0;
                // The two-argument setProgress exists from API 24; animation is turned off while
                // the user is dragging.
                if (Build.VERSION.SDK_INT >= 24) {
                    v.teacherMessagePlaybackSeekBar.setProgress(progress,
                            !getPlaybackState().isCurrentMessageIsTrackingTouch());
                } else {
                    v.teacherMessagePlaybackSeekBar.setProgress(progress);
                }
                updateClock(v, v.item.message, vPlaying ?
                        getPlaybackState().getCurrentMessageAudioProgressPerc() : 0);
            }
        }
    }

    /**
     * Remaining whole seconds are duration + 1 - duration * fraction, truncated, then times 1000.
     * Example: duration "10" at fraction 0.25 gives 10 + 1 - 2.5 = 8.5, truncated to 8, passed as
     * 8000; fraction 0 gives 11000, the same as initialize shows.
     */
    private void updateClock(TeacherMessageViewHolder v, TeacherMessageBean bean,
                             float percentProgress) {
        float f_duration = Float.valueOf(bean.getDuration());
        v.teacherMessagePlaybackTimeRemaining.setText(Util.constructPlaybackMinSec(1000 *
                ((int) (f_duration + 1 - f_duration * percentProgress))));
    }

    /**
     * The holder is read before the state is cleared so it can still be redrawn and returned to
     * the caller.
     */
    public TeacherMessageViewHolder clearCurrentMessage() {
        TeacherMessageViewHolder mh = getPlaybackState().getCurrentMessageItemViewHolder();
        resetCurrentView();
        getPlaybackState().clear();
        return mh;
    }

    private class Item {
        long itemId;
        int viewType;
        TeacherMessageBean message;
    }

    public class TeacherMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Item item;
        TextView teacherMessageSentTimeTextView;
        TextView teacherMessageSentFromTextView;
        TextView teacherMessageContentTextView;
        LinearLayout teacherMessageRecording; // layout of visible elems (which hides if not playable)
        SeekBar teacherMessagePlaybackSeekBar;
        View teacherMessagePlayButton;
        TextView teacherMessagePauseButton;
        TextView teacherMessageStopButton;
        TextView teacherMessagePlaybackTimeRemaining;
        TextView teacherMessageViewedStatusTextView;
        ProgressBar spinner;            // progress spinner, shows if audio is buffering
        View missingRecordingFile;      // layout shown if audio is not playable
        String recordingId = null;

        TeacherMessageViewHolder(View itemView) {
            super(itemView);
            teacherMessageSentTimeTextView = (TextView) itemView.findViewById(R.id.teacher_message_sent_time);
            teacherMessageSentFromTextView = (TextView) itemView.findViewById(R.id.teacher_message_sent_from);
            teacherMessageContentTextView = (TextView) itemView.findViewById(R.id.teacher_message_content);
            teacherMessageRecording = (LinearLayout) itemView.findViewById(R.id.teacher_message_recording);
            teacherMessageViewedStatusTextView = (TextView) itemView.findViewById(R.id.teacher_message_viewed_status);
            teacherMessagePlaybackSeekBar = (SeekBar) itemView.findViewById(R.id.teacher_message_playback_seek_bar);
            teacherMessagePlayButton = itemView.findViewById(R.id.teacher_message_play_button);
            teacherMessagePauseButton = (TextView) itemView.findViewById(R.id.teacher_message_pause_button);
            teacherMessageStopButton = (TextView) itemView.findViewById(R.id.teacher_message_stop_button);
            teacherMessagePlaybackTimeRemaining = (TextView) itemView.findViewById(R.id.teacher_message_playback_time_remaining);
            spinner = (ProgressBar) itemView.findViewById(R.id.spinner);
            missingRecordingFile = itemView.findViewById(R.id.teacher_message_recording_file_missing);
        }

        /**
         * A recording counts only if its id is non-null and non-empty. If the file exists the
         * controls show with the full length; if not, the missing-file view shows; with no
         * recording both stay hidden.
         */
        public void initialize(TeacherMessageBean tmb) {
            teacherMessageSentTimeTextView.setText("Sent on " + tmb.getSentTime());
            teacherMessageSentFromTextView.setText("Sent from " + tmb.getSentFrom());
            recordingId = tmb.getRecordingId();
            boolean recording = (recordingId != null) && !recordingId.equals("");
            if (recording) {
                if (tmb.isMessageRecordingFileExists()) {
                    teacherMessageRecording.setVisibility(View.VISIBLE);
                    teacherMessagePlayButton.setVisibility(View.VISIBLE);
                    teacherMessageStopButton.setVisibility(View.GONE);
                    // Float.valueOf throws on a non-numeric duration. item.message is
                    // the same bean as tmb, set in onBindViewHolder.
                    teacherMessagePlaybackTimeRemaining.setText(Util.constructPlaybackMinSec(
                            1000 * ((int) (Float.valueOf(item.message.getDuration()) + 1))));
                    missingRecordingFile.setVisibility(View.GONE);
                } else {
                    teacherMessageRecording.setVisibility(View.GONE);
                    missingRecordingFile.setVisibility(View.VISIBLE);
                }
            } else {
                teacherMessageRecording.setVisibility(View.GONE);
                missingRecordingFile.setVisibility(View.GONE);
            }
            teacherMessageContentTextView.setText(tmb.getContent());
            teacherMessageViewedStatusTextView.setText(tmb.isViewed() ? "Has been viewed" : "Has not been viewed.");
            // Play and stop share onClick, which does not tell them apart; both listeners are set
            // again on every bind.
            teacherMessagePlayButton.setOnClickListener(this);
            teacherMessageStopButton.setOnClickListener(this);
            // Starts disabled; resetView enables it only for the row that is playing and not
            // preparing.
            teacherMessagePlaybackSeekBar.setEnabled(false);
            if (recording) {
                teacherMessagePlaybackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // During a drag only user changes are stored, so setProgress calls from
                        // resetView do not overwrite the finger position. The fraction is progress
                        // / max, e.g. 30 of 120 is 0.25.
                        if (!getPlaybackState().isCurrentMessageIsTrackingTouch() || fromUser) {
                            getPlaybackState().setCurrentMessageAudioProgressPerc((float) progress /
                                    (float) seekBar.getMax());
                            resetCurrentView();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Marks the drag, redraws so the spinner shows, and asks the callback to
                        // pause.
                        getPlaybackState().setCurrentMessageIsTrackingTouch(true);
                        resetCurrentView();
                        TeacherMessageCallbackInterface tmci = (mCallbackInterfaceRef == null) ? null :
                                mCallbackInterfaceRef.get();
                        if (tmci != null) {
                            tmci.onPauseForSeek();
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Ends the drag, redraws, then hands the last stored fraction to onSeek.
                        getPlaybackState().setCurrentMessageIsTrackingTouch(false);
                        resetCurrentView();
                        TeacherMessageCallbackInterface tmci = (mCallbackInterfaceRef == null) ? null :
                                mCallbackInterfaceRef.get();
                        if (tmci != null) {
                            tmci.onSeek(getPlaybackState().getCurrentMessageAudioProgressPerc());
                        }
                    }
                });
            } else {
                teacherMessagePlaybackSeekBar.setOnSeekBarChangeListener(null);
            }
        }

        @Override
        public void onClick(View view) {
            TeacherMessageCallbackInterface tmci = mCallbackInterfaceRef == null ? null :
                    mCallbackInterfaceRef.get();
            // If a different item is current, the callback first gets this row's message with
            // true. Then the state is reset to this row and the callback gets the message again
            // with false. Example: item 2 playing, tap on item 5 gives onClick(msg5, true), then
            // current id 5, then onClick(msg5, false).
            if (getPlaybackState().getCurrentMessageItemId() != -1L &&
                    getPlaybackState().getCurrentMessageItemId() != item.itemId &&
                    tmci != null) {
                tmci.onClick(item.message, true);
            }
            getPlaybackState().clear();
            getPlaybackState().setCurrentMessageItemId(item.itemId);
            getPlaybackState().setCurrentMessageItemViewHolder(this);
            if (tmci != null) {
                tmci.onClick(item.message, false);
            }
        }
    }
}
