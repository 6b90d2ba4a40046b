/*
 * Shows the explore-zone popup for a selected map node as Compose UI. NodePopup stacks an arrow
 * row, the popup box and a second arrow row. NodePopupBox then takes one of two paths: available
 * read/listen nodes get clickable activity tiles (NodePopupReadListen to NodePopupBoxActivity to
 * NodeActivityBox), and every other node gets its first activity's text, stars or chest image,
 * plus audio and OK/Go buttons. The popup keeps no state of its own and only reports clicks
 * through its callbacks, while showGoButton decides both the button label and what the click does.
 */
package com.telsarex.onyourown.student.foundations.explorezone.components.popups.nodepopup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.domain.student.model.explorezone.ActivityNode
import com.telsarex.onyourown.domain.student.model.explorezone.ChestNode
import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.domain.student.model.explorezone.NodeActivity
import com.telsarex.onyourown.student.foundations.explorezone.components.popups.AudioButton
import com.telsarex.onyourown.student.foundations.explorezone.components.popups.OkButton
import com.telsarex.onyourown.student.foundations.explorezone.components.popups.PopupCloseButton
import com.telsarex.onyourown.student.foundations.explorezone.components.popups.getStarsImageContentDescriptionId
import com.telsarex.onyourown.student.foundations.explorezone.components.popups.getStarsImageResource
import com.telsarex.onyourown.ui.common.component.DashedDivider
import com.telsarex.onyourown.ui.common.extension.HtmlText
import com.telsarex.onyourown.ui.common.recorder.AudioPlayer

import java.util.Locale

import com.telsarex.onyourown.R

/**
 * arrowOnBottom has three states: true shows only the bottom arrow, false shows only the top
 * arrow, and null shows neither. The top row passes mirror true, so the top arrow is drawn
 * vertically flipped relative to the bottom one.
 */
@Composable
fun NodePopup(
    popupNode: Node,
    arrowOnBottom: Boolean?,
    audioPlayerState: AudioPlayer.State,
    onNodeClosed: () -> Unit,
    onAudioClicked: (Node) -> Unit,
    onOpenNodeResourceClicked: (Node, String) -> Unit
) {
    Column(
        Modifier
            .width(dimensionResource(R.dimen.explore_zone_popup_width))
            .testTag("NodePopup")
    ) {
        // Both arrow rows are always composed and keep their height, so the box sits at the same
        // offset whichever arrow is shown.
        ArrowRow(showArrow = arrowOnBottom == false, true)
        NodePopupBox(popupNode, audioPlayerState, onNodeClosed, onAudioClicked, onOpenNodeResourceClicked)
        ArrowRow(showArrow = arrowOnBottom == true, false)
    }
}

/**
 * The box has a fixed height from the popup-height dimension. The close button row is laid out
 * first, and the weighted content below it fills the height that remains.
 */
@Composable
fun NodePopupBox(
    popupNode: Node,
    audioPlayerState: AudioPlayer.State,
    onNodeClosed: () -> Unit,
    onAudioClicked: (Node) -> Unit,
    onOpenNodeResourceClicked: (Node, String) -> Unit
) {
    Column(
        modifier = Modifier
            .height(dimensionResource(R.dimen.explore_zone_popup_height))
            .fillMaxWidth()
            .background(
                colorResource(R.color.explore_zone_pop_up_background),
                RoundedCornerShape(16.dp)
            )
            .padding(8.dp)
    ) {
        Row {
            Spacer(Modifier.weight(1f))
            PopupCloseButton(onNodeClosed)
        }
        // A read/listen node must be an ActivityNode, or the cast below throws. A read/listen node
        // that is unavailable falls through to the generic section, which has audio and OK
        // buttons.
        if (popupNode.isReadOrListenNode && !popupNode.isUnavailable) {
            Box(Modifier.fillMaxWidth().weight(1f)) {
                NodePopupReadListen(popupNode as ActivityNode, onOpenNodeResourceClicked)
            }
        } else {
            Box(Modifier.fillMaxWidth().weight(1f)) {
                NodePopupMainSection(popupNode)
            }
            DashedDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp),
                color = colorResource(R.color.explore_zone_pop_up_line_break)
            )
            Spacer(Modifier.height(8.dp))
            Row {
                if (popupNode.hasAudio) {
                    AudioButton(audioPlayerState) { onAudioClicked(popupNode) }
                }
                Spacer(Modifier.weight(1f))
                // The same showGoButton predicate picks both the label and the action. A chest or
                // an unavailable node shows OK and closes the popup. Any other node shows Go and
                // opens activities[0], so such nodes need a non-empty activity list or the index
                // throws.
                OkButton(stringResource(getOkButtonStringId(popupNode))) {
                    if (showGoButton(popupNode)) {
                        onOpenNodeResourceClicked(popupNode, popupNode.activities[0].name)
                    } else {
                        onNodeClosed()
                    }
                }
            }
        }
    }
}

/**
 * The row reserves the arrow's height even when showArrow is false. The equal-weight spacers on
 * both sides centre the arrow horizontally.
 */
@Composable
fun ArrowRow(showArrow: Boolean, mirrorArrow: Boolean) {
    Row(
        Modifier
            .height(dimensionResource(R.dimen.explore_zone_popup_arrow_height))
            .fillMaxWidth()
    ) {
        if (showArrow) {
            Spacer(Modifier.weight(1f))
            Image(
                painterResource(R.drawable.popup_box_arrow),
                null,
                Modifier
                    .width(dimensionResource(R.dimen.explore_zone_popup_arrow_width))
                    .height(dimensionResource(R.dimen.explore_zone_popup_arrow_height))
                    .scale(
                        scaleX = 1f,
                        scaleY = if (mirrorArrow) -1f else
                            1f
                    )
            )
            Spacer(Modifier.weight(1f))
        }
    }
}

/**
 * The listen tile comes first and the read tile second, each weighted 1, with 0.1-weight spacers
 * at both edges. If one activity is null its tile is simply left out, so with two tiles each gets
 * 1/2.2 of the width, and with one tile it gets 1/1.2.
 */
@Composable
fun NodePopupReadListen(
    popupNode: ActivityNode,
    onOpenNodeResourceClicked: (Node, String) -> Unit
) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(Modifier.weight(.1f))
            // The callback receives the whole node plus the tapped activity's name, so the caller
            // can tell listen from read.
            popupNode.listenActivity?.let {
                NodePopupBoxActivity(
                    Modifier.weight(1f),
                    it
                ) { onOpenNodeResourceClicked(popupNode, it.name) }
            }
            popupNode.readActivity?.let {
                NodePopupBoxActivity(
                    Modifier.weight(1f),
                    it
                ) { onOpenNodeResourceClicked(popupNode, it.name) }
            }
            Spacer(Modifier.weight(.1f))
        }
    }
}

/**
 * Only the first activity is used. With an empty activity list the centred column stays empty and
 * the box shows only the divider and buttons.
 */
@Composable
fun NodePopupMainSection(popupNode: Node) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (popupNode.activities.isNotEmpty()) {
            val popupActivity = popupNode.activities[0]
            Column(
            ) {
                // Chest Node Specific Setup
                if (popupNode.isAvailableChest) {
                    // In an available chest the chest image (weight 1.8) and the stars image
                    // (weight 1) share the height left after the unweighted text. The chest
                    // therefore gets about 64% of it (1.8 / 2.8) and the stars about 36%.
                    Image(
                        painterResource(R.drawable.treasure_box),
                        null,
                        Modifier
                            .fillMaxWidth()
                            .weight(1.8f)
                            .padding(top = 12.dp)
                            .padding(horizontal = 16.dp)
                            .semantics(mergeDescendants = true) {},
                        contentScale = ContentScale.Fit
                    )
                }
                // HtmlText is given the text, a size of 14sp, the text colour, 16dp padding, 1,
                // and centred alignment.
                if (popupActivity.showText()) {
                    HtmlText(
                        popupActivity.popUpText,
                        14.sp,
                        colorResource(R.color.explore_zone_pop_up_text),
                        Modifier
                            .padding(16.dp),
                        1,
                        TextAlign.Center
                    )
                }
                if (popupActivity.showImage()) {
                    // If no stars drawable matches popUpImage, the image and its description are
                    // skipped and no space is reserved for them.
                    getStarsImageResource(popupActivity.popUpImage)?.let { resource ->
                        val padding = if (popupNode.isAvailableChest) {
                            12.dp
                        } else {
                            32.dp
                        }
                        val description = stringResource(getStarsImageContentDescriptionId(popupActivity.popUpImage))
                        Image(
                            painterResource(resource),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .padding(padding)
                                .semantics(mergeDescendants = true) {
                                    this.contentDescription = description
                                },
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }
        }
    }
}

/**
 * Each tile stacks the clickable activity box and then the stars row, padded above and below. The
 * caller's weight modifier sets the tile's width share.
 */
@Composable
fun NodePopupBoxActivity(
    modifier: Modifier,
    nodeActivity: NodeActivity,
    onPopupBoxActivityClicked: () -> Unit
) {
    Column(
        modifier
            .fillMaxHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(8.dp))
        NodeActivityBox(nodeActivity, onPopupBoxActivityClicked)

        Spacer(Modifier.height(4.dp))

        // The flag records whether the stars lambda ran. When it did not, a 40dp spacer takes the
        // place of the 54dp stars row, so a tile without stars still keeps most of that height.
        var showStars = false
        getStarsImageResource(nodeActivity.popUpImage)?.let { resource ->
            showStars = true
            val contentDescription = stringResource(getStarsImageContentDescriptionId(nodeActivity.popUpImage))
            Row(
                Modifier
                    .fillMaxWidth()
                    .semantics(mergeDescendants = true) {
                        this.contentDescription = contentDescription
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painterResource(resource),
                    null,
                    Modifier.height(54.dp),
                    contentScale = ContentScale.Fit
                )
            }
        }
        if (!showStars) {
            Spacer(Modifier.height(40.dp))
        }
        Spacer(Modifier.height(8.dp))
    }
}

@Composable
fun NodeActivityBox(
    nodeActivity: NodeActivity,
    onPopupBoxActivityClicked: () -> Unit
) {
    // The first character is uppercased with the root locale, so "listen" becomes "Listen"
    // whatever the device locale. The same string is used as the visible label and as the merged
    // accessibility description.
    val contentDescription = nodeActivity.name.replaceFirstChar { it.uppercase(Locale.ROOT) }
    // The whole tile, padding included, is one click target and one merged semantics node.
    Box(Modifier
        .clickable { onPopupBoxActivityClicked() }
        .semantics(mergeDescendants = true) { this.contentDescription = contentDescription }) {
        Column(Modifier.padding(16.dp)) {
            Column(
                nodeActivityBoxBackground(Modifier, nodeActivity),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(4.dp))
                Image(
                    painterResource(getNodeActivityIcon(nodeActivity)),
                    null,
                    Modifier
                        .padding(vertical = 8.dp, horizontal = 24.dp)
                        .size(64.dp),
                    contentScale = ContentScale.Fit
                )
                Text(
                    contentDescription,
                    color = colorResource(getNodeActivityTextColor(nodeActivity)),
                    fontSize = 18.sp
                )
                Spacer(Modifier.height(4.dp))
            }
        }
        // The badge is drawn after the padded column in the same Box, with the default top-start
        // alignment. It therefore overlaps the tile's top-left corner.
        if (nodeActivity.isComplete) {
            Image(
                painterResource(R.drawable.popup_perfect_badge),
                null,
                Modifier.size(32.dp)
            )
        }
    }
}

/**
 * composed lets this plain function build a modifier that calls colorResource, which may only run
 * during composition. A complete activity gets only a filled background. An incomplete one gets a
 * 2dp border followed by a differently coloured background of the same shape.
 */
private fun nodeActivityBoxBackground(modifier: Modifier, nodeActivity: NodeActivity): Modifier {
    return modifier.composed {
        if (nodeActivity.isComplete) {
            then(
                background(
                    colorResource(R.color.explore_zone_pop_up_perfect_background),
                    RoundedCornerShape(8.dp)
                )
            )
        } else {
            then(
                border(
                    2.dp,
                    colorResource(R.color.explore_zone_pop_up_incomplete_background_border),
                    RoundedCornerShape(8.dp)
                )
                    .background(
                        colorResource(R.color.explore_zone_pop_up_incomplete_background),
                        RoundedCornerShape(8.dp)
                    )
            )
        }
    }
}

private fun getNodeActivityIcon(nodeActivity: NodeActivity): Int {
    // Only the exact, case-sensitive name "listen" picks the listen icons; any other name,
    // including "Listen", gets the read icons. Completion then selects the perfect variant.
    return if (nodeActivity.name == "listen") {
        if (nodeActivity.isComplete) R.drawable.popup_listen_perfect_icon else R.drawable.popup_listen_icon
    } else {
        if (nodeActivity.isComplete) R.drawable.popup_read_perfect_icon else R.drawable.popup_read_icon
    }
}

private fun getNodeActivityTextColor(nodeActivity: NodeActivity): Int {
    // Completion alone selects the text colour, matching the background choice in
    // nodeActivityBoxBackground.
    return if (nodeActivity.isComplete) {
        R.color.explore_zone_pop_up_perfect_text
    } else {
        R.color.explore_zone_pop_up_incomplete_text
    }
}

// Public functions
fun getOkButtonStringId(popupNode: Node): Int {
    // For example, a chest node returns the OK string even when it is available, and an available
    // activity node returns the Go string.
    return if (showGoButton(popupNode)) {
        R.string.explore_zone_go_button
    } else {
        R.string.explore_zone_ok_button
    }
}

// Private functions
private fun showGoButton(node: Node): Boolean {
    // Chest nodes never get Go, and neither do unavailable nodes of any type. Every other node
    // does, and NodePopupBox then opens its first activity.
    return node !is ChestNode && !node.isUnavailable
}
