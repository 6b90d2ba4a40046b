/*
 * Draws one tappable explore-zone activity node: a fixed-ratio box with a platform image, and
 * above it an icon layer picked from the node's state and its first activity. On each placement
 * the box saves its bounds in root coordinates, and a click passes those bounds with the node to
 * the caller. Screen readers get one merged button whose description combines the first activity's
 * name and the node's state. Only `activities[0]` is ever read, so any later entries change
 * neither the drawing nor the spoken text.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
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
import androidx.compose.ui.unit.toSize
import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.student.model.explorezone.ActivityNode
import com.telsarex.onyourown.domain.student.model.explorezone.ActivityNodeState
import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.domain.student.model.explorezone.NodeActivity

@Composable
fun ActivityNode(
    modifier: Modifier = Modifier,
    activityNode: ActivityNode,
    onNodeClicked: (node: Node, overlayNodeRect: Rect) -> Unit
) {
    // `remember` keeps these bounds across recompositions. The value is `Rect.Zero` until the
    // first `onGloballyPositioned` callback, and each later layout pass replaces it, so a click
    // reports the most recent placement.
    val boxRect = remember { mutableStateOf(Rect.Zero) }
    val nodeContentDescription = getNodeContentDescription(node = activityNode)
    // The aspect ratio fixes height as width divided by 0.85333335; for example, a box 96 wide is
    // 112.5 tall.
    Box(
        modifier = modifier
            .aspectRatio(ratio = 0.85333335f)
            .onGloballyPositioned { layoutCoordinates ->
                boxRect.value = Rect(
                    offset = layoutCoordinates.positionInRoot(),
                    size = layoutCoordinates.size.toSize()
                )
            }
            .clickable { onNodeClicked(activityNode, boxRect.value) }
            .semantics(mergeDescendants = true) {
                // `mergeDescendants` folds the child images, which all have null descriptions,
                // into this single button node.
                role = Role.Button
                // The description is computed during composition above, because `stringResource`
                // can only be called from composable code, not inside the semantics block.
                contentDescription = nodeContentDescription
            }
            .testTag("activityNode"),
        contentAlignment = Alignment.TopStart
    ) {
        // Node platform is moved to lower part of the Box.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            NodePlatform()
        }
        // The node icon is drawn on top of the platform.
        NodeIcon(node = activityNode)
    }
}

/**
 * The platform fills the whole box and uses `Image`'s default `ContentScale.Fit`, so it keeps its
 * proportions.
 */
@Composable
private fun NodePlatform(modifier: Modifier = Modifier) {
    Image(
        modifier = modifier.fillMaxSize(),
        painter = painterResource(id = R.drawable.explore_zone_activity_node_platform),
        contentDescription = null
    )
}

@Composable
private fun NodeIcon(
    modifier: Modifier = Modifier,
    node: ActivityNode
) {
    // The Box stacks later children on top, so for PASSED, ATTEMPTED and PERFECT the activity sign
    // is drawn over the state sign. With an empty activities list, CURRENT draws nothing here and
    // the other states draw only their sign.
    when (node.activityNodeState) {
        ActivityNodeState.CURRENT -> if (node.activities.isNotEmpty()) { NodeStateCurrent(modifier = modifier, activity = node.activities[0]) }
        ActivityNodeState.PASSED, ActivityNodeState.ATTEMPTED -> {
            NodeStatePassed(modifier = modifier)
            if (node.activities.isNotEmpty()) { NodeStateCompletedActivity(modifier = modifier, activity = node.activities[0]) }
        }
        ActivityNodeState.PERFECT -> {
            NodeStatePerfect(modifier = modifier)
            if (node.activities.isNotEmpty()) { NodeStateCompletedActivity(modifier = modifier, activity = node.activities[0]) }
        }
        ActivityNodeState.UNAVAILABLE -> { NodeStateUnavailable(modifier = modifier) }
    }
}

/**
 * The current state shows only the activity image, with no status sign under it.
 */
@Composable
private fun NodeStateCurrent(modifier: Modifier = Modifier, activity: NodeActivity) {
    NodeActivity(modifier = modifier, activity = activity)
}

@Composable
private fun NodeActivity(modifier: Modifier = Modifier, activity: NodeActivity) {
    // Names match exactly and case-sensitively, and "read" and "listen" share one image. Any other
    // name gives null, so nothing is drawn.
    val drawableRes = when (activity.name) {
        "read", "listen" -> R.drawable.explore_zone_activity_node_activity_read_listen
        "watch" -> R.drawable.explore_zone_activity_node_activity_watch
        "worksheet" -> R.drawable.explore_zone_activity_node_activity_worksheet
        else -> null
    }
    drawableRes?.let { res ->
        Image(
            modifier = modifier.fillMaxSize(),
            painter = painterResource(id = res),
            contentDescription = null,
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Each state sign fills the node box and uses Fit scaling. Its description is null because the
 * box's merged semantics carry the spoken text.
 */
@Composable
private fun NodeStatePassed(modifier: Modifier = Modifier) {
    Image(
        modifier = modifier.fillMaxSize(),
        painter = painterResource(id = R.drawable.explore_zone_activity_node_sign_block_passed),
        contentDescription = null,
        contentScale = ContentScale.Fit
    )
}

@Composable
private fun NodeStatePerfect(modifier: Modifier = Modifier) {
    Image(
        modifier = modifier.fillMaxSize(),
        painter = painterResource(id = R.drawable.explore_zone_activity_node_sign_block_perfect),
        contentDescription = null,
        contentScale = ContentScale.Fit
    )
}

@Composable
private fun NodeStateUnavailable(modifier: Modifier = Modifier) {
    Image(
        modifier = modifier.fillMaxSize(),
        painter = painterResource(id = R.drawable.explore_zone_activity_node_sign_block_unavailable),
        contentDescription = null,
        contentScale = ContentScale.Fit
    )
}

@Composable
private fun NodeStateCompletedActivity(modifier: Modifier = Modifier, activity: NodeActivity) {
    // This uses the same name matching as `NodeActivity` but maps each name to a sign image
    // instead of an activity image. An unmatched name draws no sign.
    val drawableRes = when (activity.name) {
        "read", "listen" -> R.drawable.explore_zone_activity_node_sign_post_read_listen
        "watch" -> R.drawable.explore_zone_activity_node_sign_block_watch
        "worksheet" -> R.drawable.explore_zone_activity_node_sign_block_worksheet
        else -> null
    }
    drawableRes?.let { res ->
        Image(
            modifier = modifier.fillMaxSize(),
            painter = painterResource(id = res),
            contentDescription = null,
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * A null result tells `getNodeContentDescription` to leave the activity part of the description
 * empty.
 */
private fun getNodeActivityContentDescriptionId(activity: NodeActivity): Int? {
    return when (activity.name) {
        "read", "listen" -> R.string.explore_zone_activity_node_activity_read_listen_content_description
        "watch" -> R.string.explore_zone_activity_node_activity_watch_content_description
        "worksheet" -> R.string.explore_zone_activity_node_activity_worksheet_content_description
        else -> null
    }
}

/**
 * The `when` lists every state, so adding a new state to the enum will not compile until it gets a
 * string here.
 */
private fun getNodeStatusContentDescriptionId(node: ActivityNode): Int {
    return when (node.activityNodeState) {
        ActivityNodeState.CURRENT -> R.string.explore_zone_activity_node_status_current
        ActivityNodeState.PASSED -> R.string.explore_zone_activity_node_status_passed
        ActivityNodeState.ATTEMPTED -> R.string.explore_zone_activity_node_status_attempted
        ActivityNodeState.PERFECT -> R.string.explore_zone_activity_node_status_perfect
        ActivityNodeState.UNAVAILABLE -> R.string.explore_zone_activity_node_status_unavailable
    }
}

@Composable
private fun getNodeContentDescription(node: ActivityNode): String {
    // This stays empty when the activity list is empty or the first name is unmatched, and then an
    // empty activity argument is passed to the format.
    var activityNodeStringDescription = ""
    if (node.activities.isNotEmpty()) {
        getNodeActivityContentDescriptionId(activity = node.activities[0])?.let { activityNodeStringDescription = stringResource(id = it) }
    }
    val statusStringDescription = stringResource(id = getNodeStatusContentDescriptionId(node = node))
    // The format resource gets the activity text as its first argument and the status text as its
    // second. Where each appears in the output depends on the resource's placeholders.
    return stringResource(
        id = R.string.explore_zone_activity_node_content_description,
        activityNodeStringDescription,
        statusStringDescription
    )
}
