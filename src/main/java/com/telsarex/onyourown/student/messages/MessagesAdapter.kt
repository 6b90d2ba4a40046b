package com.telsarex.onyourown.student.messages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.OyoUtils
import com.telsarex.onyourown.beans.MessageBean
import com.telsarex.onyourown.databinding.MessagesMessageBinding

/**
 * One row per message: sender, date, text, bonus stars, the new mark and, for a message with a
 * recording, its player. The player state (which message is loaded, preparing, playing, progress)
 * is the fragment's; a row shows it when its message is the current one.
 */
class MessagesAdapter(private val listener: Listener) : RecyclerView.Adapter<MessagesAdapter.MessageViewHolder>() {

    interface Listener {
        fun onPlayClicked(message: MessageBean)
        fun onSeek(message: MessageBean, fraction: Float)
    }

    class MessageViewHolder(val binding: MessagesMessageBinding) : RecyclerView.ViewHolder(binding.root)

    var messages: List<MessageBean> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** The recording id of the message loaded in the player, or null. */
    var currentMessageId: String? = null
    var isPreparing = false
    var isPlaying = false

    /** Playback progress of the current message, 0..1. */
    var progress = 0f

    /** Redraws the row of the current message, if it is shown. */
    fun refreshCurrent() {
        val index = messages.indexOfFirst { it.messageId != null && it.messageId == currentMessageId }
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    override fun getItemCount() = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MessageViewHolder(MessagesMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val item = messages[position]
        val b = holder.binding
        b.messageSender.text = item.sender
        b.messageSender.visibility = if (OyoUtils.empty(item.sender)) View.GONE else View.VISIBLE
        b.textDate.text = item.dateCreated
        b.text1.text = item.messageText
        b.text1.visibility = if (OyoUtils.empty(item.messageText)) View.GONE else View.VISIBLE
        b.textBonus.text = b.root.resources.getString(R.string.messages_bonus_stars, item.bonusStarTotal)
        b.bonusGroup.visibility = if (item.bonusStarTotal > 0) View.VISIBLE else View.GONE
        b.messageBadgeImage.visibility = if (item.isNew) View.VISIBLE else View.GONE

        // only a message with a recording has a player
        val hasRecording = !OyoUtils.empty(item.messageId)
        b.messagePlayer.visibility = if (hasRecording) View.VISIBLE else View.GONE
        val current = hasRecording && item.messageId == currentMessageId
        val fraction = if (current) progress else 0f
        b.playButton.setImageResource(if (current && (isPlaying || isPreparing)) R.drawable.message_stop else R.drawable.message_play)
        b.spinner.visibility = if (current && isPreparing) View.VISIBLE else View.INVISIBLE
        b.playbackSeekBar.setOnSeekBarChangeListener(null)
        b.playbackSeekBar.isEnabled = current && isPlaying
        b.playbackSeekBar.progress = (b.playbackSeekBar.max * fraction).toInt()
        // the time left; e.g. duration 9 at the start shows 0:10
        b.playbackClock.text = OyoUtils.constructMinSec(((item.duration + 1) * (1f - fraction)).toLong() * 1000L)
        b.playButton.setOnClickListener(if (hasRecording) View.OnClickListener { listener.onPlayClicked(item) } else null)
        b.playbackSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    b.playbackClock.text = OyoUtils.constructMinSec(((item.duration + 1) * (1f - progress.toFloat() / seekBar.max)).toLong() * 1000L)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                listener.onSeek(item, seekBar.progress.toFloat() / seekBar.max)
            }
        })
    }
}
