/*
 * Composable popup controls. There are two 40dp circular icon buttons (close and audio play/pause)
 * and a rounded text button, plus lookups that turn a popup image key string into a stars drawable
 * and its content description. The components keep no state: callers pass the click handler and,
 * for the audio button, the current AudioPlayer.State. The audio button's icon and colors are
 * picked from that state through the two private color helpers.
 */
package com.telsarex.onyourown.ui.student.alertmessage.components

import androidx.annotation.ColorRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.telsarex.onyourown.R
import com.telsarex.onyourown.ui.common.audio.AudioPlayer

@Composable
fun PopupCloseButton(onClick: () -> Unit) {
    val buttonSize = 40.dp
    val closeDescription = stringResource(R.string.close_content_description)
    // Half of the 40dp size gives 20dp corners, so the box is a full circle. The same shape is
    // passed to shadow, border and background so all three line up.
    val buttonShape = RoundedCornerShape(buttonSize / 2)
    Box(
        modifier = Modifier
            .size(buttonSize)
            .shadow(elevation = 4.dp, shape = buttonShape)
            .clickable { onClick() }
            .semantics(mergeDescendants = true) { contentDescription = closeDescription }
    ) {
        // Border is drawn first, then the fill, and the 6dp padding insets the vector inside that
        // ring. The tint reuses the border color so the icon matches the ring.
        Image(
            painter = painterResource(R.drawable.close_button_vector),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .border(
                    width = 2.dp,
                    color = colorResource(R.color.explore_zone_pop_up_close_button_border),
                    shape = buttonShape
                )
                .background(
                    color = colorResource(R.color.explore_zone_pop_up_close_button_background),
                    shape = buttonShape
                )
                .padding(6.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.explore_zone_pop_up_close_button_border))
        )
    }
}

@Composable
fun AudioButton(
    audioPlayerState: AudioPlayer.State,
    onClick: () -> Unit
) {
    val buttonSize = 40.dp
    val buttonShape = RoundedCornerShape(buttonSize / 2)
    Box(
        modifier = Modifier
            .size(buttonSize)
            .shadow(elevation = 4.dp, shape = buttonShape)
            .clickable { onClick() }
    ) {
        // Only PLAYING counts as playing. Every other state shows the play icon and the idle
        // colors.
        val isPlaying = audioPlayerState == AudioPlayer.State.PLAYING
        val imageModifier = Modifier
            .fillMaxSize()
            .border(
                width = 2.dp,
                color = colorResource(id = getAudioButtonBorderColorId(isPlaying)),
                shape = buttonShape
            )
            .background(
                color = colorResource(id = getAudioButtonBgColorId(isPlaying)),
                shape = buttonShape
            )
            .padding(6.dp)
        val painter = painterResource(id = if (isPlaying) R.drawable.pause_button_vector else R.drawable.play_button_vector)
        // The tint uses the same resource as the border, so icon and ring change color together
        // when playback starts or stops.
        val colorFilter = ColorFilter.tint(colorResource(id = getAudioButtonBorderColorId(isPlaying)))
        Image(
            painter = painter,
            contentDescription = stringResource(R.string.play_audio_content_description),
            modifier = imageModifier,
            colorFilter = colorFilter
        )
    }
}

@Composable
fun OkButton(
    text: String,
    onClick: () -> Unit
) {
    val buttonSize = 40.dp
    val buttonShape = RoundedCornerShape(buttonSize / 2)
    // Height is fixed at 40dp while width follows the text plus 16dp on each side. The 20dp
    // corners therefore give rounded ends at any width, and the text label doubles as the merged
    // content description.
    Column(
        modifier = Modifier
            .height(buttonSize)
            .shadow(elevation = 4.dp, shape = buttonShape)
            .border(
                width = 2.dp,
                color = colorResource(R.color.explore_zone_pop_up_text_button_border),
                shape = buttonShape
            )
            .background(
                color = colorResource(R.color.explore_zone_pop_up_text_button_background),
                shape = buttonShape
            )
            .padding(horizontal = 16.dp)
            .clickable { onClick() }
            .semantics(mergeDescendants = true) { contentDescription = text },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            color = colorResource(R.color.explore_zone_pop_up_text_button_text)
        )
    }
}

/**
 * Maps the six known keys to drawables and returns null for any other key, so a caller can check
 * for null before showing an image. For example, "stars50" yields R.drawable.stars50 and "stars20"
 * yields null.
 */
fun getStarsImageResource(popUpImage: String): Int? {
    return when (popUpImage) {
        "stars10" -> R.drawable.stars10
        "stars50" -> R.drawable.stars50
        "stars100" -> R.drawable.stars100
        "stars200" -> R.drawable.stars200
        "stars300" -> R.drawable.stars300
        "stars500" -> R.drawable.stars500
        else -> null
    }
}

/**
 * Unlike the drawable lookup, this never returns null. "stars10" and every unknown key fall
 * through to the 10-stars description.
 */
fun getStarsImageContentDescriptionId(popUpImage: String): Int {
    return when (popUpImage) {
        "stars50" -> R.string.explore_zone_stars_50
        "stars100" -> R.string.explore_zone_stars_100
        "stars200" -> R.string.explore_zone_stars_200
        "stars300" -> R.string.explore_zone_stars_300
        "stars500" -> R.string.explore_zone_stars_500
        else -> R.string.explore_zone_stars_10
    }
}

/**
 * When not playing, the audio button uses the close button's background resource, so the two idle
 * buttons share one look.
 */
@ColorRes
private fun getAudioButtonBgColorId(isPlaying: Boolean): Int {
    return if (isPlaying) R.color.explore_zone_pop_up_close_button_background_playing else R.color.explore_zone_pop_up_close_button_background
}

/**
 * Feeds both the audio button's border and its icon tint, with the close button's border color as
 * the idle value.
 */
@ColorRes
private fun getAudioButtonBorderColorId(isPlaying: Boolean): Int {
    return if (isPlaying) R.color.explore_zone_pop_up_close_button_border_playing else R.color.explore_zone_pop_up_close_button_border
}
