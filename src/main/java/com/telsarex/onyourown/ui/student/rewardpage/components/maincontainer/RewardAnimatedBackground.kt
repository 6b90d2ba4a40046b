/*
 * Draws a full-screen reward background from three images: a burst that can spin and pulse, and
 * two star splashes on top of it. The first splash is drawn at quarter opacity. Two separate
 * infinite transitions drive the burst's rotation and scale independently. When showAnimations is
 * false, fixed values (0° and 1.0) leave the burst still.
 */
package com.telsarex.onyourown.ui.student.rewardpage.components.maincontainer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.telsarex.onyourownui.student.R

@Composable
fun RewardAnimatedBackground(showAnimations: Boolean = false) {
    // The transition is remembered even when animations are off; only the animateFloat call below
    // depends on the flag.
    val infiniteTransition = rememberInfiniteTransition(label = "rotationAnimation")

    val rotation = if (showAnimations) {
        // completes one full 360° turn at a constant speed every 20 seconds, in a loop
        infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(20000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "rotation"
        ).value
    } else {
        // Static angle used when animations are disabled.
        0f
    }

// `InfiniteTransition` hosts one or more infinitely-running animations.
// `.value` reads the current animated Float.
    val rotationTransition = rememberInfiniteTransition(label = "scaleAnimation")
    // Reverse mode makes the burst shrink linearly from 1.00 to 0.65 over 20 s, then grow back
    // over the next 20 s, so one pulse takes 40 s. Halfway down, at 10 s, the scale is 0.825.
    val scale = if (showAnimations) {
        rotationTransition.animateFloat(
            initialValue = 1.00f,
            targetValue = 0.65f,
            animationSpec = infiniteRepeatable(
                animation = tween(20000, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            ),
            label = "scale"
        ).value
    } else {
        1.0f
    }


    Image(
        painter = painterResource(R.drawable.reward_page_background_burst),
        contentDescription = null,
        contentScale = ContentScale.Fit,
        modifier = Modifier
            .fillMaxSize().graphicsLayer {
                // Scale and rotation are applied in the graphics layer, so the burst's layout size
                // stays full screen while it transforms about its center.
                scaleX = scale
                scaleY = scale
                rotationZ = rotation
                transformOrigin = TransformOrigin.Center
            }
    )
    // Crop fills the whole area and may cut the image's edges, unlike Fit on the burst, which
    // keeps the whole burst visible.
    Image(
        painter = painterResource(R.drawable.reward_page_background_star_splash),
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier.fillMaxSize(),
        alpha = 0.25f
    )
    Image(
        painter = painterResource(R.drawable.reward_page_background_star_splash_2),
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier.fillMaxSize()
    )
}
