/*
 * Renders a reward-page panel that shows either a horizontally scrollable row of activity buttons
 * or a single action button, depending on the view data. When animations are on and the data flags
 * the action button for animation, the activity buttons appear first. After a pause the whole
 * panel slides down, the panel switches to the action button, and it slides back up. A remembered
 * flag and an Animatable are shared between the LaunchedEffect that runs this sequence and the
 * layout code that reads them to pick the branch and the vertical offset.
 */
package com.telsarex.onyourown.ui.student.rewardpage.components.activitycontainer

import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity.ActivityType
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageActivityViewData
import com.telsarex.onyourownui.student.R
import kotlinx.coroutines.delay

@Composable
fun ActivityContainer(
    modifier: Modifier,
    activityViewData: RewardPageActivityViewData? = null,
    showAnimations: Boolean = false,
    onActivityClicked: (ActivityType) -> Unit,
    onActionButtonClicked: () -> Unit,
) {
    // remember has no keys, so this flag is computed only on first composition; later changes to
    // showAnimations or activityViewData do not re-arm it.
    val actionButtonsAnimating = remember {
        mutableStateOf(showAnimations && activityViewData?.animateActionButton == true)
    }

    val translateAnimation = remember {
        Animatable(0f)
    }

    // Slide the action buttons out after a pause, then slide the activity buttons back in
    LaunchedEffect("animationKey") {
        // The constant key means the sequence runs once each time the composable enters
        // composition, taking about 1600 + 250 + 250 = 2100 ms.
        if (actionButtonsAnimating.value) {
            delay(1600L)
            translateAnimation.animateTo(
                targetValue = 500f,
                animationSpec = tween(
                    durationMillis = 250,
                    easing = LinearEasing
                )
            )
            // The flag flips while the panel is shifted 500 px down, so the switch from activity
            // buttons to the action button happens before it slides back to 0.
            actionButtonsAnimating.value = false
            translateAnimation.animateTo(
                targetValue = 0f,
                animationSpec = tween(
                    durationMillis = 250,
                    easing = LinearEasing
                )
            )
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.reward_page_activity_container_background))
            .graphicsLayer {
                // Reading the value inside the graphicsLayer block updates only the layer each
                // frame rather than recomposing the content.
                translationY = translateAnimation.value
            },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With null data, null == false is false and the flag starts false, so the else branch
            // runs and draws nothing.
            if (actionButtonsAnimating.value || activityViewData?.showActionButton() == false) {
                // Each button animates only when showAnimations is true and it is the completed
                // activity.
                activityViewData?.itemList?.forEach { itemData ->
                    ActivityButton(
                        itemData,
                        (showAnimations && itemData.isTheCompletedActivity),
                        onClick = {
                            onActivityClicked(itemData.activityType)
                        }
                    )
                }
            } else {
                activityViewData?.actionButtonValue?.let { buttonValue ->
                    ActionButton(
                        buttonValue,
                        onActionButtonClicked
                    )
                }
            }
        }
    }
}
