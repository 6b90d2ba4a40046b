/*
 * Draws a square button with a bordered circle and a bottom shadow, whose colors, shadow and icon
 * follow a login button state. One interaction source is shared by the click handler and the press
 * tracking, so holding the button drives a press animation. A tap that arrives while no press is
 * held sets a flag that launches a separate tap animation. Both animations write to one
 * Animatable, which stretches the width and squeezes the height.
 */
package com.telsarex.onyourown.ui.student.login.common.components

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp

import com.telsarex.onyourown.ui.common.extension.borderedCircleWithBottomShadow
import com.telsarex.onyourown.ui.student.login.common.LoginButtonState
import com.telsarex.onyourownui.student.R

@Composable
fun LoginCircularButton(
    modifier: Modifier = Modifier,
    description: String?,
    onClick: () -> Unit,
    state: LoginButtonState,
    borderColor: Color,
    borderWidth: Dp,
    backgroundColor: Color,
    bottomShadowHeight: Dp,
    buttonIcon: Painter,
    buttonIconWidth: Float,
) {
    val interactionSource: MutableInteractionSource = remember {
        MutableInteractionSource()
    }

    val buttonPressedDown: Boolean by interactionSource.collectIsPressedAsState()
    var performButtonTapAnimation: Boolean by remember { mutableStateOf(false) }
    // Starts at 1f so the button is undistorted until an animation changes the value.
    val scaleAnimation = remember { Animatable(initialValue = 1f) }

    // Keyed on the press flag, so each press or release cancels the running effect and starts a
    // new one.
    LaunchedEffect(buttonPressedDown) {
        LoginButtonAnimationConstants.loginButtonPressedAnimation(buttonPressedDown, scaleAnimation)
    }

    LaunchedEffect(performButtonTapAnimation) {
        if (performButtonTapAnimation) {
            LoginButtonAnimationConstants.loginButtonTappedAnimation(scaleAnimation)
        }
        // Clears the flag after the tap animation call returns, so the next tap changes the key
        // and launches the effect again.
        performButtonTapAnimation = false
    }

    Box(
        modifier = modifier
            .aspectRatio(1f)
            .graphicsLayer {
                scaleX = scaleAnimation.value
                // The reciprocal keeps the area roughly constant: a value of 1.1 gives scaleY of
                // about 0.91.
                scaleY = 1f / scaleAnimation.value
            }
            .borderedCircleWithBottomShadow(
                borderColor = getLoginButtonBorderColor(state, borderColor),
                borderWidth = borderWidth,
                backgroundColor = getLoginButtonBackgroundColor(state, backgroundColor),
                bottomShadowHeight = getLoginButtonBottomShadowHeight(state, buttonPressedDown, bottomShadowHeight)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = remember(buttonPressedDown, performButtonTapAnimation, state, onClick) {
                    {
                        // The tap animation runs only when the button is not currently shown as
                        // pressed, so it never overlaps the press animation.
                        if (!buttonPressedDown) {
                            performButtonTapAnimation = true
                        }
                        // Loading or disabled buttons still animate on tap, but only the default
                        // state calls onClick.
                        if (state.isDefault) {
                            onClick()
                        }
                    }
                },
            )
            .semantics(
                mergeDescendants = true,
                properties = remember<SemanticsPropertyReceiver.() -> Unit>(description) {
                    {
                        // A null description becomes an empty content description, and
                        // mergeDescendants folds the icon into this node.
                        contentDescription = description ?: ""
                    }
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // A loading button keeps the default tint unless it is also disabled.
        val iconTintColor = colorResource(id = if (state.isDisabled) R.color.login_button_disabled_icon else R.color.login_button_default_icon)

        if (state.isLoading) {
            LoginLoadingIcon(
                modifier = Modifier.fillMaxSize(buttonIconWidth),
                color = iconTintColor
            )
        } else {
            // The icon needs no description of its own because the Box semantics already carry it.
            Image(
                painter = buttonIcon,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(buttonIconWidth),
                colorFilter = ColorFilter.tint(iconTintColor)
            )
        }
    }
}
