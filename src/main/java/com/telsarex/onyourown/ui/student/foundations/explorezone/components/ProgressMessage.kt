/*
 * Shows a progress message as a rounded pill with an optional audio button and optional one-line
 * HTML text. What appears depends on the message's hasAudio and showText. Audio playback state and
 * clicks pass straight through to AudioButton. The composable keeps no state, and 8dp spacers pad
 * both ends.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.student.model.explorezone.ProgressMessage
import com.telsarex.onyourown.ui.student.alertmessage.components.AudioButton
import com.telsarex.onyourown.ui.common.extension.HtmlText
import com.telsarex.onyourown.ui.common.audio.AudioPlayer

@Composable
fun ProgressMessage(
    progressMessage: ProgressMessage,
    audioPlayerState: AudioPlayer.State,
    onAudioClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The background is applied before the padding, so the padding sits inside the coloured pill.
    // The test tag lets UI tests find the row.
    Row(
        modifier = modifier
            .background(
                colorResource(R.color.explore_zone_pop_up_background),
                RoundedCornerShape(8.dp)
            )
            .padding(dimensionResource(R.dimen.explore_zone_progress_box_padding))
            .testTag("ProgressMessage"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Spacer(modifier = Modifier.width(8.dp))

        if (progressMessage.hasAudio()) {
            AudioButton(
                audioPlayerState,
                onAudioClicked
            )
        }

        // The 16dp gap appears only when both the audio button and the text are shown, so a lone
        // item gets no extra space.
        if ((progressMessage.hasAudio()) && progressMessage.showText()) {
            Spacer(modifier = Modifier.width(16.dp))
        }

        if (progressMessage.showText()) {
            // Long text is cut to one line at a fixed 14sp.
            HtmlText(
                progressMessage.text,
                14.sp,
                colorResource(R.color.explore_zone_pop_up_text),
                maxLines = 1
            )
        }

        // This trailing spacer matches the leading 8dp one, so the content stays evenly inset.
        Spacer(modifier = Modifier.width(8.dp))
    }
}
