/*
 * Plays one clip at a time through a single MediaPlayer and tracks progress in State. playAudioUrl
 * stops the current clip first, then prepares the new one asynchronously. Its listeners act only
 * while their player is still the current one, so callbacks from a replaced player are ignored.
 * pause and resume act only from the matching state, and release always returns state to NONE.
 */
package com.telsarex.onyourown.ui.common.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * Plays one audio clip from a url at a time (the sign-in's and the student screens' audio
 * buttons); starting another stops the one playing.
 */
class AudioPlayer(private val context: Context) {
  enum class State {
    NONE,
    PREPARING,
    PLAYING,
    PAUSED,
    ;

    val isIdle: Boolean
      get() = this == NONE
    val isPreparing: Boolean
      get() = this == PREPARING
    val isPlaying: Boolean
      get() = this == PLAYING
    val isPaused: Boolean
      get() = this == PAUSED
  }

  private var mediaPlayer: MediaPlayer? = null
  private var onPause: (() -> Unit)? = null
  private var onComplete: (() -> Unit)? = null

  var state: State = State.NONE
    private set

  /**
   * Plays the url: onStart when it sounds, onComplete when it ends or is stopped, onPause when
   * paused, onError when it can't be played.
   */
  fun playAudioUrl(
    url: String,
    onStart: () -> Unit,
    onComplete: () -> Unit,
    onPause: () -> Unit,
    onError: ((Exception) -> Unit)?,
  ) {
    // stop runs the previous clip's onComplete before the new callbacks are stored, so the earlier
    // caller learns its clip ended.
    stop()
    this.onPause = onPause
    this.onComplete = onComplete
    val player = MediaPlayer()
    mediaPlayer = player
    state = State.PREPARING
    try {
      player.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
      player.setDataSource(context, android.net.Uri.parse(url))
      player.setOnPreparedListener {
        // A player replaced by a later playAudioUrl call is no longer mediaPlayer, so its late
        // callback does nothing.
        if (mediaPlayer === it) {
          it.start()
          state = State.PLAYING
          onStart()
        }
      }
      player.setOnCompletionListener {
        if (mediaPlayer === it) {
          release()
          onComplete()
        }
      }
      player.setOnErrorListener { mp, what, extra ->
        if (mediaPlayer === mp) {
          release()
          onError?.invoke(IllegalStateException("audio error $what/$extra"))
          onComplete()
        }
        // Returning true marks the error as handled, so MediaPlayer doesn't also call the
        // completion listener and onComplete runs only once, above.
        true
      }
      player.prepareAsync()
    } catch (e: Exception) {
      release()
      onError?.invoke(e)
      onComplete()
    }
  }

  fun pause() {
    val player = mediaPlayer ?: return
    if (state == State.PLAYING) {
      player.pause()
      state = State.PAUSED
      onPause?.invoke()
    }
  }

  fun resume() {
    val player = mediaPlayer ?: return
    if (state == State.PAUSED) {
      player.start()
      state = State.PLAYING
    }
  }

  fun stop() {
    // This is read before release clears mediaPlayer. onComplete stays stored but fires only when
    // a player existed, so a second stop in a row doesn't repeat it.
    val completed = if (mediaPlayer != null) onComplete else null
    mediaPlayer?.let {
      try {
        it.stop()
      } catch (e: IllegalStateException) {
        // not started yet
      }
    }
    release()
    completed?.invoke()
  }

  private fun release() {
    mediaPlayer?.release()
    mediaPlayer = null
    state = State.NONE
  }
}
