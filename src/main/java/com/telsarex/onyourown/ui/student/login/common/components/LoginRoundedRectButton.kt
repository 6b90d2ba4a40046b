/*
 * Draws a login-screen button as a Box whose modifier chain adds a scale animation, a rounded
 * border with a bottom shadow, click handling and merged semantics, in that order. One
 * MutableInteractionSource is shared with the clickable modifier, so its press state drives the
 * pressed scale effect, removes the shadow while held and decides whether a click also plays the
 * tap animation. A click sets a remembered flag that a LaunchedEffect watches to play the tap
 * animation and then clear. LoginButtonState gates the button: only isDefault forwards clicks, and
 * loading or disabled swaps in resource colors.
 */
package com.telsarex.onyourown.ui.student.login.common.components

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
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
import com.telsarex.onyourown.ui.student.login.common.LoginButtonState
import com.telsarex.onyourownui.student.R

@Composable
fun LoginRoundedRectButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    description: String? = null,
    state: LoginButtonState,
    borderColor: Color,
    borderWidth: Dp,
    backgroundColor: Color,
    cornerSize: Dp,
    bottomShadowHeight: Dp,
    content: @Composable () -> Unit,
    contentAlignment: Alignment = Alignment.Center
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Updated by the clickable below through the shared interaction source, since no indication is
    // drawn to show the press.
    val isPressed by interactionSource.collectIsPressedAsState()
    val performButtonTapAnimation: MutableState<Boolean> = remember { mutableStateOf(false) }
    val scaleAnimation = remember { Animatable(1f) }

    // Scale controller
    LaunchedEffect(isPressed) {
        // Relaunches on every change of isPressed, so it runs both when a press starts and when it
        // ends.
        LoginButtonAnimationConstants.loginButtonPressedAnimation(isPressed, scaleAnimation)
    }
    // Keyed on the flag, so the effect runs again only when the value changes.
    LaunchedEffect(performButtonTapAnimation.value) {
        if (performButtonTapAnimation.value) {
            LoginButtonAnimationConstants.loginButtonTappedAnimation(scaleAnimation)
        }
        // Clearing the flag after the animation lets the next tap change the key from false to
        // true again; without it later taps would leave the key at true and no animation would
        // start.
        performButtonTapAnimation.value = false
    }

    // The scaleY factor is the inverse of scaleX, so widening flattens the button: an animation
    // value of 1.1 gives scaleX 1.1 and scaleY about 0.909.
    val modifierWithAnimations = modifier.graphicsLayer {
        scaleX = scaleAnimation.value * 1f
        scaleY = 1f / scaleAnimation.value
    }

    val modifierWithClipAndBorder = modifierWithAnimations.borderedRoundedCornersWithBottomShadow(
        borderColor = getLoginButtonBorderColor(state, borderColor),
        borderWidth = borderWidth,
        backgroundColor = getLoginButtonBackgroundColor(state, backgroundColor),
        cornerRadius = cornerSize,
        bottomShadowHeight = getLoginButtonBottomShadowHeight(
            state = state,
            isPressed = isPressed,
            bottomShadowHeight = bottomShadowHeight
        )
    )

    val modifierWithClickable = modifierWithClipAndBorder.loginClickable(
        interactionSource = interactionSource,
        state = state,
        isPressed = isPressed,
        performButtonTapAnimation = { performButtonTapAnimation.value = true },
        onClick = onClick,
        onLongClick = onLongClick
    )
    // Merging descendants makes the content read as one accessibility node; a null description
    // becomes an empty string.
    val finalModifier = modifierWithClickable.semantics(mergeDescendants = true) {
        this.contentDescription = description ?: ""
    }

    Box(
        modifier = finalModifier,
        contentAlignment = contentAlignment,
        content = { content() }
    )
}

// Uses combinedClickable when a long click handler is given, plain clickable otherwise
@OptIn(ExperimentalFoundationApi::class)
private fun Modifier.loginClickable(
    interactionSource: MutableInteractionSource,
    state: LoginButtonState,
    isPressed: Boolean,
    performButtonTapAnimation: () -> Unit,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)?
): Modifier {
    // A long-click handler only fires in the default state, like onClick.
    return if (onLongClick != null) {
        this.combinedClickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = getOnClickedCallback(
                isPressed = isPressed,
                state = state,
                performButtonTapAnimationCallback = performButtonTapAnimation,
                onClick = onClick
            ),
            onLongClick = { if (state.isDefault) onLongClick() }
        )
    } else {
        this.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = getOnClickedCallback(
                isPressed = isPressed,
                state = state,
                performButtonTapAnimationCallback = performButtonTapAnimation,
                onClick = onClick
            )
        )
    }
}

/**
 * With a 4.dp shadow, a pressed default button gets 0.dp and looks pushed down; a loading or
 * disabled button keeps 4.dp even while pressed.
 */
fun getLoginButtonBottomShadowHeight(state: LoginButtonState, isPressed: Boolean, bottomShadowHeight: Dp) =
    if (isPressed && state.isDefault) 0.dp else bottomShadowHeight

fun getOnClickedCallback(
       isPressed: Boolean,
       state: LoginButtonState,
       performButtonTapAnimationCallback: () -> Unit,
       onClick: () -> Unit): () -> Unit {
    // Reads the isPressed value captured when the lambda was built, not a live value. The tap
    // animation plays in every state, but onClick only runs when the state is default.
    return {
        if (!isPressed) performButtonTapAnimationCallback()
        if (state.isDefault) onClick()
    }
}

@Composable
fun getLoginButtonBackgroundColor(state: LoginButtonState, backgroundColor: Color) =
    if (state.isLoading || state.isDisabled) {
        // Loading and disabled share the same resource color, so the two states look the same
        // here.
        colorResource(id = R.color.login_button_disabled_background)
    } else {
        backgroundColor
    }

@Composable
fun getLoginButtonBorderColor(state: LoginButtonState, borderColor: Color) =
    if (state.isLoading || state.isDisabled) {
        // Mirrors the background rule, with a separate border color resource for loading or
        // disabled.
        colorResource(id = R.color.login_button_disabled_border)
    } else {
        borderColor
    }
