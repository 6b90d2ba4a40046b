/*
 * Three functions each set a ComposeView's content from the fragment's data and states. Each reads
 * MutableState.value inside setContent, so the composition recomposes when the fragment changes a
 * state; the content is never set again. The card grid looks up each cause's states by donationId.
 * A cause with no entry shows AudioPlayer.State.NONE and ButtonState.DEFAULT.
 */
package com.telsarex.onyourown.student.donation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import com.telsarex.onyourown.R
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.student.common.ButtonState
import com.telsarex.onyourown.ui.student.donation.components.AudioBanner
import com.telsarex.onyourown.ui.student.donation.components.AudioBannerHeader

/*
 * DonationFragment's Compose parts, set on the ComposeViews of its XML layout: the header with its
 * instruction audio, the grid of causes, and the thank-you overlay. The states are the fragment's,
 * so its audio playback shows in the buttons.
 */

fun setDonationHeaderContent(
    view: ComposeView,
    header: String?,
    instruction: String?,
    audioPlayerState: MutableState<AudioPlayer.State>,
    audioButtonState: MutableState<ButtonState>,
    onAudioClick: () -> Unit
) {
    // Null header or instruction text shows as an empty string.
    view.setContent {
        AudioBannerHeader(
            title = header ?: "",
            subtitle = instruction ?: "",
            audioPlayerState = audioPlayerState.value,
            audioButtonState = audioButtonState.value,
            onClick = onAudioClick
        )
    }
}

/** A cause the student cannot afford is dimmed; a tap still opens the "not enough stars" message. */
fun setDonationCardsGridContent(
    view: ComposeView,
    items: List<DonationItemBean>,
    availableStars: Int,
    audioPlayerStates: Map<String, MutableState<AudioPlayer.State>>,
    audioButtonStates: Map<String, MutableState<ButtonState>>,
    onCardClick: (DonationItemBean) -> Unit,
    onCardAudioClick: (DonationItemBean) -> Unit
) {
    view.setContent {
        // Fits as many columns as allow at least 240dp each. For example, a 600dp-wide view loses
        // 32dp to padding. The remaining 568dp holds two columns once the 16dp spacing is counted.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = 240.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            modifier = Modifier.padding(16.dp)
        ) {
            // Each card is built from one DonationItemBean, with its price compared to the stars
            // passed in.
            items(items) { item ->
                Column(
                    modifier = Modifier
                        .alpha(if (item.price <= availableStars) 1f else 0.5f)
                        .clickable { onCardClick(item) },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    AudioBanner(
                        modifier = Modifier.fillMaxWidth(),
                        title = item.description ?: "",
                        audioPlayerState = audioPlayerStates[item.donationId]?.value ?: AudioPlayer.State.NONE,
                        audioButtonState = audioButtonStates[item.donationId]?.value ?: ButtonState.DEFAULT,
                        onClick = { onCardAudioClick(item) }
                    )
                    // The price is formatted into the donation_card_price string resource.
                    Text(stringResource(R.string.donation_card_price, item.price), modifier = Modifier.padding(top = 8.dp))
                }
            }
        }
    }
}

fun setDonationSuccessContent(
    view: ComposeView,
    messageHtml: String?,
    audioPlayerState: MutableState<AudioPlayer.State>,
    onAudioClick: () -> Unit,
    onClose: () -> Unit
) {
    view.setContent {
        Column(modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            AudioBanner(
                title = HtmlCompat.fromHtml(messageHtml ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString(),
                audioPlayerState = audioPlayerState.value,
                audioButtonState = ButtonState.DEFAULT,
                onClick = onAudioClick
            )
            // What closing does is left to the fragment's onClose.
            Button(onClick = onClose, modifier = Modifier.padding(top = 16.dp)) {
                Text(stringResource(R.string.donation_done))
            }
        }
    }
}
