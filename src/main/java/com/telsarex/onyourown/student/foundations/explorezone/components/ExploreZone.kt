/*
 * Draws a vertically scrolling explore-zone screen over the world's map image, repeated as a tiled
 * background, with a mission header, the mission between weighted spacers, and an optional
 * progress message at the bottom. The map is decoded once, cropped to its middle half on portrait
 * phones, scaled to a square one screen wide, and wrapped in a repeating shader brush. The caller
 * supplies the scroll offset, which is applied once, and gets the current offset back with every
 * node click so it can restore it later.
 */
package com.telsarex.onyourown.student.foundations.explorezone.components

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.TypedValue
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.student.model.explorezone.ExploreZone
import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.ui.common.recorder.AudioPlayer
import com.telsarex.onyourown.ui.common.theme.LocalScreenConfiguration

@Composable
fun ExploreZone(
    exploreZone: ExploreZone,
    scrollPosition: Int,
    onNodeClicked: (node: Node, boundsInScreen: Rect, scrollPosition: Int) -> Unit,
    onNextMissionClicked: () -> Unit,
    progressMessageAudioPlayerState: AudioPlayer.State,
    onProgressMessageAudioClicked: () -> Unit,
) {
    val screenConfiguration = LocalScreenConfiguration.current
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val resources = LocalContext.current.resources
    // With no keys, this width and the bitmap below keep their first values while this call stays
    // in the composition, so a later configuration change does not recompute them.
    val screenWidthPx = remember { with(density) { configuration.screenWidthDp.dp.roundToPx() } }

    val imageBitmap = remember {
        val options = BitmapFactory
            .Options()
            .apply { inPreferredConfig = Bitmap.Config.ARGB_8888 }

        var mapBackgroundBitmap = BitmapFactory
            .decodeResource(
                resources,
                getMapBackgroundId(exploreZone.mission.worldNumber),
                options,
            )

        // Phones in portrait only show the middle half of the map
        if (!screenConfiguration.isTablet && screenConfiguration.isPortrait) {
            // Keeps the centre columns: for a 2000 px wide map it starts at x = 500 and takes 1000
            // px, so columns 500 to 1499 remain.
            mapBackgroundBitmap = Bitmap.createBitmap(
                mapBackgroundBitmap,
                mapBackgroundBitmap.width / 4,
                0,
                mapBackgroundBitmap.width / 2,
                mapBackgroundBitmap.height,
            )
        }

        // Forces a square of screen width whatever the source's aspect ratio, so each tile is one
        // screen wide and one screen width tall; filtering is off, so scaling picks nearest
        // pixels.
        val cacheMapBackgroundBitmap = Bitmap.createScaledBitmap(
            mapBackgroundBitmap,
            screenWidthPx,
            screenWidthPx,
            false,
        )

        cacheMapBackgroundBitmap.asImageBitmap()
    }

    // Repeating on both axes lets the square tile cover a column far taller than one tile as the
    // content scrolls.
    val brush = remember(imageBitmap) {
        ShaderBrush(
            ImageShader(
                imageBitmap,
                TileMode.Repeated,
                TileMode.Repeated,
            ),
        )
    }

    val scrollState = rememberScrollState()

    // Keyed on the remembered scroll state, this runs only once, so later changes to
    // scrollPosition do not scroll again.
    LaunchedEffect(scrollState) {
        scrollState.scrollTo(scrollPosition)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .background(brush),
    ) {
        MissionHeader(exploreZone.mission)

        Row(Modifier.fillMaxWidth()) {
            // On portrait phones the spacers take 0.25 each, so the mission gets 3 / 3.5, about
            // 86% of the width; otherwise 2 each leaves it 3 / 7, about 43%.
            Spacer(Modifier.weight(if (screenConfiguration.isPortraitPhone) 0.25f else 2f))

            Mission(
                modifier = Modifier.weight(3f),
                mission = exploreZone.mission,
                onNodeClicked = { node, boundsInScreen ->
                    onNodeClicked(node, boundsInScreen, scrollState.value)
                },
                onNextMissionClicked = onNextMissionClicked,
                progressMessageAudioPlayerState = progressMessageAudioPlayerState,
                onProgressMessageAudioClicked = onProgressMessageAudioClicked,
            )

            Spacer(Modifier.weight(if (screenConfiguration.isPortraitPhone) 0.25f else 2f))
        }

        // Returning from the Column lambda ends the content here and skips both 16 dp spacers as
        // well as the message.
        if (!exploreZone.mission.hasProgressMessage()) {
            return@Column
        }

        val progressMessage = exploreZone.mission.progressMessage ?: return@Column

        val typedValue = TypedValue()
        // Resolves the dimension resource as a raw float used as a layout weight; with a weight of
        // 0.5 on each side, the message's weight of 1 gives it half the row.
        LocalContext.current.resources.getValue(
            R.dimen.explore_zone_progress_message_padding_weight,
            typedValue,
            true,
        )
        val progressMessagePaddingWeight = typedValue.float

        Spacer(Modifier.height(16.dp))

        Row {
            Spacer(Modifier.weight(progressMessagePaddingWeight))

            ProgressMessage(
                progressMessage = progressMessage,
                progressMessageAudioPlayerState = progressMessageAudioPlayerState,
                onProgressMessageAudioClicked = onProgressMessageAudioClicked,
                modifier = Modifier.weight(1f),
            )

            Spacer(Modifier.weight(progressMessagePaddingWeight))
        }

        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Cycles through eight backgrounds: world 8 gives remainder 0 and map 8, and world 9 wraps to map
 * 1. A negative world number gives a negative remainder in Kotlin, for example -3, which falls to
 * the else branch and map 1.
 */
fun getMapBackgroundId(worldNumber: Int): Int = when (worldNumber % 8) {
    0 -> R.drawable.map_background_8
    1 -> R.drawable.map_background_1
    2 -> R.drawable.map_background_2
    3 -> R.drawable.map_background_3
    4 -> R.drawable.map_background_4
    5 -> R.drawable.map_background_5
    6 -> R.drawable.map_background_6
    7 -> R.drawable.map_background_7
    else -> R.drawable.map_background_1
}
