/*
 * Renders a tappable rounded rectangle with a border and a bottom shadow, animates its scale on
 * press and tap, and only forwards clicks while the ButtonState is default. A single
 * MutableInteractionSource is shared by the clickable modifier and collectIsPressedAsState, so one
 * pressed flag drives the press animation, the shadow height and the click callback. A click
 * raises a flag that a LaunchedEffect turns into the tap animation and then clears. Loading or
 * disabled states swap in the disabled border and background colors from resources.
 */
package com.telsarex.onyourown.ui.student.common.components

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.telsarex.onyourown.ui.common.extension.borderedRoundedCornersWithBottomShadow
import com.telsarex.onyourown.ui.student.common.ButtonState
import com.telsarex.onyourownui.student.R

@Composable
fun RoundedRectButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    description: String? = null,
    state: ButtonState,
    borderColor: Color,
    borderWidth: Dp,
    backgroundColor: Color,
    cornerSize: Dp,
    bottomShadowHeight: Dp,
    content: @Composable () -> Unit,
    contentAlignment: Alignment = Alignment.Center,
) {
    // Button Tap Animation handling
    val interactionSource = remember { MutableInteractionSource() }
    // Reading this value during composition recomposes the button on each press change, which
    // refreshes the shadow height and the isPressed value captured by the click callbacks.
    val buttonPressedDown = interactionSource.collectIsPressedAsState()
    // Set by the click callback and consumed by the second LaunchedEffect, which resets it so the
    // next tap can set it again.
    val performButtonTapAnimation = remember { mutableStateOf(false) }
    // We set the inverse scale on the other dimension so the button's footprint remains the same
    val scaleAnimation = remember { Animatable(1f) }

    // Animate the button scale while it is pressed down or released.
    LaunchedEffect(buttonPressedDown.value) {
        // apply puts ButtonAnimationConstants in receiver scope so buttonPressedAnimation can be
        // called; a change of the pressed key cancels any running run of this effect and starts a
        // new one.
        ButtonAnimationConstants.apply {
            buttonPressedAnimation(buttonPressedDown.value, scaleAnimation)
        }
    }

    // Animate button tap animation.
    LaunchedEffect(performButtonTapAnimation.value) {
        // The effect also runs on first composition and again after the reset below, both times
        // with false, so this guard keeps the tap animation from playing then.
        if (performButtonTapAnimation.value) {
            ButtonAnimationConstants.apply {
                buttonTappedAnimation(scaleAnimation)
            }
        }
        // Reset this so it won't play on every new button pressed.
        performButtonTapAnimation.value = false
    }

    // Add the button size up-down scale animation to the modifier
    val modifierWithAnimation = modifier.graphicsLayer {
        scaleX = scaleAnimation.value * 1f
        // Taking the reciprocal keeps the product of both scales at 1; for example, an animation
        // value of 1.25 gives scaleX 1.25 and scaleY 0.8.
        scaleY = 1f / scaleAnimation.value
    }

    val buttonBorderColor = getButtonBorderColor(state = state, borderColor = borderColor)

    val buttonBackgroundColor = getButtonBackgroundColor(state = state, backgroundColor = backgroundColor)

    // The shadow drops to zero only while a default-state button is held, so a disabled or loading
    // button keeps its full shadow.
    val buttonBottomShadowHeight =
        getButtonBottomShadowHeight(state = state, isPressed = buttonPressedDown.value, defaultShadowHeight = bottomShadowHeight)

    Box(
        modifier =
            modifierWithAnimation
                .borderedRoundedCornersWithBottomShadow(
                    borderColor = buttonBorderColor,
                    borderWidth = borderWidth,
                    backgroundColor = buttonBackgroundColor,
                    cornerSize = cornerSize,
                    bottomShadowHeight = buttonBottomShadowHeight,
                ).commonClickable(
                    interactionSource = interactionSource,
                    state = state,
                    isPressed = buttonPressedDown.value,
                    performButtonTapAnimationCallback = {
                        performButtonTapAnimation.value = true
                    },
                    onClick = onClick,
                    onLongClick = onLongClick,
                ).semantics(mergeDescendants = true) {
                    // mergeDescendants folds the content's semantics into this node, so
                    // accessibility services treat the button and its content as one element.
                    this.contentDescription = description ?: ""
                },
        contentAlignment = contentAlignment,
    ) {
        content()
    }
}

/**
 * Indication is null, so there is no ripple; press feedback comes only from the scale animation
 * and the shadow change.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun Modifier.commonClickable(
    interactionSource: MutableInteractionSource,
    state: ButtonState,
    isPressed: Boolean,
    performButtonTapAnimationCallback: () -> Unit,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
): Modifier =
    if (onLongClick != null) {
        // combinedClickable is used only when a long-click handler is given; the long click, like
        // the click, fires only in the default state.
        val onClickedCallback =
            getOnClickedCallback(isPressed, state, performButtonTapAnimationCallback, onClick)
        this.combinedClickable(
            interactionSource = interactionSource,
            indication = null,
            onLongClick = {
                if (state.isDefault()) {
                    onLongClick()
                }
            },
            onClick = onClickedCallback,
        )
    } else {
        this.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick =
                getOnClickedCallback(isPressed, state, performButtonTapAnimationCallback, onClick),
        )
    }

/**
 * For example, pressed and default gives 0.dp, while pressed and loading gives
 * defaultShadowHeight.
 */
fun getButtonBottomShadowHeight(state: ButtonState, isPressed: Boolean, defaultShadowHeight: Dp): Dp =
    if (isPressed && state.isDefault()) {
        0.dp
    } else {
        defaultShadowHeight
    }

/**
 * The returned lambda captures isPressed from the composition that built it. It requests the tap
 * animation in any state, but calls onClick only in the default state, so a disabled button still
 * animates when tapped.
 */
fun getOnClickedCallback(
    isPressed: Boolean,
    state: ButtonState,
    performButtonTapAnimationCallback: () -> Unit,
    onClick: () -> Unit,
): () -> Unit =
    {
        if (!isPressed) {
            // Play the tap animation only when the button isn't held down;
            // while pressed, the press animation already runs,
            // so only one animation runs at a time.
            performButtonTapAnimationCallback()
        }
        // Perform the callback by client
        if (state.isDefault()) {
            onClick()
        }
    }

/**
 * colorResource must be read in composition, which is why this function is marked Composable.
 */
@Composable
fun getButtonBackgroundColor(state: ButtonState, backgroundColor: Color): Color {
    var newBackgroundColor = backgroundColor

    // Recolor the background if loading or disabled
    if (state.isLoading() || state.isDisabled()) {
        newBackgroundColor = colorResource(id = R.color.button_disabled_background)
    }

    return newBackgroundColor
}

/**
 * Uses the same loading-or-disabled rule as getButtonBackgroundColor, so the border and the
 * background always switch to their disabled colors together.
 */
@Composable
fun getButtonBorderColor(state: ButtonState, borderColor: Color): Color {
    var newBorderColor = borderColor

    // Recolor the border if loading or disabled
    if (state.isLoading() || state.isDisabled()) {
        newBorderColor = colorResource(id = R.color.button_disabled_border)
    }

    return newBorderColor
}
