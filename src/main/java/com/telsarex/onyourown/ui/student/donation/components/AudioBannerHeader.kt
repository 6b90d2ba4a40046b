package com.telsarex.onyourown.ui.student.donation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.theme.montserrat
import com.telsarex.onyourown.ui.student.common.ButtonState
import com.telsarex.onyourown.ui.student.common.components.AudioButton
import com.telsarex.onyourownui.student.R

/**
 * Audio banner header that displays a title, optional subtitle, and an audio button.
 * 
 * The title and subtitle are displayed with white, semi-bold Montserrat text.
 * 
 * @param modifier The modifier to be applied to the layout
 * @param title The primary title text displayed in white at h1 text size
 * @param subtitle Optional secondary text displayed below the title in white at body text size
 * @param audioPlayerState The current state of the audio player
 * @param audioButtonState The state of the audio button
 * @param onClick Callback invoked when the audio button is clicked
 */
@Composable
fun AudioBannerHeader(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    audioPlayerState: AudioPlayer.State,
    audioButtonState: ButtonState,
    onClick: () -> Unit,
) {
    // Get colors from resources
    val borderColor = colorResource(R.color.audio_banner_border)
    val backgroundColor = colorResource(R.color.audio_banner_background)
    
    // Rounded corner shape for the outer container
    val outerShape = RoundedCornerShape(dimensionResource(R.dimen.audio_banner_corner_radius))
    
    // Title text metrics taken from dimension resources
    val titleFontSize = dimensionResource(R.dimen.text_size_h1).value.sp
    // The dimen is read as dp, but its number is reused as sp (a 24dp resource becomes 24.sp), so
    // the title text follows the user's font scale.
    val titleLineHeight = dimensionResource(R.dimen.line_height_h1).value.sp
    
    // Order matters: border comes first so its stroke is drawn over the background, and clip comes
    // last so it only trims the Row content to the same rounded shape.
    Box(
        modifier = modifier
            .border(
                width = dimensionResource(R.dimen.audio_banner_border_width),
                color = borderColor,
                shape = outerShape,
            )
            .background(
                color = backgroundColor,
                shape = outerShape,
            )
            .clip(outerShape),
        contentAlignment = Alignment.TopStart,
    ) {
        // The padding sits inside the clipped box, so the button and text stay inset from the
        // border on every side.
        Row(
            modifier = Modifier.padding(
                horizontal = dimensionResource(R.dimen.audio_banner_padding_horizontal),
                vertical = dimensionResource(R.dimen.audio_banner_padding_vertical),
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Audio button using the existing AudioButton component
            Box(
                modifier = Modifier.size(dimensionResource(R.dimen.audio_banner_icon_size)),
                contentAlignment = Alignment.Center,
            ) {
                // Recording permission is always passed as true here, whatever the caller's
                // context. Playback state and button state come straight from the caller.
                AudioButton(
                    audioPlayerState = audioPlayerState,
                    state = audioButtonState,
                    isStudentAudioRecordingAllowed = true,
                    onClick = onClick,
                )
            }
            
            // This is the only horizontal gap between the button and the text column. The Row
            // itself adds no spacing.
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.audio_banner_content_spacing)))
            
            // Title and optional subtitle column
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Center,
            ) {
                // Primary title text at h1 size
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = titleFontSize,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = montserrat,
                    letterSpacing = 0.sp,
                    lineHeight = titleLineHeight,
                    softWrap = true,
                )
                
                // Optional secondary text at body size
                if (subtitle.isNotEmpty()) {
                    // An empty subtitle skips this Text entirely, so it reserves no blank line
                    // below the title.
                    Text(
                        text = subtitle,
                        color = Color.White,
                        fontSize = dimensionResource(R.dimen.text_size_body).value.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = montserrat,
                        letterSpacing = 0.sp,
                        lineHeight = dimensionResource(R.dimen.line_height_body).value.sp,
                        softWrap = true,
                    )
                }
            }
        }
    }
}

@Composable
@Preview
private fun PreviewSubtitleAudioBanner() {
    // Create a mutable state for the preview to interact with
    var isPlaying by remember { mutableStateOf(false) }
    
    Box(modifier = Modifier.padding(16.dp)) {
        // Each click flips between PLAYING and NONE so both button looks can be checked. The
        // button state stays DEFAULT throughout.
        AudioBannerHeader(
            title = "Donate your stars",
            subtitle = "Help those in need by donating your stars to the cause",
            audioPlayerState = if (isPlaying) AudioPlayer.State.PLAYING else AudioPlayer.State.NONE,
            audioButtonState = ButtonState.DEFAULT,
            onClick = { isPlaying = !isPlaying }
        )
    }
}
