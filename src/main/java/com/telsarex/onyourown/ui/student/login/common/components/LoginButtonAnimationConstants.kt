/*
 * Scale animations for login buttons that suspend on a caller-supplied Animatable: one follows a
 * press being held or released, the other plays a single tap pulse.
 */
package com.telsarex.onyourown.ui.student.login.common.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

object LoginButtonAnimationConstants {
    /**
     * A press grows the scale to 1.2 over 160 ms. A release snaps it back to 1 in 20 ms.
     */
    suspend fun loginButtonPressedAnimation(isPressed: Boolean, animatable: Animatable<Float, AnimationVector1D>) {
        if (isPressed) {
            animatable.animateTo(1.2f, tween(160, easing = FastOutSlowInEasing))
        } else {
            animatable.animateTo(1f, tween(20, easing = FastOutSlowInEasing))
        }
    }

    /**
     * Each animateTo suspends until it finishes, so the scale reaches 1.2 in 80 ms before
     * returning to 1.
     */
    suspend fun loginButtonTappedAnimation(animatable: Animatable<Float, AnimationVector1D>) {
        animatable.animateTo(1.2f, animationSpec = tween(80, easing = FastOutSlowInEasing))
        animatable.animateTo(1f, animationSpec = tween(20, easing = FastOutSlowInEasing))
    }
}
