/*
 * Renders the explore zone through three layered overloads. The outermost routes one-shot effects
 * from the view model to the caller's callbacks. The middle one collects state and wraps every UI
 * event in an intent for the view model. The innermost holds no view model and draws from state
 * alone: a loading, error or zone view picked from the data result. The node popup sits over the
 * zone, and a separate loading overlay can sit over any of those views.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color

import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.common.base.data
import com.telsarex.onyourown.domain.common.base.isError
import com.telsarex.onyourown.domain.common.base.isLoading
import com.telsarex.onyourown.domain.student.model.explorezone.AlertMessage
import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.ui.student.foundations.explorezone.components.ExploreZone
import com.telsarex.onyourown.ui.student.foundations.explorezone.components.popups.nodepopup.NodePopupScreen
import com.telsarex.onyourown.ui.common.component.ErrorBoxColumn
import com.telsarex.onyourown.ui.common.component.LoadingIndicator
import com.telsarex.onyourown.ui.common.mvi.collectAsState
import com.telsarex.onyourown.ui.common.mvi.collectEffect

@Composable
fun ExploreZoneScreen(
    openNodeResource: (node: Node, activityName: String) -> Unit,
    awardStars: (starsEarned: Int) -> Unit,
    showAlertMessage: (alertMessage: AlertMessage) -> Unit,
    viewModel: ExploreZoneViewModel
) {
    // Each effect is passed straight to its matching callback, so navigation, star awards and
    // alerts are handled by the caller and not by this screen.
    viewModel.collectEffect { effect ->
        when (effect) {
            is ExploreZoneEffect.OpenNodeResource -> openNodeResource(effect.node, effect.activityName)
            is ExploreZoneEffect.AwardStars -> awardStars(effect.starsEarned)
            is ExploreZoneEffect.ShowAlertMessage -> showAlertMessage(effect.alertMessage)
        }
    }

    // Rendering goes through the view-model overload once the effect collector is in place, so
    // effects and state come from the same view model.
    ExploreZoneScreen(viewModel)
}

@Composable
fun ExploreZoneScreen(viewModel: ExploreZoneViewModel) {
    // Reading state through a State object makes the screen recompose whenever the view model
    // emits a new state.
    val state = viewModel.collectAsState()
    ExploreZoneScreen(
        state = state.value,
        scrollPosition = viewModel.scrollPosition,
        onNodeClicked = { node, nodeBounds, scrollPosition ->
            viewModel.dispatchIntent(ExploreZoneIntent.OnNodeClicked(node, nodeBounds, scrollPosition))
        },
        onNodeClosed = { viewModel.dispatchIntent(ExploreZoneIntent.OnNodeClosed) },
        onNodePopupAudioClicked = { node ->
            viewModel.dispatchIntent(
                ExploreZoneIntent.OnNodePopupAudioClicked(node)
            )
        },
        onOpenNodeResourceClicked = { node, activityName ->
            viewModel.dispatchIntent(
                ExploreZoneIntent.OpenNodeResource(node, activityName)
            )
        },
        onNextMissionClicked = { viewModel.dispatchIntent(ExploreZoneIntent.OnNextMissionClicked) },
        onProgressMessageAudioClicked = { viewModel.dispatchIntent(ExploreZoneIntent.OnProgressMessageAudioClicked) }
    )
}

/**
 * Takes only state and callbacks, so this overload can run without a view model.
 */
@Composable
fun ExploreZoneScreen(
    state: ExploreZoneState,
    scrollPosition: Int,
    onNodeClicked: (Node, Rect, Int) -> Unit,
    onNodeClosed: () -> Unit,
    onNodePopupAudioClicked: (node: Node) -> Unit,
    onOpenNodeResourceClicked: (node: Node, activityName: String) -> Unit,
    onNextMissionClicked: () -> Unit,
    onProgressMessageAudioClicked: () -> Unit
) {
    // Loading is checked before error, and the final branch covers every other result.
    when {
        state.exploreZoneData.isLoading() -> {
            ExploreZoneLoading()
        }
        state.exploreZoneData.isError() -> {
            // The cast holds only because isError was true. A missing exception or a missing
            // message both show an empty string.
            ExploreZoneError((state.exploreZoneData as Result.Error).exception?.localizedMessage ?: "")
        }
        else -> {
            // If the result holds no data, this branch draws nothing, and only the overlay below
            // can still appear.
            state.exploreZoneData.data()?.let { exploreZoneDomain ->
                Box(modifier = Modifier.fillMaxSize()) {
                    // Children of the `Box` stack in call order, so the node popup draws over the
                    // zone.
                    ExploreZone(
                        exploreZone = exploreZoneDomain,
                        scrollPosition = scrollPosition,
                        // A restored scroll position wins over the scroll to the current node.
                        scrollToCurrentPosOnLoad = scrollPosition == 0,
                        onNodeClicked = onNodeClicked,
                        onNextMissionClicked = onNextMissionClicked,
                        progressMessageAudioPlayerState = state.progressMessageAudioPlayerState,
                        onProgressMessageAudioClicked = onProgressMessageAudioClicked,
                        onScrolledToCurrentPos = {}
                    )

                    // The popup needs both the node and its on-screen bounds, since the bounds tie
                    // the popup to the clicked node. With only one of them set, no popup is shown.
                    if (state.nodePopupNode != null && state.nodePopupNodeBounds != null) {
                        NodePopupScreen(
                            popupNode = state.nodePopupNode,
                            nodeBounds = state.nodePopupNodeBounds,
                            audioPlayerState = state.nodePopupAudioPlayerState,
                            onNodeClosed = onNodeClosed,
                            onAudioClicked = onNodePopupAudioClicked,
                            onOpenNodeResourceClicked = onOpenNodeResourceClicked
                        )
                    }

                }
            }
        }
    }

    // This is placed after the when block so it draws on top of whichever branch rendered. It
    // depends only on this flag and not on the data result.
    if (state.showLoadingIndicator) {
        Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            LoadingIndicator(false)
        }
    }
}

@Composable
fun ExploreZoneError(message: String) {
    // Centres the error box on both axes within the full screen.
    return Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        ErrorBoxColumn(errorMessage = message)
    }
}

@Composable
private fun ExploreZoneLoading() {
    // This full-screen indicator with white text shows only while the zone data is loading. It is
    // separate from the overlay indicator above.
    Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
        LoadingIndicator(textColor = Color.White)
    }
}
