/*
 * Draws a mission's explore zone: a fixed mission header above a vertically scrolling column whose
 * background is the world's map, tiled to the screen width, with the mission centred by weighted
 * spacers and an optional progress message below it. On first composition the column jumps back to
 * a scroll offset the caller saved, and node clicks report the current offset so the caller can
 * save it again. When auto-scroll is requested, the first layout callback that qualifies
 * (next-mission button, last node or progress message) animates the column to that spot. It then
 * clears a shared flag, so only one auto-scroll happens.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone.components

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.telsarex.onyourown.domain.student.model.explorezone.ExploreZone
import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.extension.getFloatValue
import com.telsarex.onyourown.ui.common.theme.LocalScreenConfiguration
import com.telsarex.onyourownui.student.R
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The caller keeps scroll state across visits: pass back the offset received in onNodeClicked as
 * scrollPosition, and use onScrolledToCurrentPos to stop requesting the auto-scroll.
 */
@Composable
fun ExploreZone(
    exploreZone: ExploreZone,
    scrollPosition: Int,
    scrollToCurrentPosOnLoad: Boolean,
    onNodeClicked: (Node, Rect, Int) -> Unit,
    onNextMissionClicked: () -> Unit,
    progressMessageAudioPlayerState: AudioPlayer.State,
    onProgressMessageAudioClicked: () -> Unit,
    onScrolledToCurrentPos: () -> Unit,
) {
    // Read only once, when first composed, so a later change to scrollToCurrentPosOnLoad has no
    // effect. Each of the three positioning callbacks checks and clears it, so whichever acts
    // first wins and the rest do nothing.
    var scrollToCurrentPos = remember { mutableStateOf(scrollToCurrentPosOnLoad) }
    val configuration = LocalScreenConfiguration.current
    val density = LocalDensity.current
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val resources = LocalContext.current.resources
    // Unkeyed remember, so the pixel width is computed once, from the configuration at first
    // composition.
    val screenWidthPx = remember { with(density) { screenWidth.roundToPx() } }

    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val screenHeightPx = remember { with(density) { screenHeight.roundToPx() } }

    val bitmapOptions = remember {
        BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
    }
    // Maps are chosen by world number, so every mission in the same world shares one background.
    val mapBackgroundId = getMapBackgroundId(exploreZone.mission.worldNumber)

    // On portrait phones only the middle half of the map is used. Keyed on the background, so the
    // next mission's world gets its own map.
    val map = remember(mapBackgroundId) {
        BitmapFactory.decodeResource(resources, mapBackgroundId, bitmapOptions).let {
            if (configuration.isTablet || !configuration.isPortrait) {
                return@let it
            }
            // Keeps the middle half horizontally: for a 1600px-wide map, x runs from 400 for
            // 800px, covering columns 400 to 1199 at full height.
            Bitmap.createBitmap(it, it.width / 4, 0, it.width / 2, it.height)
        }
    }

    // Scaled to a square tile of the screen width so it repeats vertically
    val mapTile: ImageBitmap = remember(map) {
        // Width and height are both forced to the screen width, so the aspect ratio is not kept;
        // filter=false turns off bilinear filtering when scaling.
        Bitmap.createScaledBitmap(map, screenWidthPx, screenWidthPx, false).asImageBitmap()
    }

    val brush = remember(mapTile) {
        ShaderBrush(ImageShader(
            mapTile,
            TileMode.Repeated, TileMode.Repeated))
    }

    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()

    // Keyed on the remembered scroll state, so this runs once per entry into composition.
    // ScrollState clamps the saved offset to the scrollable range.
    LaunchedEffect(scrollState) {
        scrollState.scrollTo(scrollPosition)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MissionHeader(mission = exploreZone.mission)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .background(brush)
                .testTag(mapBackgroundId.toString()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Side spacers against the mission's weight of 3: on a portrait phone the mission gets
            // 3/3.5, about 86% of the width; elsewhere it gets 3/7, about 43%.
            val weight = if (configuration.isPortraitPhone) 0.25f else 2f
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Spacer(modifier = Modifier.weight(weight))
                Mission(
                    modifier = Modifier.weight(3f),
                    mission = exploreZone.mission,
                    onNodeClicked = { node, rootPosition ->
                        onNodeClicked(node, rootPosition, scrollState.value)
                    },
                    onNextMissionClicked = onNextMissionClicked,
                    onNextMissionButtonPositioned = { position ->
                        if (scrollToCurrentPos.value) {
                            // The mission decides whether its next-mission button is the
                            // auto-scroll target. If not, the flag stays set for another callback
                            // to use.
                            if (exploreZone.mission.scrollToNextMissionButton()) {
                                scrollToCurrentPos.value = false
                                scrollScrollStateToPosition(
                                    scope,
                                    onScrolledToCurrentPos,
                                    scrollState,
                                    position
                                )
                            }
                        }
                    },
                    onLastNodePositioned = { position ->
                        if (scrollToCurrentPos.value) {
                            scrollToCurrentPos.value = false
                            // Unlike the other two targets, this one needs no check from the
                            // mission. Subtracting 45% of the screen height leaves the last node
                            // that far down the viewport instead of at its top; on a 2000px
                            // screen, 900px is taken off.
                            scrollScrollStateToPosition(
                                scope,
                                onScrolledToCurrentPos,
                                scrollState,
                                position - screenHeightPx * 0.45f
                            )
                        }
                    }
                )
                Spacer(modifier = Modifier.weight(weight))
            }

            if (exploreZone.mission.hasProgressMessage()) {
                // Both checks must pass: the mission has to report a message, and the message must
                // be non-null.
                exploreZone.mission.progressMessage?.let { progressMessage ->
                    val progressMessageWeight = getFloatValue(
                        LocalContext.current.resources,
                        R.dimen.explore_zone_progress_message_padding_weight
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Equal resource-defined weights on both sides centre the message, which
                        // has weight 1. A weight of 0.5 on each side gives the message half the
                        // row width.
                        Spacer(modifier = Modifier.weight(progressMessageWeight))

                        ProgressMessage(
                            progressMessage,
                            progressMessageAudioPlayerState,
                            onProgressMessageAudioClicked,
                            Modifier
                                .weight(1f)
                                .onGloballyPositioned { coordinates ->
                                    if (scrollToCurrentPos.value) {
                                        // The y position is in root coordinates, and it is used as
                                        // the scroll target without any offset.
                                        if (exploreZone.mission.scrollToProgressMessage()) {
                                            scrollToCurrentPos.value = false
                                            scrollScrollStateToPosition(
                                                scope,
                                                onScrolledToCurrentPos,
                                                scrollState,
                                                coordinates.positionInRoot().y
                                            )
                                        }
                                    }
                                }
                        )
                        Spacer(modifier = Modifier.weight(progressMessageWeight))

                    }
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}

fun scrollScrollStateToPosition(
    coroutineScope: CoroutineScope,
    onScrollComplete: () -> Unit,
    scrollState: ScrollState,
    scrollPos: Float
) {
    // The completion callback runs at once, before the animation coroutine starts, not after the
    // scroll ends.
    onScrollComplete()
    // The animation runs in the composition's coroutine scope, so it is cancelled if the explore
    // zone leaves composition.
    coroutineScope.launch {
        // Converting to Int truncates the fractional pixel, rounding toward zero.
        val positionInt = scrollPos.toInt()
        scrollState.animateScrollTo(
            value = positionInt,
            animationSpec = scrollSpec(
                currentScrollPosition = scrollState.value,
                targetScrollPosition = positionInt
            )
        )
    }
}

/**
 * Duration grows with distance at 5px per millisecond: scrolling from 0 to 3000 takes 600ms, after
 * a fixed 100ms delay. A scroll of zero distance lasts 0ms.
 */
fun scrollSpec(currentScrollPosition: Int, targetScrollPosition: Int): AnimationSpec<Float> =
    tween<Float>(
        durationMillis = abs(targetScrollPosition - currentScrollPosition) / 5,
        delayMillis = 100
    )

/**
 * There are eight backgrounds in a repeating cycle: worlds 1 to 7 get maps 1 to 7, multiples of 8
 * get map 8, and world 9 returns to map 1. Kotlin's % keeps the sign of the dividend, so a
 * negative world number such as -3 gives -3 and falls to the else branch.
 */
fun getMapBackgroundId(worldNumber: Int): Int =
    when (worldNumber % 8) {
        0 -> R.drawable.explore_zone_map_8
        1 -> R.drawable.explore_zone_map_1
        2 -> R.drawable.explore_zone_map_2
        3 -> R.drawable.explore_zone_map_3
        4 -> R.drawable.explore_zone_map_4
        5 -> R.drawable.explore_zone_map_5
        6 -> R.drawable.explore_zone_map_6
        7 -> R.drawable.explore_zone_map_7
        else -> R.drawable.explore_zone_map_1
    }
