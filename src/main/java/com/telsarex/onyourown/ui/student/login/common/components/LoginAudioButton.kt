/*
 * Draws the login screen's circular audio button by passing fixed colours, a 2 dp border, a 2 dp
 * bottom shadow and 60% icon width to LoginCircularButton. The icon follows the player alone: the
 * pause icon while playing, the idle icon otherwise. The accessibility description comes from
 * getAudioDescription, which weighs both the player state and the button state, so the spoken text
 * can differ from the icon shown.
 */
package com.telsarex.onyourown.ui.student.login.common.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.student.login.common.LoginButtonState
import com.telsarex.onyourownui.student.R

@Composable
fun LoginAudioButton(
    modifier: Modifier = Modifier,
    audioPlayerState: AudioPlayer.State,
    audioButtonState: LoginButtonState,
    onClick: () -> Unit
) {
    LoginCircularButton(
        modifier = modifier,
        description = stringResource(getAudioDescription(audioPlayerState, audioButtonState)),
        onClick = onClick,
        state = audioButtonState,
        borderColor = colorResource(R.color.login_audio_button_border),
        borderWidth = 2.dp,
        backgroundColor = colorResource(R.color.login_audio_button_background),
        bottomShadowHeight = 2.dp,
        buttonIcon = painterResource(if (audioPlayerState.isPlaying) R.drawable.audio_icon_pause else R.drawable.audio_icon_idle_no_padding),
        buttonIconWidth = 0.6f
    )
}

/**
 * Order sets priority. A disabled button wins over everything, then a preparing player, then a
 * loading button. For example, a disabled button whose audio is playing still reads as disabled.
 * Any other player state falls through to the pause description.
 */
private fun getAudioDescription(audioPlayerState: AudioPlayer.State, audioButtonState: LoginButtonState) = when {
    audioButtonState.isDisabled -> R.string.login_audio_disabled_button_description
    audioPlayerState.isPreparing -> R.string.login_audio_loading_button_description
    audioButtonState.isLoading -> R.string.login_loading_icon_description
    audioPlayerState.isIdle || audioPlayerState.isPaused -> R.string.login_play_audio_button_description
    else -> R.string.login_pause_audio_button_description
}
