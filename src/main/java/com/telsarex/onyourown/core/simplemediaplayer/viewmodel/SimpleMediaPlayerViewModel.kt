package com.telsarex.onyourown.core.simplemediaplayer.viewmodel

import android.media.AudioAttributes
import android.media.MediaPlayer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Plays one audio URL from an audio button: a click starts it, a click while it plays stops it.
 * isPlaying drives the button's icon.
 */
class SimpleMediaPlayerViewModel(private var audioUrl: String? = null) : ViewModel() {

    private val _isPlaying = MutableLiveData(false)
    val isPlaying: LiveData<Boolean>
        get() = _isPlaying

    private var mediaPlayer: MediaPlayer? = null

    fun setAudioUrl(url: String) {
        if (url != audioUrl) {
            stop()
            audioUrl = url
        }
    }

    fun onAudioButtonClicked() {
        if (_isPlaying.value == true) {
            stop()
        } else {
            play()
        }
    }

    private fun play() {
        val url = audioUrl
        if (url.isNullOrEmpty()) return
        stop()
        try {
            mediaPlayer = MediaPlayer().apply {
                setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                setDataSource(url)
                setOnPreparedListener { it.start() }
                setOnCompletionListener { stop() }
                setOnErrorListener { _, _, _ -> stop(); true }
                prepareAsync()
            }
            _isPlaying.value = true
        } catch (e: Exception) {
            stop()
        }
    }

    private fun stop() {
        mediaPlayer?.release()
        mediaPlayer = null
        if (_isPlaying.value != false) _isPlaying.value = false
    }

    /** Stops the audio when the screen goes for good; a rotation keeps it playing. */
    fun onDestroy(isFinishing: Boolean) {
        if (isFinishing) stop()
    }

    override fun onCleared() {
        stop()
    }
}
