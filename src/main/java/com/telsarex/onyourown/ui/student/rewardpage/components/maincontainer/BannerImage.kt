/*
 * Draws a full-width banner of fixed height with a localized image centred in it, and can play a
 * one-time shrink-and-grow animation. A remembered Animatable holds the scale, a LaunchedEffect
 * drives it, and the image's graphicsLayer reads it, so only the drawing changes, not the layout.
 */
package com.telsarex.onyourown.ui.student.rewardpage.components.maincontainer

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import com.telsarex.onyourown.ui.common.component.LocalizedImage
import com.telsarex.onyourown.ui.student.rewardpage.components.rewardPageImageAnimationSpec
import com.telsarex.onyourownui.student.R

/**
 * At the top of the Reward page UI, we display a banner image which is fixed in size and, when
 * [showAnimations] is set, animates a scale effect.
 */
@Composable
fun BannerImage(
    modifier: Modifier = Modifier,
    @DrawableRes imageId: Int,
    @StringRes contentDescriptionId: Int?,
    showAnimations: Boolean = false,
) {
    // Starts at 1f, which is full size, and remember keeps its progress across recompositions.
    val scaleAnimation = remember { Animatable(1f) }
    // The key is a constant, so the effect runs once when the banner enters composition; a later
    // change to showAnimations neither starts nor cancels the animation.
    LaunchedEffect(key1 = "animationKey") {
        if (!showAnimations) {
            return@LaunchedEffect
        }
        // animateTo suspends until it finishes, so the image first shrinks to a quarter of its
        // size and only then grows back to 1f.
        scaleAnimation.animateTo(0.25f, animationSpec = rewardPageImageAnimationSpec())
        scaleAnimation.animateTo(1f, animationSpec = rewardPageImageAnimationSpec())
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.reward_page_banner_image_height))
            .testTag("bannerImage"),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        LocalizedImage(
            modifier = modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Reading the value inside this lambda updates the draw layer each frame
                    // without recomposing the Row.
                    scaleX = scaleAnimation.value
                    scaleY = scaleAnimation.value
                },
            imageId = imageId,
            contentDescriptionId = contentDescriptionId
        )

    }
}

@Preview
@Composable
private fun BannerImagePreview() {
    // Leaves showAnimations at its default of false, so the preview shows the image at full scale.
    BannerImage(imageId = R.drawable.reward_page_reward_success_1, contentDescriptionId = null)
}
