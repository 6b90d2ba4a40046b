/*
 * Draws a fixed 40dp RoundedRectButton whose content is a tinted icon. The icon image follows the
 * player's isPlaying flag. The tint and the button's enabled look both come from one effective
 * state, computed from the incoming state and the recording flag.
 */
package com.telsarex.onyourown.ui.student.common.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.student.common.ButtonState
import com.telsarex.onyourownui.student.R

/**
 * The round play/pause button of the student screens: the pause icon while the player plays.
 * Where the student may not use audio, the button shows disabled. showClippy clips the icon to
 * the button's circle.
 */
@Composable
fun AudioButton(
    modifier: Modifier = Modifier,
    audioPlayerState: AudioPlayer.State,
    state: ButtonState,
    isStudentAudioRecordingAllowed: Boolean = true,
    showClippy: Boolean = false,
    onClick: () -> Unit,
) {
    // A false flag turns DEFAULT or LOADING into DISABLED. The icon tint below reads this same
    // value, so the button's look and its icon never disagree.
    val buttonState = if (isStudentAudioRecordingAllowed) state else ButtonState.DISABLED
    // Corner size 20dp is half the 40dp size, so the rounded rect is a circle. The icon's 8dp
    // padding leaves it a 24dp square.
    RoundedRectButton(
        modifier = modifier.size(40.dp),
        onClick = onClick,
        description = stringResource(R.string.play_audio_content_description),
        state = buttonState,
        borderColor = colorResource(R.color.audio_banner_border),
        borderWidth = 2.dp,
        backgroundColor = colorResource(R.color.audio_banner_background),
        cornerSize = 20.dp,
        bottomShadowHeight = 2.dp,
        content = {
            val iconModifier = Modifier.fillMaxSize().padding(8.dp)
            Image(
                painter = painterResource(if (audioPlayerState.isPlaying) R.drawable.audio_icon_pause else R.drawable.audio_icon_idle_no_padding),
                contentDescription = null,
                modifier = if (showClippy) iconModifier.clip(CircleShape) else iconModifier,
                colorFilter = ColorFilter.tint(colorResource(if (buttonState.isDisabled()) R.color.button_disabled_icon else R.color.audio_banner_border)),
            )
        },
    )
}
