/*
 * Shows an alert message centred over a full-screen tinted backdrop. The outer box swallows taps,
 * so tapping the backdrop does nothing and does not close the message. Closing and audio playback
 * are left to the inner AlertMessage composable, which receives the callbacks and player state
 * unchanged.
 */
package com.telsarex.onyourown.ui.student.alertmessage.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.student.model.explorezone.AlertMessage
import com.telsarex.onyourown.ui.common.audio.AudioPlayer

@Composable
fun AlertMessageScreen(
    alertMessage: AlertMessage,
    audioPlayerState: AudioPlayer.State,
    onMessageClosed: () -> Unit,
    onAudioClicked: () -> Unit
) {
    // Empty click handlers consume taps so they don't fall through the overlay.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.explore_zone_alert_pop_up_background))
            .clickable { },
        contentAlignment = Alignment.Center
    ) {
        // This clickable catches taps on the card before they reach the backdrop's handler, and
        // TopStart pins the content to the card's top-left corner.
        Box(
            modifier = Modifier.clickable { },
            contentAlignment = Alignment.TopStart
        ) {
            AlertMessage(
                alertMessage = alertMessage,
                audioPlayerState = audioPlayerState,
                onMessageClosed = onMessageClosed,
                onAudioClicked = onAudioClicked
            )
        }
    }
}
