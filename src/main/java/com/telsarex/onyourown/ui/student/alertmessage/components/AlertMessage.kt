/*
 * Shows a popup card for an alert message, with a mascot image that overlaps the card's top edge.
 * AlertMessage stacks two layers in a Box: the card from AlertMessageMain is pushed down by half
 * the mascot's height, and the mascot row is drawn over it. The card has a close button, the
 * message section, a dashed divider, and a row with an optional audio button and an OK button. The
 * close and OK buttons both call onMessageClosed. AlertMessageMessageSection picks its content
 * from the alert's flags and its imageType.
 */
package com.telsarex.onyourown.ui.student.alertmessage.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.student.model.explorezone.AlertMessage
import com.telsarex.onyourown.ui.student.alertmessage.components.AudioButton
import com.telsarex.onyourown.ui.student.alertmessage.components.OkButton
import com.telsarex.onyourown.ui.student.alertmessage.components.PopupCloseButton
import com.telsarex.onyourown.ui.student.alertmessage.components.getStarsImageContentDescriptionId
import com.telsarex.onyourown.ui.student.alertmessage.components.getStarsImageResource
import com.telsarex.onyourown.ui.common.component.DashedDivider
import com.telsarex.onyourown.ui.common.extension.HtmlText
import com.telsarex.onyourown.ui.common.audio.AudioPlayer

/**
 * The callbacks and the player state are passed down to AlertMessageMain unchanged, and the
 * popup's fixed width comes from a dimension resource.
 */
@Composable
fun AlertMessage(
    alertMessage: AlertMessage,
    audioPlayerState: AudioPlayer.State,
    onMessageClosed: () -> Unit,
    onAudioClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .width(width = dimensionResource(id = R.dimen.explore_zone_popup_width))
            .testTag("AlertMessage"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Read once so the spacer and the mascot use the same size, which keeps the overlap at
        // exactly half the mascot. For example, an 80dp mascot gives a 40dp spacer.
        val mascotSize = dimensionResource(id = R.dimen.foundations_explore_zone_mascot_size)
        // Box draws later children on top, so the mascot column, declared second, is painted over
        // the card.
        Box(contentAlignment = Alignment.TopStart) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The card starts halfway down the mascot, so the mascot's lower half covers the
                // card's top edge.
                Spacer(modifier = Modifier.height(mascotSize / 2))
                AlertMessageMain(
                    alertMessage = alertMessage,
                    audioPlayerState = audioPlayerState,
                    onMessageClosed = onMessageClosed,
                    onAudioClicked = onAudioClicked
                )
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AlertMessageMascot(mascotSize = mascotSize)
            }
        }
    }
}

@Composable
fun AlertMessageMain(
    alertMessage: AlertMessage,
    audioPlayerState: AudioPlayer.State,
    onMessageClosed: () -> Unit,
    onAudioClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorResource(R.color.explore_zone_pop_up_background),
                shape = RoundedCornerShape(16.dp)
            )
            .padding(8.dp)
            .testTag("AlertMessage"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The weighted spacer takes all the free width, which pushes the close button to the
            // end of the row.
            Spacer(modifier = Modifier.weight(weight = 1f))
            PopupCloseButton(onClick = onMessageClosed)
        }
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            AlertMessageMessageSection(alertMessage = alertMessage)
        }
        // Separates the message content from the action buttons below it.
        DashedDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp),
            color = colorResource(id = R.color.explore_zone_pop_up_line_break)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The audio button appears only when the alert has audio. The weighted spacer after it
            // keeps the OK button at the end of the row either way.
            if (alertMessage.hasAudio()) {
                AudioButton(audioPlayerState = audioPlayerState, onClick = onAudioClicked)
            }
            Spacer(modifier = Modifier.weight(weight = 1f))
            // Both OK and the close button call the same callback, so either one dismisses the
            // popup.
            OkButton(
                text = stringResource(R.string.explore_zone_ok_button),
                onClick = onMessageClosed
            )
        }
    }
}

@Composable
fun AlertMessageMascot(mascotSize: Dp) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Equal weights on both sides of the fixed-size image center it horizontally.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            modifier = Modifier.size(mascotSize),
            painter = painterResource(id = R.drawable.foundations_full_mascot),
            contentDescription = null
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
fun AlertMessageMessageSection(alertMessage: AlertMessage) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column {
            // Text and image are checked separately, so an alert may show text, image, both or
            // neither.
            if (alertMessage.showText()) {
                // The arguments are passed by position, so they must follow HtmlText's parameter
                // order.
                HtmlText(
                    alertMessage.text,
                    14.sp,
                    colorResource(id = R.color.explore_zone_pop_up_text),
                    Modifier.padding(16.dp),
                    1
                )
            }
            if (alertMessage.showImage()) {
                Column {
                    // The description is set through semantics instead of contentDescription. With
                    // mergeDescendants, the image is read as one accessible node.
                    Image(
                        painter = painterResource(id = R.drawable.foundations_stars_vault),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .semantics(mergeDescendants = true) {
                                contentDescription = "Stars Vault"
                            }
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // When no stars resource exists for imageType, this whole row and the spacer
                    // after it are skipped. The vault image above still shows.
                    getStarsImageResource(alertMessage.imageType)?.let { starsImageResource ->
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The three weights of 2 split the row into thirds, so the stars image
                            // gets the middle third. In a 300dp row, each part is 100dp.
                            Spacer(modifier = Modifier.weight(2f))
                            // The string is resolved here because stringResource is composable and
                            // cannot be called inside the non-composable semantics block below.
                            val description = stringResource(
                                getStarsImageContentDescriptionId(alertMessage.imageType)
                            )
                            Image(
                                painter = painterResource(id = starsImageResource),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(2f)
                                    .semantics(mergeDescendants = true) {
                                        contentDescription = description
                                    },
                                contentScale = ContentScale.Fit
                            )
                            Spacer(modifier = Modifier.weight(2f))
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        }
    }
}
