/*
 * Immutable snapshot of the book recorder screen: upload flags, recorder and player states,
 * playback time, volume and seek position. Since every field is a val, each change needs a new
 * copy.
 */
package com.telsarex.onyourown.ui.student.audio.bookrecorder

import com.telsarex.onyourown.ui.common.mvi.State
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.audio.AudioRecorder

/**
 * The defaults describe a fresh screen: nothing recorded or uploaded, uploading not allowed, both
 * audio components at NONE, and the timestamp at 00:00.
 */
data class BookRecorderState(
    val uploading: Boolean = false,
    val recordingUploaded: Boolean = false,
    val uploadingAllowed: Boolean = false,
    val hasFinishedRecording: Boolean = false,
    val recorderState: AudioRecorder.State = AudioRecorder.State.NONE,
    val audioPlayerState: AudioPlayer.State = AudioPlayer.State.NONE,
    val hasExistingAudio: Boolean = false,
    val timestamp: String = "00:00",
    val volume: Float = 0f,
    val seekBarPercent: Float = 0f,
) : State
