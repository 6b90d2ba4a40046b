/*
 * Draws a full-width rounded banner that pairs an audio button with a title. The caller owns the
 * player state and the button state and receives taps through onClick, so the banner keeps no
 * state of its own. The three previews each hold a local boolean that the click flips. They map it
 * to PLAYING or NONE so toggling can be watched with long and short titles.
 */
package com.telsarex.onyourown.ui.student.donation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.theme.montserrat
import com.telsarex.onyourown.ui.student.common.ButtonState
import com.telsarex.onyourown.ui.student.common.components.AudioButton
import com.telsarex.onyourownui.student.R

/**
 * Banner that displays Title text and audio button.
 */
@Composable
fun AudioBanner(
    modifier: Modifier = Modifier,
    title: String,
    audioPlayerState: AudioPlayer.State,
    audioButtonState: ButtonState,
    onClick: () -> Unit,
) {
    // Colors and dimensions all come from resources, so the look can change without editing this
    // layout.
    val backgroundColor = colorResource(R.color.audio_banner_background)
    val borderColor = colorResource(R.color.audio_banner_border)
    // The caller's modifier comes first, then fillMaxWidth. The same corner radius is used for the
    // border, the fill and the clip, so all three follow one outline and no content bleeds past
    // the rounded corners.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .border(
                    width = dimensionResource(R.dimen.audio_banner_border_width),
                    color = borderColor,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.audio_banner_corner_radius)),
                ).background(
                    color = backgroundColor,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.audio_banner_corner_radius)),
                ).clip(shape = RoundedCornerShape(dimensionResource(R.dimen.audio_banner_corner_radius)))
    ) {
        // Padding sits on the Row inside the clipped Box, so it insets the content from the border
        // rather than growing the banner's outline.
        Row(
            modifier = Modifier.padding(
                horizontal = dimensionResource(R.dimen.audio_banner_padding_horizontal),
                vertical = dimensionResource(R.dimen.audio_banner_padding_vertical),
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A fixed-size slot centers the button, so the title always starts at the same offset
            // whatever size the button draws at.
            Box(modifier = Modifier.size(dimensionResource(R.dimen.audio_banner_icon_size)), contentAlignment = Alignment.Center) {
                // All inputs pass straight through; the banner adds nothing to how the button
                // reacts.
                AudioButton(
                    audioPlayerState = audioPlayerState,
                    state = audioButtonState,
                    showClippy = true,
                    onClick = onClick,
                )
            }
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.audio_banner_content_spacing)))
            // The weight with fill = false lets the column take at most the width left after the
            // icon and spacer, yet shrink to its text. A long title such as "Fills an entire
            // school library with books" wraps there, while "Donate a book" stays only as wide as
            // its words.
            Column(
                modifier = Modifier
                    .weight(1f, fill = false),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // Text sizes are read as dp dimensions and their raw number reused as sp, so a
                // 16dp resource gives 16.sp.
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = dimensionResource(R.dimen.text_size_body).value.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = montserrat,
                    letterSpacing = 0.sp,
                    lineHeight = dimensionResource(R.dimen.line_height_body).value.sp,
                )
            }
        }
    }
}

@PreviewConfigurations
@Composable
private fun PreviewSimpleAudioBanner() {
    // Remembered so the toggle survives recomposition; the trailing lambda flips it on each tap.
    var playing by remember {
        mutableStateOf(false)
    }

    // Padding and top-start alignment leave room around the banner so its border and corners can
    // be seen in the preview.
    Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
        AudioBanner(
            title = "Fills an entire school library with books",
            audioPlayerState = if (playing) AudioPlayer.State.PLAYING else AudioPlayer.State.NONE,
            audioButtonState = ButtonState.DEFAULT,
        ) { playing = !playing }
    }
}

/**
 * Same wiring as the first preview, with a short title that does not fill the available width.
 */
@PreviewConfigurations
@Composable
private fun PreviewShortTitleAudioBanner() {
    var playing by remember {
        mutableStateOf(false)
    }

    Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
        AudioBanner(
            title = "Donate a book",
            audioPlayerState = if (playing) AudioPlayer.State.PLAYING else AudioPlayer.State.NONE,
            audioButtonState = ButtonState.DEFAULT,
        ) { playing = !playing }
    }
}

/**
 * Same wiring again, with a different short title.
 */
@PreviewConfigurations
@Composable
private fun PreviewSubtitleAudioBanner() {
    var playing by remember {
        mutableStateOf(false)
    }

    Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
        AudioBanner(
            title = "Donate your stars",
            audioPlayerState = if (playing) AudioPlayer.State.PLAYING else AudioPlayer.State.NONE,
            audioButtonState = ButtonState.DEFAULT,
        ) { playing = !playing }
    }
}
