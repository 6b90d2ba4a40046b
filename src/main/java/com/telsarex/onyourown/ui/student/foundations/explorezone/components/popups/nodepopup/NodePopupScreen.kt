/*
 * Shows an explore-zone node's popup over a full-screen overlay that closes it when tapped outside
 * the popup. On tablets the popup is anchored to the node: showPopupAboveNode picks the side,
 * getNodePopupY places it above or below the node, and getNodePopupX centers it on the node's top
 * center, with both clamped into the container. On phones it is simply centered. Node bounds
 * arrive in pixels and are turned into Dp with the current density.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone.components.popups.nodepopup

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.theme.LocalScreenConfiguration
import com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneHelpers
import com.telsarex.onyourownui.student.R

@Composable
fun NodePopupScreen(
    popupNode: Node,
    nodeBounds: Rect,
    audioPlayerState: AudioPlayer.State,
    onNodeClosed: () -> Unit,
    onAudioClicked: (Node) -> Unit,
    onOpenNodeResourceClicked: (Node, String) -> Unit
) {
    // Only the tablet layout uses nodeBounds, so the phone layout ignores where the node sits.
    val configuration = LocalScreenConfiguration.current
    if (configuration.isTablet) {
        NodePopupScreenTablet(
            popupNode,
            nodeBounds,
            audioPlayerState,
            onNodeClosed,
            onAudioClicked,
            onOpenNodeResourceClicked
        )
    } else {
        NodePopupScreenPhone(
            popupNode,
            audioPlayerState,
            onNodeClosed,
            onAudioClicked,
            onOpenNodeResourceClicked
        )
    }
}

@Composable
fun getNodePopupY(localDensity: Density, maxHeight: Dp, nodeBounds: Rect): Dp {
    val popupHeight = dimensionResource(R.dimen.explore_zone_popup_height) + (dimensionResource(R.dimen.explore_zone_popup_arrow_height) * 2)
    return with(localDensity) {
        // With a 200dp popupHeight and a node whose top is at 300dp, popupY is 100dp. With the
        // node top at 150dp, the popup starts at the node's bottom instead.
        val popupY = if (showPopupAboveNode(localDensity, nodeBounds)) {
            nodeBounds.top.toDp() - popupHeight
        } else {
            nodeBounds.bottom.toDp()
        }
        // Clamps the popup inside the container. A container shorter than popupHeight pins the
        // popup to the top.
        popupY.coerceIn(
            0.dp, (maxHeight - popupHeight).coerceAtLeast(0.dp)
        )
    }
}

@Composable
fun showPopupAboveNode(localDensity: Density, nodeBounds: Rect): Boolean {
    val popupHeight = dimensionResource(R.dimen.explore_zone_popup_height) +
            (dimensionResource(R.dimen.explore_zone_popup_arrow_height) * 2)
    return localDensity.run {
        (nodeBounds.topCenter.y).toDp() > popupHeight
    }
}

@Composable
fun getNodePopupX(localDensity: Density, maxWidth: Dp, nodeBounds: Rect): Dp {
    // The width excludes arrow height, unlike the vertical height sum, since the arrows only add
    // vertical space.
    val popupWidth = dimensionResource(R.dimen.explore_zone_popup_width)
    // For a node center at 400dp and a 300dp popup, x is 250dp. At a 100dp center it would be
    // -50dp, so it clamps to 0 and the popup is no longer centered on the node. A container
    // narrower than the popup also pins it to 0.
    return with(localDensity) {
        (nodeBounds.topCenter.x.toDp() - (popupWidth / 2f)).coerceIn(
            0.dp, (maxWidth - popupWidth).coerceAtLeast(0.dp)
        )
    }
}

@Composable
fun NodePopupScreenTablet(
    popupNode: Node,
    nodeBounds: Rect,
    audioPlayerState: AudioPlayer.State,
    onNodeClosed: () -> Unit,
    onAudioClicked: (Node) -> Unit,
    onOpenNodeResourceClicked: (Node, String) -> Unit
) {
    // nodeBounds is in pixels, and every Dp conversion in the placement helpers goes through this
    // density.
    val localDensity = LocalDensity.current
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .clickable {
                // Tapping anywhere outside the popup dismisses it.
                onNodeClosed()
            }
    ) {
        Box(
            modifier = Modifier
                .offset(
                    x = getNodePopupX(localDensity, maxWidth, nodeBounds),
                    y = getNodePopupY(localDensity, maxHeight, nodeBounds)
                )
                .clickable { },
            contentAlignment = Alignment.TopStart
        ) {
            NodePopup(
                popupNode = popupNode,
                arrowOnBottom = showPopupAboveNode(localDensity, nodeBounds),
                audioPlayerState = audioPlayerState,
                onNodeClosed = onNodeClosed,
                onAudioClicked = onAudioClicked,
                onOpenNodeResourceClicked = onOpenNodeResourceClicked
            )
        }
    }
}

@Composable
fun NodePopupScreenPhone(
    popupNode: Node,
    audioPlayerState: AudioPlayer.State,
    onNodeClosed: () -> Unit,
    onAudioClicked: (Node) -> Unit,
    onOpenNodeResourceClicked: (Node, String) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable {
                // Same outside-tap dismissal as the tablet layout.
                onNodeClosed()
            },
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.clickable { },
            contentAlignment = Alignment.TopStart
        ) {
            NodePopup(
                popupNode = popupNode,
                arrowOnBottom = null,
                audioPlayerState = audioPlayerState,
                onNodeClosed = onNodeClosed,
                onAudioClicked = onAudioClicked,
                onOpenNodeResourceClicked = onOpenNodeResourceClicked
            )
        }
    }
}

@Preview(showBackground = true, device = Devices.TABLET)
@Composable
private fun NodePopupScreenPreview() {
    NodePopupScreenTablet(
        popupNode = ExploreZoneHelpers.createDummyActivityNode(),
        nodeBounds = Rect(Offset(850f, 150f), size = Size(160f, 160f)),
        audioPlayerState = AudioPlayer.State.NONE,
        onNodeClosed = { },
        onAudioClicked = { },
        onOpenNodeResourceClicked = { _, _ -> }
    )
}

@Preview(showBackground = true, device = Devices.PIXEL_3)
@Composable
private fun NodePopupScreenPreviewPhone() {
    NodePopupScreenPhone(
        popupNode = ExploreZoneHelpers.createDummyActivityNode(),
        audioPlayerState = AudioPlayer.State.NONE,
        onNodeClosed = { },
        onAudioClicked = { },
        onOpenNodeResourceClicked = { _, _ -> }
    )
}
