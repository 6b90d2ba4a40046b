/*
 * Draws a horizontal volume meter in Compose: a fixed-size bordered track, sized from dimension
 * resources, holds a filled box whose width follows the volume fraction. The test tags let UI
 * tests find the track and the fill separately.
 */
package com.telsarex.onyourown.ui.student.recorder.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.times

import com.telsarex.onyourownui.student.R

/**
 * volumePercent works as a fraction of the track width, and min caps the fill at full width; for
 * example, on a 100dp track, 0.5 gives 50dp and 1.3 gives 100dp.
 */
@Composable
fun VolumeBar(volumePercent: Float) {
    val width = dimensionResource(id = R.dimen.recorder_seekbar_volume_bar_width)
    val height = dimensionResource(id = R.dimen.recorder_seekbar_volume_bar_height)
    // One shape is shared by the track border and the fill clip so their corners match.
    val roundedCornerShape = RoundedCornerShape(4.dp)

    // Start arrangement anchors the fill at the left edge, so it grows rightward as volume rises.
    Row(
        modifier = Modifier
            .size(width, height)
            .border(width = 2.dp, color = colorResource(id = R.color.recorder_border), shape = roundedCornerShape)
            .background(color = colorResource(id = R.color.recorder_background))
            .testTag("volumeBackground"),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Volume indicator
        Box(
            modifier = Modifier
                .size(min(volumePercent * width, width), height)
                .clip(roundedCornerShape)
                .background(color = colorResource(id = R.color.recorder_volume_indicator))
                .testTag("volumeValue")
        )
    }
}
