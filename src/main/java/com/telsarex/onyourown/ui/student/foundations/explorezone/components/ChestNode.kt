/*
 * Draws one chest node of an explore zone map as a clickable button: a square platform image
 * pinned to the bottom of a box, with a state-specific image drawn over the whole box. After each
 * layout the box records its own bounds in root coordinates. It passes that rectangle with the
 * node to the click callback, so the caller can place something relative to the chest. The
 * accessibility label is a template string filled with a status string chosen by the node's state.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.student.model.explorezone.ChestNode
import com.telsarex.onyourown.domain.student.model.explorezone.ChestNodeState
import com.telsarex.onyourown.domain.student.model.explorezone.Node

@Composable
fun ChestNode(
    modifier: Modifier = Modifier,
    chestNode: ChestNode,
    // boxRect is the bounding box of the chest, in root coordinates.
    onNodeClicked: (Node, boxRect: Rect) -> Unit
) {
    // Holds Rect.Zero until the first onGloballyPositioned call, then is rewritten whenever the
    // box is laid out again; remember keeps the last value across recompositions.
    var boxRect by remember { mutableStateOf(Rect.Zero) }
    val nodeContentDescription = getNodeContentDescription(chestNode)

    // The 64:75 ratio makes the box taller than wide, e.g. 64 dp wide gives 75 dp high, so the 64
    // dp square platform leaves 11 dp of box above it.
    Box(
        modifier = modifier
            .aspectRatio(64f / 75f)
            .onGloballyPositioned { coordinates ->
                boxRect = Rect(
                    offset = coordinates.positionInRoot(),
                    size = Size(
                        coordinates.size.width.toFloat(),
                        coordinates.size.height.toFloat()
                    )
                )
            }
            .clickable { onNodeClicked(chestNode, boxRect) }
            .semantics(mergeDescendants = true) {
                // With mergeDescendants the whole node is read as a single button, and since every
                // child image has a null description, only nodeContentDescription is announced.
                role = Role.Button
                contentDescription = nodeContentDescription
            }
            .testTag("chestNode"),
        contentAlignment = Alignment.TopStart
    ) {
        // The platform sits at the bottom; the chest icon is drawn over the whole box.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // The empty Modifier leaves sizing to ChestPlatform, whose fillMaxWidth and
            // aspectRatio(1f) make it a square as wide as the box.
            ChestPlatform(Modifier)
        }
        // Placed after the Column in the Box, so it is drawn on top of the platform and spans the
        // full box.
        ChestIcon(state = chestNode.chestNodeState)
    }
}

@Composable
private fun ChestPlatform(modifier: Modifier) {
    Image(
        painter = painterResource(id = R.drawable.ic_img_explore_zone_chest_node_platform),
        contentDescription = null,
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f)
    )
}

@Composable
private fun ChestIcon(modifier: Modifier = Modifier, state: ChestNodeState) {
    when (state) {
        // A locked node shows a key-lock image rather than a chest.
        ChestNodeState.LOCKED -> {
            ChestStateLocked(modifier)
        }

        ChestNodeState.AVAILABLE -> {
            ChestStateAvailable(modifier)
        }

        ChestNodeState.DEPLETED -> {
            ChestStateDepleted(modifier)
        }
    }
}

@Composable
private fun ChestStateLocked(modifier: Modifier = Modifier) {
    // ContentScale.Fit keeps the whole image inside the non-square box, leaving empty margins
    // instead of cropping.
    Image(
        painter = painterResource(id = R.drawable.ic_img_key_locked),
        contentDescription = null,
        modifier = modifier.fillMaxSize(),
        contentScale = ContentScale.Fit
    )
}

@Composable
private fun ChestStateAvailable(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(id = R.drawable.ic_img_chest_available),
        contentDescription = null,
        modifier = modifier.fillMaxSize(),
        contentScale = ContentScale.Fit
    )
}

@Composable
private fun ChestStateDepleted(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(id = R.drawable.ic_img_chest_depleted),
        contentDescription = null,
        modifier = modifier.fillMaxSize(),
        contentScale = ContentScale.Fit
    )
}

/**
 * Maps each state to its status string id only; the text itself is resolved by the composable
 * caller.
 */
private fun getNodeStatusContentDescriptionId(node: ChestNode): Int {
    return when (node.chestNodeState) {
        ChestNodeState.LOCKED ->
            R.string.explore_zone_chest_node_status_locked
        ChestNodeState.AVAILABLE ->
            R.string.explore_zone_chest_node_status_available
        ChestNodeState.DEPLETED ->
            R.string.explore_zone_chest_node_status_depleted
    }
}

/**
 * Composable because stringResource reads the current resources; the status text is resolved first
 * and inserted as the template's format argument.
 */
@Composable
private fun getNodeContentDescription(node: ChestNode): String =
    stringResource(
        R.string.explore_zone_chest_node_content_description,
        stringResource(getNodeStatusContentDescriptionId(node))
    )
