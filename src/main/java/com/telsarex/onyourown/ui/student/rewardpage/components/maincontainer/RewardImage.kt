/*
 * Shows a localized reward image centered in a full-width row, with a one-time pop when it first
 * composes. A remembered Animatable holds the scale. A LaunchedEffect animates that scale from 1
 * to 2 and back using the shared reward-page spec. The graphics layer reads the value on each
 * frame.
 */
package com.telsarex.onyourown.ui.student.rewardpage.components.maincontainer

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import com.telsarex.onyourown.ui.common.component.LocalizedImage
import com.telsarex.onyourown.ui.student.rewardpage.components.rewardPageImageAnimationSpec
import com.telsarex.onyourownui.student.R

@Composable
fun RewardImage(
    modifier: Modifier = Modifier,
    @DrawableRes imageId: Int,
    @StringRes contentDescriptionId: Int? = null
) {
    // A constant key means a new imageId does not replay the pop; it replays only when the image
    // leaves and re-enters composition.
    val animationKey = "animationKey"
    val scaleAnimation = remember { Animatable(1f) }

// Runs once when the image enters composition: grows the image, then shrinks it back.
    LaunchedEffect(key1 = animationKey) {
        // animateTo suspends until it finishes, so the shrink starts only after the grow
        // completes.
        scaleAnimation.animateTo(2f, rewardPageImageAnimationSpec())
        scaleAnimation.animateTo(1f, rewardPageImageAnimationSpec())
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .testTag("rewardImage"),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        LocalizedImage(
            modifier = Modifier.fillMaxSize()
                .graphicsLayer {
                    // Scaling happens in the draw layer about the default center origin, so the
                    // row's layout does not change.
                    scaleX = scaleAnimation.value
                    scaleY = scaleAnimation.value
                },
            imageId = imageId,
            contentDescriptionId = contentDescriptionId
        )

    }
}

@Preview(showBackground = true)
@Composable
private fun RewardImagePreview() {
    RewardImage(imageId = R.drawable.reward_page_tier11)
}
