package com.telsarex.onyourown.student.writing.audiobutton

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.WebUtils

/**
 * The writing space's audio button: a tap plays the text's audio (a server path or URL, or a raw
 * resource), a second tap stops it. The icon shows whether it is playing.
 */
class WritingMediaPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {
    private var mAudioSource: String? = null
    private var mAudioResource: Int? = null
    private var mMediaPlayer: MediaPlayer? = null

    init {
        setImageResource(R.drawable.simple_media_player_audio_icon_idle)
        contentDescription = "Play audio"
        setOnClickListener {
            if (mMediaPlayer != null) stopAudio() else playAudio()
        }
    }

    /** Sets what a tap plays: the audio at audioSource, else the raw resource audioResource. */
    fun initialize(audioSource: String? = null, audioResource: Int? = null) {
        stopAudio()
        mAudioSource = audioSource
        mAudioResource = audioResource
    }

    private fun playAudio() {
        val player = try {
            val source = mAudioSource
            val resource = mAudioResource
            when {
                !source.isNullOrEmpty() -> MediaPlayer().apply {
                    setDataSource(context, Uri.parse(WebUtils.makeUrl(source)))
                    // a server's audio loads off the main thread and starts once it is ready
                    setOnPreparedListener { start() }
                    prepareAsync()
                }
                resource != null -> MediaPlayer.create(context, resource)?.apply { start() }
                else -> null
            }
        } catch (e: Exception) {
            null
        } ?: return
        mMediaPlayer = player
        player.setOnCompletionListener { stopAudio() }
        setImageResource(R.drawable.simple_media_player_audio_icon_playing)
    }

    fun stopAudio() {
        mMediaPlayer?.run {
            try {
                stop()
            } catch (e: IllegalStateException) {
                // not started yet: nothing to stop
            }
            release()
        }
        mMediaPlayer = null
        setImageResource(R.drawable.simple_media_player_audio_icon_idle)
    }

    override fun onDetachedFromWindow() {
        stopAudio()
        super.onDetachedFromWindow()
    }
}
