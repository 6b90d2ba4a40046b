package com.telsarex.onyourown.ui.student.rewardpage.components

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

/** How the reward page's pictures pulse when they come in. */
fun rewardPageImageAnimationSpec(): AnimationSpec<Float> = tween(durationMillis = 300, easing = FastOutSlowInEasing)
