/*
 * Draws the explore-zone popup for a map node with Jetpack Compose: a fixed-width column with an
 * arrow row above and below a rounded, fixed-height box. NodePopupBox picks one of two bodies.
 * Read/listen nodes that are not unavailable get side-by-side activity tiles that open their
 * resource when tapped. Every other node gets a main section (chest reward, popup text, stars
 * image or earned-star count of the first activity) and a footer with audio and OK/Go buttons.
 * Nothing here holds state: actions leave through the three callbacks, and audioPlayerState is
 * only handed down to the audio button.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone.components.popups.nodepopup

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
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
import androidx.compose.ui.ExperimentalComposeUiApi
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
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.domain.student.model.explorezone.ActivityNode
import com.telsarex.onyourown.domain.student.model.explorezone.ActivityNodeState
import com.telsarex.onyourown.domain.student.model.explorezone.ChestNode
import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.domain.student.model.explorezone.NodeActivity
import com.telsarex.onyourown.domain.student.model.explorezone.NodeActivityStarCountStatus
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.component.DottedDivider
import com.telsarex.onyourown.ui.common.extension.HtmlText
import com.telsarex.onyourown.ui.student.alertmessage.components.AudioButton
import com.telsarex.onyourown.ui.student.alertmessage.components.OkButton
import com.telsarex.onyourown.ui.student.alertmessage.components.PopupCloseButton
import com.telsarex.onyourown.ui.student.alertmessage.components.getStarsImageContentDescriptionId
import com.telsarex.onyourown.ui.student.alertmessage.components.getStarsImageResource
import com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneHelpers
import com.telsarex.onyourownui.student.R

import java.util.Locale

/**
 * Primary composable for the node popup.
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
    // Both arrow rows keep their full height even when empty, so the box sits at the same vertical
    // offset whichever side the arrow is on. The total height is therefore two arrow heights plus
    // the popup height.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .width(dimensionResource(R.dimen.explore_zone_popup_width))
            .testTag("NodePopup")
    ) {

        // Arrow above the pop up box, mirrored to point upwards.
        ArrowRow(
            showArrow = arrowOnBottom == false,
            mirrorArrow = true
        )

        NodePopupBox(
            popupNode,
            audioPlayerState,
            onNodeClosed,
            onAudioClicked,
            onOpenNodeResourceClicked
        )

        // When arrowOnBottom is null, neither `== false` nor `== true` holds, so both rows render
        // without an arrow but still reserve their space.
        ArrowRow(
            showArrow = arrowOnBottom == true,
            mirrorArrow = false
        )
    }
}

/**
 * The box has a fixed height from resources, and its children share it top to bottom. The close
 * row comes first, then a weighted content area that absorbs all leftover height, then, outside
 * the read/listen branch, the footer. The footer therefore always ends up at the bottom edge.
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
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .height(dimensionResource(R.dimen.explore_zone_popup_height))
            .fillMaxWidth()
            .background(
                color = colorResource(R.color.explore_zone_pop_up_background),
                shape = RoundedCornerShape(size = 16.dp)
            )
            .padding(all = 8.dp)
    ) {

        // Close Button
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The weight(1f) spacer takes all remaining width, which pushes the close button
            // against the right edge.
            Spacer(modifier = Modifier.weight(1f))
            PopupCloseButton(onClick = onNodeClosed)
        }

        // The read/listen branch has no footer, so it shows no audio or OK/Go button; the activity
        // tiles and the close button are its only actions. Unavailable read/listen nodes fall
        // through to the generic layout, where the footer shows OK.
        if (popupNode.isReadOrListenNode && !popupNode.isUnavailableActivity) {

            // Read/Listen pop up popup
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.fillMaxWidth().weight(1.0f)
            ) {
                // Precondition: any node with isReadOrListenNode true must be an ActivityNode,
                // otherwise this cast throws ClassCastException.
                NodePopupReadListen(popupNode = popupNode as ActivityNode, onOpenNodeResourceClicked)
            }

        } else {

            // Pop Up Content
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.fillMaxWidth().weight(1.0f)
            ) {
                // weight(1.0f) gives this box whatever height the close row and footer leave over.
                NodePopupMainSection(popupNode = popupNode)
            }

            // Footer
            NodePopupFooter(
                popupNode,
                audioPlayerState,
                onAudioClicked,
                onOpenNodeResourceClicked,
                onNodeClosed
            )
        }
    }
}

/**
 * Always occupies the arrow height. When shown, the arrow is centred between two equal-weight
 * spacers. mirrorArrow scales the image by -1 vertically, so one drawable can point up (above the
 * box) or down (below it).
 */
@Composable
fun ArrowRow(
    showArrow: Boolean,
    mirrorArrow: Boolean
) {
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .height(dimensionResource(R.dimen.explore_zone_popup_arrow_height))
            .fillMaxWidth()
    ) {
        if (showArrow) {
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.explore_zone_popup_arrow),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(R.dimen.explore_zone_popup_arrow_width))
                    .height(dimensionResource(R.dimen.explore_zone_popup_arrow_height))
                    .scale(1f, (if (mirrorArrow) -1f else 1f))
            )
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * One column per read/listen activity: the tappable tile, then either the earned-star row (64dp
 * icons) or the potential-stars image, with 8dp spacing above and below. The caller passes a
 * weighted modifier so that sibling tiles split the row width.
 */
@Composable
fun NodePopupBoxActivity(
    modifier: Modifier,
    nodeActivity: NodeActivity,
    onPopupBoxActivityClicked: () -> Unit
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.fillMaxHeight()
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        NodeActivityBox(
            nodeActivity = nodeActivity,
            onPopupBoxActivityClicked = onPopupBoxActivityClicked
        )

        if (nodeActivity.showStarCountStatus()) {

            // Show the number of earned stars
            val starCountStatus = nodeActivity.starCountStatus
            // showStarCountStatus() can be true while starCountStatus is null. In that case
            // nothing is drawn under the tile, and the stars image is not used as a fallback.
            if (starCountStatus != null) {
                StarCountStatus(
                    activityName = nodeActivity.name,
                    starCountStatus = starCountStatus,
                    starImageSize = 64.dp
                )
            }

        } else {

            // Show the image of the potential stars
            Spacer(modifier = Modifier.height(4.dp))
            // Returns null when popUpImage maps to no image. A non-null value is converted with
            // toInt() before being used as a drawable id.
            val starsImageId = getStarsImageResource(nodeActivity.popUpImage)
            if (starsImageId != null) {
                val imageResource = starsImageId.toInt()
                val starsImageDescription = stringResource(
                    getStarsImageContentDescriptionId(nodeActivity.popUpImage)
                )
                // The row merges its descendants and carries the description, while the Image
                // itself has none. Screen readers therefore announce the stars image once, as a
                // single element.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .semantics(mergeDescendants = true) { contentDescription = starsImageDescription }
                ) {
                    Image(
                        painter = painterResource(imageResource),
                        contentScale = ContentScale.Fit,
                        contentDescription = null,
                        modifier = Modifier.height(54.dp)
                    )
                }
            } else {
                // No image for this activity, keep its space
                Spacer(modifier = Modifier.height(40.dp))
            }
        }

        // Bottom spacing mirrors the 8dp top spacer, so tiles with and without star content keep
        // matching margins.
        Spacer(modifier = Modifier.height(8.dp))
    }
}

/**
 * Lays out a dotted divider, an 8dp gap, and a row with the audio button (when showAudio() allows
 * it) on the left. A weighted spacer then pushes the OK/Go button to the right. The label and the
 * click action both call showGoButton, so the text and the behaviour always agree.
 */
@Composable
fun NodePopupFooter(
    popupNode: Node,
    audioPlayerState: AudioPlayer.State,
    onAudioClicked: (Node) -> Unit,
    onOpenNodeResourceClicked: (Node, String) -> Unit,
    onNodeClosed: () -> Unit
) {

    // Line break
    DottedDivider(
        color = colorResource(R.color.explore_zone_pop_up_line_break),
        modifier = Modifier.fillMaxWidth().height(4.dp)
    )
    // Gap between the dotted divider and the button row.
    Spacer(modifier = Modifier.height(8.dp))

    // Footer
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // audioPlayerState only affects how the button looks. The click reports the node back to
        // the caller, which is responsible for playback.
        if (popupNode.showAudio()) {
            AudioButton(
                audioPlayerState = audioPlayerState,
                onClick = { onAudioClicked(popupNode) }
            )
        }

        // Takes all free width, so the OK/Go button stays right-aligned whether or not the audio
        // button is present.
        Spacer(modifier = Modifier.weight(1f))

        // Button is "OK" for chests and unavailable activities and "Go" otherwise.
        OkButton(
            text = stringResource(getOkButtonStringId(popupNode)),
            onClick = {
                if (showGoButton(popupNode)) {
                    // Go opens the first activity by name. Precondition: any non-chest node that
                    // is not an unavailable activity has at least one activity, otherwise
                    // activities[0] throws.
                    onOpenNodeResourceClicked(
                        popupNode,
                        popupNode.activities[0].name
                    )
                } else {
                    // The OK case (chests and unavailable activities) only closes the popup.
                    onNodeClosed()
                }
            }
        )
    }
}

/**
 * Main pop up section displaying the chest reward, and the popup text and stars image or the
 * earned stars of the first [NodeActivity].
 */
@Composable
fun NodePopupMainSection(popupNode: Node) {
    // Uses only the first activity. If activities is empty, the column stays blank. Chest image
    // and stars image are weighted 1.8 and 1.0 inside the inner column, so when both are shown
    // they split the leftover height 1.8 : 1.0. That gives the chest about 64% (1.8 / 2.8).
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize()
    ) {

        // Guards activities[0] below. Without it, an empty list would throw
        // IndexOutOfBoundsException during composition.
        if (popupNode.activities.isNotEmpty()) {

            val activity = popupNode.activities[0]
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Display the chest reward image if it exists
                if (popupNode.isAvailableChest) {
                    // Read here in composable scope, because stringResource cannot be called
                    // inside the semantics lambda.
                    val imageContentDescription = stringResource(
                        R.string.explore_zone_chest_reward_content_description
                    )
                    Image(
                        painter = painterResource(R.drawable.explore_zone_node_popup_chest_reward),
                        contentDescription = null,
                        contentScale = ContentScale.Fit,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1.8f)
                            .padding(top = 12.dp)
                            .padding(horizontal = 16.dp)
                            .semantics(mergeDescendants = true) { contentDescription = imageContentDescription }
                    )
                }

                // Display the number of earned stars
                if (activity.showStarCountStatus()) {
                    // As with the tiles, a null starCountStatus draws nothing in place of the text
                    // and image.
                    val starCountStatus = activity.starCountStatus
                    if (starCountStatus != null) {
                        // Uses 100dp star icons, larger than the 64dp used in read/listen tiles,
                        // because this section has the whole box to itself.
                        StarCountStatus(
                            activityName = activity.name,
                            starCountStatus = starCountStatus,
                            starImageSize = 100.dp
                        )
                    }
                } else {

                    // showText() and showImage() are checked independently, so the popup may show
                    // text, the image, both, or neither.
                    if (activity.showText()) {
                        HtmlText(
                            activity.popUpText,
                            14.sp,
                            colorResource(R.color.explore_zone_pop_up_text),
                            Modifier.padding(all = 16.dp),
                            1,
                            textAlignment = TextAlign.Center
                        )
                    }

                    // Even when showImage() is true, nothing is drawn if getStarsImageResource
                    // finds no image for popUpImage.
                    if (activity.showImage()) {
                        val imageResource = getStarsImageResource(activity.popUpImage)
                        if (imageResource != null) {
                            // With a chest image above it, the stars image gets less padding (12dp
                            // rather than 32dp) so that both fit in the shared height.
                            val padding = if (popupNode.isAvailableChest) 12.dp else 32.dp
                            val resource = imageResource.toInt()
                            // Like the chest description, resolved outside the semantics lambda
                            // and attached through a merged node, with the Image's own
                            // contentDescription set to null.
                            val starsImageDescription = stringResource(
                                getStarsImageContentDescriptionId(activity.popUpImage)
                            )
                            Image(
                                painter = painterResource(resource),
                                contentScale = ContentScale.Fit,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1.0f)
                                    .padding(padding)
                                    .semantics(mergeDescendants = true) { contentDescription = starsImageDescription }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Places the listen tile first and the read tile second, with 0.1-weight spacers at both ends.
 * With both tiles present the total weight is 2.2, so each tile gets about 45% of the width and
 * each margin about 4.5%. If only one activity exists, the missing one is simply skipped and the
 * single tile gets 1.0 / 1.2, about 83%.
 */
@Composable
fun NodePopupReadListen(
    popupNode: ActivityNode,
    onOpenNodeResourceClicked: (Node, String) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize()
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier.fillMaxSize()
        ) {

            // Room on the left side
            Spacer(modifier = Modifier.weight(0.1f))

            // Each tile's click reports the node together with that activity's name, so the caller
            // can tell which resource to open.
            popupNode.listenActivity?.let { listenActivity ->
                NodePopupBoxActivity(
                    modifier = Modifier.weight(1.0f),
                    nodeActivity = listenActivity,
                    onPopupBoxActivityClicked = {
                        onOpenNodeResourceClicked(popupNode, listenActivity.name)
                    }
                )
            }

            popupNode.readActivity?.let { readActivity ->
                NodePopupBoxActivity(
                    modifier = Modifier.weight(1.0f),
                    nodeActivity = readActivity,
                    onPopupBoxActivityClicked = {
                        onOpenNodeResourceClicked(popupNode, readActivity.name)
                    }
                )
            }

            // Room on the right side
            Spacer(modifier = Modifier.weight(0.1f))
        }
    }
}

/**
 * A tappable tile showing an icon and the capitalised name on a complete or incomplete background.
 * Complete tiles also get a "perfect" badge. The whole box is clickable, and screen readers read
 * it as one element: name, then completion state.
 */
@Composable
fun NodeActivityBox(
    nodeActivity: NodeActivity,
    onPopupBoxActivityClicked: () -> Unit
) {
    // Only the first character is uppercased, using Locale.ROOT so the result does not depend on
    // the device language; for example "listen" becomes "Listen".
    var displayName = nodeActivity.name
    // substring(0, 1) throws on an empty string, so an empty name is left unchanged.
    if (displayName.isNotEmpty()) {
        displayName = displayName.substring(0, 1).uppercase(Locale.ROOT) + displayName.substring(1)
    }

    val completedContentDescription =
        if (nodeActivity.isComplete) {
            stringResource(R.string.explore_zone_activity_content_description_complete)
        } else {
            stringResource(R.string.explore_zone_activity_content_description_incomplete)
        }
    // The label joins the display name and the completion phrase with a comma, for example
    // "Listen, <complete string>".
    val activityContentDescription = "$displayName, $completedContentDescription"

    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .clickable { onPopupBoxActivityClicked() }
            .semantics(mergeDescendants = true) { contentDescription = activityContentDescription }
    ) {
        // The 16dp padding on the start and top leaves room for the perfect badge. The badge is
        // drawn later at TopStart of the outer Box, so it overlaps the tile's corner.
        Column(
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp)
        ) {
            // The background modifier depends on completion state; see nodeActivityBoxBackground.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.nodeActivityBoxBackground(nodeActivity)
            ) {
                Spacer(modifier = Modifier.height(4.dp))
                // Decorative icon (contentDescription null); the merged box semantics already
                // describe the tile.
                Image(
                    painter = painterResource(getNodeActivityIcon(nodeActivity)),
                    contentScale = ContentScale.Fit,
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp).size(64.dp)
                )
                // Text colour follows completion state, matching the background chosen for the
                // tile.
                Text(
                    text = displayName,
                    color = colorResource(getNodeActivityTextColor(nodeActivity)),
                    fontSize = 18.sp
                )
                Spacer(modifier = Modifier.height(4.dp))
            }
        }

        // Add a "perfect" icon if the activity is complete
        if (nodeActivity.isComplete) {
            Image(
                painter = painterResource(R.drawable.explore_zone_node_popup_perfect_icon),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
        }
    }
}

/**
 * Draws one icon per starIcons. The first starIconsEarned icons are filled and the rest are
 * outlined; for example, starIcons 3 with starIconsEarned 2 gives filled, filled, outline. If
 * starIconsEarned is at least starIcons, all icons are filled, and starIcons 0 leaves the row
 * empty. The opt-in covers invisibleToUser.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun StarCountStatus(
    activityName: String,
    starCountStatus: NodeActivityStarCountStatus,
    starImageSize: Dp
) {
    // A spoken summary that depends on the activity name. It is placed on the merged column, so
    // icons and text are announced as one sentence.
    val starsEarnedDescription = getStarsEarnedContentDescription(
        activityName = activityName,
        starCountStatus = starCountStatus
    )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.semantics(mergeDescendants = true) { contentDescription = starsEarnedDescription }
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier.fillMaxWidth()
        ) {

            // Show a star icon for each potential star
            for (i in 0 until starCountStatus.starIcons) {
                // The index is compared against starIconsEarned, so earned stars always come
                // first, from the left.
                val starIcon =
                    if (i < starCountStatus.starIconsEarned) {
                        R.drawable.explore_zone_star_icon
                    } else {
                        R.drawable.explore_zone_star_icon_outline
                    }
                // Padding is applied after size, so the 2dp comes out of the starImageSize box
                // rather than adding to it.
                Image(
                    painter = painterResource(starIcon),
                    contentDescription = null,
                    modifier = Modifier.size(starImageSize).padding(2.dp)
                )
            }
        }

        // Show the text of stars earned
        val starsTextYouEarned = getStarsEarnedText(starCountStatus)
        // Hidden from accessibility because the merged column description already states the stars
        // earned; this keeps it from being read twice.
        Text(
            text = starsTextYouEarned,
            fontSize = 18.sp,
            color = colorResource(R.color.explore_zone_pop_up_text),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .semantics { invisibleToUser() }
        )
    }
}

/**
 * composed is needed because colorResource is a composable call, and this Modifier factory would
 * otherwise have no composition context.
 */
private fun Modifier.nodeActivityBoxBackground(nodeActivity: NodeActivity) = composed {
    // Complete tiles get a filled background with no border.
    if (nodeActivity.isComplete) {
        then(
            background(
                color = colorResource(R.color.explore_zone_pop_up_perfect_background),
                shape = RoundedCornerShape(size = 8.dp)
            )
        )
    } else {
        // Incomplete tiles get a 2dp border, then a background in the same 8dp rounded shape, so
        // the fill and outline line up.
        then(
            border(
                width = 2.dp,
                color = colorResource(R.color.explore_zone_pop_up_incomplete_background_border),
                shape = RoundedCornerShape(size = 8.dp)
            ).background(
                color = colorResource(R.color.explore_zone_pop_up_incomplete_background),
                shape = RoundedCornerShape(size = 8.dp)
            )
        )
    }
}

/**
 * Any name other than exactly "listen" falls back to the read icons, including names that are
 * neither listen nor read.
 */
@DrawableRes
private fun getNodeActivityIcon(nodeActivity: NodeActivity) =
    if (nodeActivity.name == "listen") {
        // Both branches pick the icon variant by isComplete, so the icon changes when the activity
        // is finished.
        if (nodeActivity.isComplete) {
            R.drawable.explore_zone_node_popup_listen_icon_complete
        } else {
            R.drawable.explore_zone_node_popup_listen_icon
        }
    } else {
        if (nodeActivity.isComplete) {
            R.drawable.explore_zone_node_popup_read_icon_complete
        } else {
            R.drawable.explore_zone_node_popup_read_icon
        }
    }

/**
 * Uses the same completion split as nodeActivityBoxBackground, so the text colour matches the
 * tile's background.
 */
@ColorRes
private fun getNodeActivityTextColor(nodeActivity: NodeActivity) =
    if (nodeActivity.isComplete) {
        R.color.explore_zone_pop_up_perfect_text
    } else {
        R.color.explore_zone_pop_up_incomplete_text
    }

/**
 * Formats the string resource with starsEarned first and starsPotential second; the resource's
 * placeholders must follow that order.
 */
@Composable
fun getStarsEarnedText(starCountStatus: NodeActivityStarCountStatus) =
    stringResource(R.string.explore_zone_node_pop_up_star_count_status,
        starCountStatus.starsEarned, starCountStatus.starsPotential)

/**
 * Matches activity names exactly and case-sensitively; any other name, including differently cased
 * ones, gets the default description. Every branch is formatted with the same two arguments.
 */
@Composable
fun getStarsEarnedContentDescription(
    activityName: String,
    starCountStatus: NodeActivityStarCountStatus
): String {
    // Only the resource id depends on the name; formatting happens once, below.
    val resource = when (activityName) {
        "listen" -> {
            R.string.explore_zone_node_pop_up_star_count_status_content_description_listen
        }
        "read" -> {
            R.string.explore_zone_node_pop_up_star_count_status_content_description_read
        }
        "watch" -> {
            R.string.explore_zone_node_pop_up_star_count_status_content_description_watch
        }
        "worksheet" -> {
            R.string.explore_zone_node_pop_up_star_count_status_content_description_worksheet
        }
        else -> {
            R.string.explore_zone_node_pop_up_star_count_status_content_description_default
        }
    }
    // Same argument order as getStarsEarnedText: starsEarned, then starsPotential.
    return stringResource(resource, starCountStatus.starsEarned, starCountStatus.starsPotential)
}

/**
 * Public so the label can be resolved outside this file too. It shares showGoButton with the
 * footer's click handler.
 */
fun getOkButtonStringId(popupNode: Node) =
    if (showGoButton(popupNode)) {
        R.string.explore_zone_go_button
    } else {
        R.string.explore_zone_ok_button
    }

/**
 * Go is shown for every non-chest node unless it is an unavailable activity; chests and
 * unavailable activities get OK.
 */
private fun showGoButton(popupNode: Node) =
    popupNode !is ChestNode && !popupNode.isUnavailableActivity

/**
 * Preview with the arrow above the box and a listen activity marked complete next to an incomplete
 * read activity.
 */
@Preview
@Composable
private fun NodePopupPreviewTop() {
    val nodeActivities = arrayOf(
        ExploreZoneHelpers.createDummyActivityNodeActivity("listen", "complete"),
        ExploreZoneHelpers.createDummyActivityNodeActivity("read", "incomplete", "stars50")
    )
    // arrowOnBottom false shows the mirrored top arrow, and the PLAYING state shows the audio
    // button in its playing look, if it is displayed.
    NodePopup(
        popupNode = ExploreZoneHelpers.createDummyActivityNode(
            state = ActivityNodeState.CURRENT,
            activities = listOf(*nodeActivities)
        ),
        arrowOnBottom = false,
        audioPlayerState = AudioPlayer.State.PLAYING,
        onNodeClosed = {},
        onAudioClicked = {},
        onOpenNodeResourceClicked = { _, _ -> }
    )
}

@Preview
@Composable
private fun NodePopupPreviewLargeText() {
    val nodeActivities = arrayOf(
        ExploreZoneHelpers.createDummyActivityNodeActivity("listen", "complete"),
        ExploreZoneHelpers.createDummyActivityNodeActivity("read", "incomplete", "stars50")
    )
    NodePopup(
        popupNode = ExploreZoneHelpers.createDummyActivityNode(
            state = ActivityNodeState.CURRENT,
            activities = listOf(*nodeActivities)
        ),
        arrowOnBottom = false,
        audioPlayerState = AudioPlayer.State.PLAYING,
        onNodeClosed = {},
        onAudioClicked = {},
        onOpenNodeResourceClicked = { _, _ -> }
    )
}

@Preview
@Composable
private fun NodePopupPreviewText() {
    // A single worksheet activity with popup text and an audio file, drawn with the arrow below
    // the box.
    NodePopup(
        popupNode = ExploreZoneHelpers.createDummyActivityNode(
            activities = listOf(
                ExploreZoneHelpers.createDummyActivityNodeActivity(
                    activityName = "worksheet",
                    completeName = "complete",
                    popupText = "Congrats",
                    audioFile = "audioUrl"
                )
            )
        ),
        arrowOnBottom = true,
        audioPlayerState = AudioPlayer.State.NONE,
        onNodeClosed = {},
        onAudioClicked = {},
        onOpenNodeResourceClicked = { _, _ -> }
    )
}

@Preview
@Composable
private fun NodePopupPreviewImage() {
    // A single worksheet activity with only a popup image, to check the stars image path in the
    // main section.
    NodePopup(
        popupNode = ExploreZoneHelpers.createDummyActivityNode(
            activities = listOf(
                ExploreZoneHelpers.createDummyActivityNodeActivity(
                    activityName = "worksheet",
                    popupImage = "stars300"
                )
            )
        ),
        arrowOnBottom = true,
        audioPlayerState = AudioPlayer.State.NONE,
        onNodeClosed = {},
        onAudioClicked = {},
        onOpenNodeResourceClicked = { _, _ -> }
    )
}

@Preview
@Composable
private fun NodePopupPreviewChestImage() {
    // Chest node preview: a chest node gets the OK label rather than Go.
    NodePopup(
        popupNode = ExploreZoneHelpers.createDummyChestNode(),
        arrowOnBottom = true,
        audioPlayerState = AudioPlayer.State.NONE,
        onNodeClosed = {},
        onAudioClicked = {},
        onOpenNodeResourceClicked = { _, _ -> }
    )
}

@Preview
@Composable
private fun NodePopupPreviewStarCountUi() {
    // A worksheet activity with a star count status, to check the earned-stars row in the main
    // section.
    NodePopup(
        popupNode = ExploreZoneHelpers.createDummyActivityNode(
            activities = listOf(
                ExploreZoneHelpers.createDummyActivityNodeActivity(
                    activityName = "worksheet",
                    popupImage = "stars300",
                    starCountStatus = ExploreZoneHelpers.createDummyStarCountStatus()
                )
            )
        ),
        arrowOnBottom = true,
        audioPlayerState = AudioPlayer.State.NONE,
        onNodeClosed = {},
        onAudioClicked = {},
        onOpenNodeResourceClicked = { _, _ -> }
    )
}

@Preview
@Composable
private fun NodePopupPreviewStarCountUiPartial() {
    // The star count status passes starIconsEarned 2, to show filled icons followed by outlined
    // ones.
    NodePopup(
        popupNode = ExploreZoneHelpers.createDummyActivityNode(
            activities = listOf(
                ExploreZoneHelpers.createDummyActivityNodeActivity(
                    activityName = "worksheet",
                    popupImage = "stars300",
                    starCountStatus = ExploreZoneHelpers.createDummyStarCountStatus(
                        starCountStatus = 200,
                        starIconsEarned = 2
                    )
                )
            )
        ),
        arrowOnBottom = true,
        audioPlayerState = AudioPlayer.State.NONE,
        onNodeClosed = {},
        onAudioClicked = {},
        onOpenNodeResourceClicked = { _, _ -> }
    )
}

@Preview
@Composable
private fun NodePopupPreviewStarCountUiWatch() {
    // A watch activity with one star icon and none earned, so the single icon is outlined and the
    // watch description is used.
    NodePopup(
        popupNode = ExploreZoneHelpers.createDummyActivityNode(
            activities = listOf(
                ExploreZoneHelpers.createDummyActivityNodeActivity(
                    activityName = "watch",
                    popupImage = "stars10",
                    audioFile = "audioUrl",
                    starCountStatus = ExploreZoneHelpers.createDummyStarCountStatus(
                        starCountStatus = 0,
                        starCountMaximum = 10,
                        starIconsEarned = 0,
                        starIcons = 1
                    )
                )
            )
        ),
        arrowOnBottom = true,
        audioPlayerState = AudioPlayer.State.NONE,
        onNodeClosed = {},
        onAudioClicked = {},
        onOpenNodeResourceClicked = { _, _ -> }
    )
}

@Preview
@Composable
private fun NodePopupPreviewStarCountUiReadListen() {
    // Read/listen star counts: listen has one of one icons filled, read has its single icon
    // outlined.
    val nodeActivities = arrayOf(
        ExploreZoneHelpers.createDummyActivityNodeActivity(
            activityName = "listen",
            completeName = "complete",
            starCountStatus = ExploreZoneHelpers.createDummyStarCountStatus(
                starCountStatus = 10,
                starCountMaximum = 10,
                starIconsEarned = 1,
                starIcons = 1
            )
        ),
        ExploreZoneHelpers.createDummyActivityNodeActivity(
            activityName = "read",
            completeName = "incomplete",
            popupImage = "stars50",
            starCountStatus = ExploreZoneHelpers.createDummyStarCountStatus(
                starCountStatus = 0,
                starCountMaximum = 50,
                starIconsEarned = 0,
                starIcons = 1
            )
        )
    )
    // A CURRENT node whose activities are listen and read, meant to show the side-by-side tile
    // layout with the bottom arrow.
    NodePopup(
        popupNode = ExploreZoneHelpers.createDummyActivityNode(
            state = ActivityNodeState.CURRENT,
            activities = listOf(*nodeActivities)
        ),
        arrowOnBottom = true,
        audioPlayerState = AudioPlayer.State.NONE,
        onNodeClosed = {},
        onAudioClicked = {},
        onOpenNodeResourceClicked = { _, _ -> }
    )
}

@Preview
@Composable
private fun NodePopupPreviewStarCountUiReadListenLargeText() {
    // Uses the same listen and read activities as the preceding preview.
    val nodeActivities = arrayOf(
        ExploreZoneHelpers.createDummyActivityNodeActivity(
            activityName = "listen",
            completeName = "complete",
            starCountStatus = ExploreZoneHelpers.createDummyStarCountStatus(
                starCountStatus = 10,
                starCountMaximum = 10,
                starIconsEarned = 1,
                starIcons = 1
            )
        ),
        ExploreZoneHelpers.createDummyActivityNodeActivity(
            activityName = "read",
            completeName = "incomplete",
            popupImage = "stars50",
            starCountStatus = ExploreZoneHelpers.createDummyStarCountStatus(
                starCountStatus = 0,
                starCountMaximum = 50,
                starIconsEarned = 0,
                starIcons = 1
            )
        )
    )
    // Rendered with the bottom arrow and no audio playing.
    NodePopup(
        popupNode = ExploreZoneHelpers.createDummyActivityNode(
            state = ActivityNodeState.CURRENT,
            activities = listOf(*nodeActivities)
        ),
        arrowOnBottom = true,
        audioPlayerState = AudioPlayer.State.NONE,
        onNodeClosed = {},
        onAudioClicked = {},
        onOpenNodeResourceClicked = { _, _ -> }
    )
}
