/*
 * Draws the login loading image with a tint color and spins it without end, one full turn per
 * second at constant speed, so it reads as a busy indicator.
 */
package com.telsarex.onyourown.ui.student.login.common.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.telsarex.onyourownui.student.R

@Composable
fun LoginLoadingIcon(
    modifier: Modifier = Modifier,
    color: Color = colorResource(id = R.color.login_loading_icon)
) {
    // The transition is remembered, so recomposition keeps the running animation rather than
    // restarting it from zero.
    val infiniteTransition = rememberInfiniteTransition(label = "rotationAnimation")

    // Linear easing with Restart means the angle climbs evenly and jumps from 360 back to 0, which
    // looks the same, so there is no pause or slowdown; at 250 ms, for example, the angle is 90
    // degrees.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation"
    )

    Image(painter = painterResource(id = R.drawable.login_button_loading_icon),
        contentDescription = stringResource(id = R.string.login_loading_icon_description),
        modifier = modifier.graphicsLayer { rotationZ = rotation },
        colorFilter = ColorFilter.tint(color))
}
