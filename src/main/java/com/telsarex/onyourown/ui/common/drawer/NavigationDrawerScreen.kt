/*
 * Draws a navigation drawer in Jetpack Compose from a NavigationDrawerState. It has a 160dp header
 * box, which stacks a cropped background image, status text in the top-end corner, and a
 * bottom-aligned avatar with a title band, and below it a scrollable list of grouped menu items.
 * NavigationDrawerScreen hands each state field to a private composable. Only Groups reports back,
 * through onDrawerMenuItemClicked, when an enabled item is tapped. Each row gets one hand-built
 * accessibility description, while its icon, title and badge are hidden from screen readers.
 */
package com.telsarex.onyourown.ui.common.drawer

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsarex.onyourown.ui.common.component.CoilImage
import com.telsarex.onyourownui.common.R

/**
 * Stateless: this never changes state.selectedItem itself, so after a click the caller must pass a
 * new state for the highlight to move.
 */
@Composable
fun NavigationDrawerScreen(
    state: NavigationDrawerState,
    onDrawerMenuItemClicked: (item: DrawerMenuItem) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.login_main_background)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Box children draw in declaration order, so the image is painted first and the header
        // text and profile column appear on top of it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // matchParentSize makes the image take the box's 160dp size without affecting it, and
            // Crop fills that area while keeping the image's aspect ratio.
            Image(
                painter = painterResource(id = R.drawable.drawer_header),
                contentDescription = "",
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )

            // The BoxScope is passed along because align exists only inside BoxScope, and Header
            // needs it to pin itself to the top-end corner.
            Header(
                scope = this,
                drawerMode = state.drawerMode,
                serviceInstance = state.serviceInstance,
                cacheIsDisable = state.cacheIsDisable
            )

            // Aligned to the box bottom, so the avatar row sits 20dp above the title band and both
            // overlap the lower part of the header image.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                ProfileImage(
                    profileImage = state.profileImage,
                    profileBackgroundColor = state.profileBackgroundColor,
                    studentSeatImage = state.studentSeatImage,
                    studentSeatBackground = state.studentSeatBackground
                )

                ProfileTitle(
                    title = state.title,
                    subTitle = state.subTitle
                )
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        // Groups gets the raw selectedItem and the count from state, and decides highlighting and
        // accessible positions itself.
        Groups(
            groups = state.groups,
            selectedItem = state.selectedItem,
            groupItemsCount = state.groupItemsCount,
            onDrawerMenuItemClicked = onDrawerMenuItemClicked
        )
    }
}

/**
 * The avatar always shows, even when profileImage is null, as a 64dp circle filled with
 * profileBackgroundColor. The seat badge appears only when both of its drawables are present.
 */
@Composable
private fun ProfileImage(
    profileImage: Any?,
    @ColorInt profileBackgroundColor: Int,
    studentSeatImage: Drawable?,
    studentSeatBackground: Drawable?
) {
    // The negative spacing pulls the 24dp seat badge 12dp back over the avatar, and bottom
    // alignment lines up their lower edges.
    Row(
        modifier = Modifier.padding(start = 16.dp),
        horizontalArrangement = Arrangement.spacedBy((-12).dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // The background colour is drawn beneath the loaded image, so it shows through while
        // nothing is loaded or where the image is transparent.
        CoilImage(
            modifier = Modifier
                .size(64.dp)
                .clip(CircleShape)
                .border(BorderStroke(1.dp, Color.White), CircleShape)
                .background(Color(profileBackgroundColor), CircleShape),
            data = profileImage,
            contentDescription = ""
        )

        if (studentSeatBackground != null && studentSeatImage != null) {
            // The 10dp seat icon is centred on top of its 24dp circular background, which is drawn
            // first.
            Box(contentAlignment = Alignment.Center) {
                CoilImage(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .border(BorderStroke(1.dp, Color.White), CircleShape),
                    data = studentSeatBackground,
                    contentDescription = ""
                )
                CoilImage(
                    modifier = Modifier.size(10.dp),
                    data = studentSeatImage,
                    contentDescription = ""
                )
            }
        }
    }
}

/**
 * Items are numbered across all groups, not within each group. For example, with groups of 3 and 2
 * items the last row reads as position 5. The total after "of" is groupItemsCount taken from
 * state, not counted here.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun Groups(
    groups: List<DrawerMenuGroup>,
    selectedItem: Int?,
    groupItemsCount: Int,
    onDrawerMenuItemClicked: (item: DrawerMenuItem) -> Unit
) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A plain local that restarts at 0 on each recomposition. Because groups and items are
        // walked in the same order every time, each row gets the same number again.
        var counter = 0
        groups.forEachIndexed { groupIndex, group ->
            group.items.forEach { item ->
                counter++
                // semantics are read after composition, so keep this item's own position
                val position = counter
                // Selection compares by id, so several rows sharing the selected id would all be
                // highlighted.
                val isSelected = selectedItem == item.id
                // Disabled items get the disabled colour for both the icon tint and the text, and
                // their click handling is turned off below.
                val textColor = colorResource(id = if (item.isEnable) R.color.login_main_text_color else R.color.drawer_menu_item_disable)

                // Padding comes last in the chain, so the highlight, the click area and the
                // semantics node all cover the whole padded row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (isSelected) Modifier.background(Color(0x2D000000)) else Modifier)
                        .clickable(
                            enabled = item.isEnable,
                            onClick = {
                                onDrawerMenuItemClicked(item)
                            }
                        )
                        .semantics {
                            // For the second item of seven, when selected, this produces
                            // "Selected, <title>, 2 of 7 in list"; without the selection the
                            // prefix is left out.
                            contentDescription =
                                (if (isSelected) "Selected, " else "") +
                                item.title + ", " + position + " of " + groupItemsCount + " in list"
                        }
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(30.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon and the text are hidden from accessibility services so the title is
                    // read once, through the row's description, rather than repeated by each
                    // child.
                    Icon(
                        painter = painterResource(item.icon),
                        contentDescription = item.title,
                        modifier = Modifier
                            .semantics(mergeDescendants = false) {
                                invisibleToUser()
                            }
                            .size(22.dp),
                        tint = textColor
                    )

                    Text(
                        text = item.title,
                        modifier = Modifier.semantics(mergeDescendants = false) {
                            invisibleToUser()
                        },
                        color = textColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )

                    if (item.isBadgeVisible) {
                        // The weighted spacer takes up the leftover width and pushes the badge to
                        // the row's end edge; rows without a badge skip both.
                        Spacer(modifier = Modifier.weight(1f))
                        BadgeText(item.badgeText)
                    }
                }
            }

            // add divider below current group item
            if (groups.lastIndex != groupIndex && group.items.isNotEmpty()) {
                // Drawn only between groups: none after the last group and none after an empty
                // group, so an empty group never adds a stray line.
                Divider(
                    modifier = Modifier.padding(vertical = 6.dp),
                    color = colorResource(id = R.color.login_main_text_color)
                )
            }
        }
    }
}

/**
 * Each of the three lines appears only when its value is set. All are right-aligned in
 * semi-transparent white over the header image.
 */
@Composable
private fun Header(
    scope: BoxScope,
    drawerMode: String?,
    serviceInstance: String?,
    cacheIsDisable: Boolean
) {
    // with(scope) brings BoxScope.align into reach, and the 8dp padding is applied after alignment
    // so it insets the column from the corner.
    Column(
        modifier = with(scope) { Modifier.align(Alignment.TopEnd) }.padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.End
    ) {
        if (drawerMode != null) {
            Text(
                text = drawerMode,
                color = Color(0x66ffffff),
                fontSize = 14.sp
            )
        }
        if (serviceInstance != null) {
            Text(
                text = serviceInstance,
                color = Color(0x66ffffff),
                fontSize = 10.sp
            )
        }
        if (cacheIsDisable) {
            Text(
                text = stringResource(R.string.imageCacheDisabledIndicator),
                color = Color(0x66ffffff),
                fontSize = 10.sp
            )
        }
    }
}

/**
 * A translucent dark band behind white text. Both lines are cut to a single line so long names
 * cannot grow the 160dp header.
 */
@Composable
private fun ProfileTitle(title: String, subTitle: String) {
    // fillMaxWidth stretches the dark band across the whole drawer width whatever the title
    // length.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0x8B000000))
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = Color.White,
            fontSize = 14.sp,
            maxLines = 1
        )

        Text(
            text = subTitle,
            color = Color.White,
            fontSize = 12.sp,
            maxLines = 1
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun BadgeText(text: String) {
    // The transition keeps running as long as the badge stays in composition, since its repeat has
    // no end.
    val infiniteTransition = rememberInfiniteTransition("badgeText")
    // Alpha rises from 0 to 1 over 1000ms and then reverses, so one full fade-in and fade-out
    // blink takes 2 seconds.
    val animateValue by infiniteTransition.animateFloat(
        0f,
        1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse
        ),
        label = "badgeText"
    )
    // The badge is hidden from accessibility, and the row description does not include its text.
    Text(
        text = text,
        modifier = Modifier
            .semantics(mergeDescendants = false) { invisibleToUser() }
            .alpha(animateValue),
        color = Color(0xFF0091EA),
        fontSize = 13.sp
    )
}

/**
 * Three previews, English, English at 1.4× font scale and Spanish, each drawn for every state the
 * provider supplies.
 */
@Composable
@Preview(name = "DrawerMenu Preview - Student English", locale = "en", showBackground = true)
@Preview(name = "DrawerMenu Preview - Student English high font", fontScale = 1.4f, locale = "en", showBackground = true)
@Preview(name = "DrawerMenu Preview - Student Spanish", locale = "es", showBackground = true)
private fun NavigationDrawerScreenPreview(
    @PreviewParameter(NavigationDrawerStateProvider::class) state: NavigationDrawerState
) {
    // An empty click handler, since the preview has no navigation to perform.
    NavigationDrawerScreen(state) {}
}
