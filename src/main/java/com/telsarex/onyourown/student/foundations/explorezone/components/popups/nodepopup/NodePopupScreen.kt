package com.telsarex.onyourown.student.foundations.explorezone.components.popups.nodepopup

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.ui.common.recorder.AudioPlayer
import com.telsarex.onyourown.ui.common.theme.LocalScreenConfiguration

/**
 * Component that renders either [NodePopupScreenPhone] or [NodePopupScreenTablet] depending on the
 * configuration.
 *
 * @param popupNode Node for which the popup is being shown. To determine the content of the popup
 *                  window.
 * @param nodeBounds Bounds of the node within the parent composable. To determine the absolute
 *                   position of the popup window within the parent composable.
 * @param audioPlayerState Current state of the audio if the [popupNode] is the one playing.
 * @param onNodeClosed Callback to be invoked when user clicks outside of the currently popped up
 *                     [Node] and dismisses the popup window.
 * @param onAudioClicked Callback to be invoked when user clicks the audio button for the current
 *                       popped up [Node] to play or pause the audio.
 */
@Composable
fun NodePopupScreen(
    popupNode: Node,
    nodeBounds: Rect,
    audioPlayerState: AudioPlayer.State,
    onNodeClosed: () -> Unit,
    onAudioClicked: (Node) -> Unit,
    onOpenNodeResourceClicked: (Node, resourceUrl: String) -> Unit
) {
    if (LocalScreenConfiguration.current.isTablet) {
        NodePopupScreenTablet(
            popupNode = popupNode,
            nodeBounds = nodeBounds,
            audioPlayerState = audioPlayerState,
            onNodeClosed = onNodeClosed,
            onAudioClicked = onAudioClicked,
            onOpenNodeResourceClicked = onOpenNodeResourceClicked
        )
    } else {
        // The phone layout ignores nodeBounds because it always centres the popup.
        NodePopupScreenPhone(
            popupNode = popupNode,
            audioPlayerState = audioPlayerState,
            onNodeClosed = onNodeClosed,
            onAudioClicked = onAudioClicked,
            onOpenNodeResourceClicked = onOpenNodeResourceClicked
        )
    }
}

/**
 * Popup node for phones positioned at the vertical and horizontal center of the screen.
 *
 * @param popupNode Node for which the popup is being shown. To determine the content of the popup
 *                  window.
 * @param audioPlayerState Current state of the audio if the [popupNode] is the one playing.
 * @param onNodeClosed Callback to be invoked when user clicks outside of the currently popped up
 *                     [Node] and dismisses the popup window.
 * @param onAudioClicked Callback to be invoked when user clicks the audio button for the current
 *                       popped up [Node] to play or pause the audio.
 */
@Composable
fun NodePopupScreenPhone(
    popupNode: Node,
    audioPlayerState: AudioPlayer.State,
    onNodeClosed: () -> Unit,
    onAudioClicked: (Node) -> Unit,
    onOpenNodeResourceClicked: (Node, resourceUrl: String) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            // Close the popup when user clicks outside the popup
            .clickable { onNodeClosed() },
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.clickable { }, // Prevent the closing action on popup clicks
            contentAlignment = Alignment.TopStart
        ) {
            NodePopup(
                popupNode = popupNode,
                showPopupAboveNode = null,
                audioPlayerState = audioPlayerState,
                onNodeClosed = onNodeClosed,
                onAudioClicked = onAudioClicked,
                onOpenNodeResourceClicked = onOpenNodeResourceClicked
            )
        }
    }
}

/**
 * The popup is shown on the tablet screen just near to the corresponding node.
 *
 * @param popupNode Node for which the popup is being shown. To determine the content of the popup
 *                  window.
 * @param nodeBounds Bounds of the node within the parent composable. To determine the absolute
 *                   position of the popup window within the parent composable.
 * @param audioPlayerState Current state of the audio if the [popupNode] is the one playing.
 * @param onNodeClosed Callback to be invoked when user clicks outside of the currently popped up
 *                     [Node] and dismisses the popup window.
 * @param onAudioClicked Callback to be invoked when user clicks the audio button for the current
 *                       popped up [Node] to play or pause the audio.
 */
@Composable
fun NodePopupScreenTablet(
    popupNode: Node,
    nodeBounds: Rect,
    audioPlayerState: AudioPlayer.State,
    onNodeClosed: () -> Unit,
    onAudioClicked: (Node) -> Unit,
    onOpenNodeResourceClicked: (Node, resourceUrl: String) -> Unit
) {
    val localDensity = LocalDensity.current
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            // Close the popup when user clicks outside the popup
            .clickable { onNodeClosed() }
    ) {
        Box(
            modifier = Modifier
                .offset(
                    x = getNodePopupX(localDensity = localDensity, maxWidth = maxWidth, nodeBounds = nodeBounds),
                    y = getNodePopupY(localDensity = localDensity, maxHeight = maxHeight, nodeBounds = nodeBounds)
                )
                .clickable { }, // Prevent the closing action on popup clicks
            contentAlignment = Alignment.TopStart
        ) {
            NodePopup(
                popupNode = popupNode,
                showPopupAboveNode = showPopupAboveNode(localDensity, nodeBounds),
                audioPlayerState = audioPlayerState,
                onNodeClosed = onNodeClosed,
                onAudioClicked = onAudioClicked,
                onOpenNodeResourceClicked = onOpenNodeResourceClicked,
            )
        }
    }
}

/**
 * Calculates the y position of the popup. If enough space is available above the node then the
 * popup is displayed above the node, else displays the popup below the node.
 *
 * @param localDensity The current [Density] in scope.
 * @param maxHeight The maximum Height of the parent composable.
 * @param nodeBounds The in-composition [Rect] of the node within the parent composable.
 *
 * @return The y position of the popup.
 */
@Composable
fun getNodePopupY(localDensity: Density, maxHeight: Dp, nodeBounds: Rect): Dp {
    val popupHeight = dimensionResource(id = R.dimen.explore_zone_popup_height) +
        dimensionResource(id = R.dimen.explore_zone_popup_arrow_height) * 2
    // The height counts the arrow twice on top of the body, and the same sum is computed in
    // showPopupAboveNode; both must change together or the side chosen there won't match this
    // offset. For example, a 200dp body with a 10dp arrow gives 220dp, so a node whose top is at
    // 300dp puts the popup at y = 80dp.
    val calculatedY = if (showPopupAboveNode(localDensity, nodeBounds)) {
        // Display the popup above the node
        localDensity.toDp(nodeBounds.top) - popupHeight
    } else {
        // Display the popup below the node
        localDensity.toDp(nodeBounds.bottom)
    }

    // Clamping keeps the whole popup inside the parent when the node sits near the top or bottom
    // edge. When maxHeight is smaller than popupHeight the popup is pinned to the top.
    return calculatedY.coerceIn(
        min = 0.dp,
        max = (maxHeight - popupHeight).coerceAtLeast(0.dp)
    )
}

/**
 * Whether the space above the node is larger than the popup including its arrow.
 */
@Composable
fun showPopupAboveNode(localDensity: Density, nodeBounds: Rect): Boolean {
    val popupHeight = dimensionResource(id = R.dimen.explore_zone_popup_height) +
        dimensionResource(id = R.dimen.explore_zone_popup_arrow_height) * 2
    // topCenter.y is the node's top edge in px from the parent's top. It is converted to dp so it
    // can be compared with the dimension resources.
    val nodeYFromBottom = localDensity.toDp(nodeBounds.topCenter.y)

    // The comparison is strict, so when the space above exactly equals the popup height the popup
    // goes below.
    return nodeYFromBottom > popupHeight
}

/**
 * Calculates the x position of the popup. Equal space is given on left and right of the popup if
 * enough space is available. If not, the popup is adjusted to the closest edge of the parent
 * composable.
 *
 * @param localDensity The current [Density] in scope.
 * @param maxWidth The maximum width of the parent composable.
 * @param nodeBounds The in-composition [Rect] of the node within the parent composable.
 *
 * @return The x position of the popup.
 */
@Composable
fun getNodePopupX(localDensity: Density, maxWidth: Dp, nodeBounds: Rect): Dp {
    val popupWidth = dimensionResource(id = R.dimen.explore_zone_popup_width)
    // The popup is centred on the node's horizontal centre, then clamped to the parent. For
    // example, with a 300dp popup in an 800dp parent, a node centred at 500dp gives x = 350dp. One
    // centred at 700dp gives 550dp, which is clamped to 500dp.
    val calculatedX = localDensity.toDp(nodeBounds.topCenter.x) - popupWidth / 2

    return calculatedX.coerceIn(
        min = 0.dp,
        max = (maxWidth - popupWidth).coerceAtLeast(0.dp)
    )
}
