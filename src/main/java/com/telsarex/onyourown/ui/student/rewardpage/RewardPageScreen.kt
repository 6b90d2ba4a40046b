/*
 * Draws the reward page in two layers. The first RewardPageScreen binds to RewardPageViewModel: it
 * turns effects into the fragment's navigation lambdas and clicks into intents, then passes the
 * current state down. The second only lays out a banner row with an optional heart, the main
 * container and a fixed-height activity strip. It needs just a RewardPageState and three lambdas,
 * so it can be drawn without a view model.
 */
package com.telsarex.onyourown.ui.student.rewardpage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.rewardpage.ActionButtonForwardingData
import com.telsarex.onyourown.ui.student.rewardpage.components.activitycontainer.ActivityContainer
import com.telsarex.onyourown.ui.common.mvi.collectAsState
import com.telsarex.onyourown.ui.common.mvi.collectEffect
import com.telsarex.onyourown.ui.student.rewardpage.components.maincontainer.MainContainer

@Composable
fun RewardPageScreen(
    viewModel: RewardPageViewModel,
    openActivity: (ResourceActivity.ActivityType) -> Unit,
    actionButton: (ActionButtonForwardingData) -> Unit,
) {
    // Effects are one-off events: OpenActivity goes to openActivity and ActionButton to
    // actionButton, and the when covers both effect types.
    viewModel.collectEffect { effect ->
        when (effect) {
            is RewardPageEffect.OpenActivity -> openActivity(effect.activityType)
            is RewardPageEffect.ActionButton -> actionButton(effect.forwardingData)
        }
    }
    // A State holder, so reading state.value below makes this recompose on each new state.
    val state = viewModel.collectAsState()
    RewardPageScreen(
        state = state.value,
        onFavoriteClicked = { viewModel.dispatchIntent(RewardPageIntent.OnFavoriteClicked) },
        onActivityClicked = { viewModel.dispatchIntent(RewardPageIntent.OnActivityClicked(it)) },
        onActionButtonClicked = { viewModel.dispatchIntent(RewardPageIntent.OnActionButtonClicked) },
    )
}

@Composable
fun RewardPageScreen(
    state: RewardPageState,
    onFavoriteClicked: () -> Unit,
    onActivityClicked: (ResourceActivity.ActivityType) -> Unit,
    onActionButtonClicked: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
            // The banner falls back to the title when the banner message is empty: an empty
            // message with the title "X" shows "X".
            Text(
                text = state.bannerMessageData.bannerMessage.ifEmpty { state.title },
                fontSize = 22.sp,
                modifier = Modifier.weight(1f).testTag("rewardPageBanner")
            )
            // The heart shows only when favouriting applies to this page.
            if (state.favoritingData.isFavoriteRelevant) {
                val favorited = state.favoritingData.isFavorited
                // The content description speaks the current state, since the heart glyph alone
                // gives a screen reader nothing.
                TextButton(
                    onClick = onFavoriteClicked,
                    modifier = Modifier.testTag("rewardPageFavorite")
                        .semantics { contentDescription = if (favorited) "Favorited" else "Not favorited" }
                ) {
                    // A filled heart (U+2665) when favourited, an outline (U+2661) otherwise.
                    Text(if (favorited) "\u2665" else "\u2661", fontSize = 22.sp)
                }
            }
        }
        // the reward or the robot's sentence over the book's activities, each the phone's full width
        MainContainer(modifier = Modifier.weight(1f), mainViewData = state.mainViewData, showAnimations = false)
        // The activity strip is fixed at 80dp while the main container's weight(1f) takes the rest
        // of the column, and animations are off in both.
        ActivityContainer(
            modifier = Modifier.height(80.dp),
            activityViewData = state.activityViewData,
            showAnimations = false,
            onActivityClicked = onActivityClicked,
            onActionButtonClicked = onActionButtonClicked,
        )
    }
}
