package com.telsarex.onyourown.ui.student.common.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import com.telsarex.onyourown.ui.student.login.common.components.LoginButtonAnimationConstants

/**
 * The press and tap scale animations of the student buttons: the same as the sign-in buttons'.
 */
object ButtonAnimationConstants {
    suspend fun buttonPressedAnimation(isPressed: Boolean, animatable: Animatable<Float, AnimationVector1D>) =
        LoginButtonAnimationConstants.loginButtonPressedAnimation(isPressed, animatable)

    suspend fun buttonTappedAnimation(animatable: Animatable<Float, AnimationVector1D>) =
        LoginButtonAnimationConstants.loginButtonTappedAnimation(animatable)
}
