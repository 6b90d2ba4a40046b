/*
 * Draws a horizontal volume meter: a bordered, filled bar whose size comes from dimension
 * resources, with an inner box starting at the left whose width scales with the given value.
 * volumePercent acts as a fraction, so 1.0 fills the whole bar. Test tags on both layers let UI
 * tests find the track and the indicator.
 */
package com.telsarex.onyourown.ui.student.audio.components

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

@Composable
fun VolumeBar(
    volumePercent: Float
) {
    val width = dimensionResource(id = R.dimen.recorder_seekbar_volume_bar_width)
    val height = dimensionResource(id = R.dimen.recorder_seekbar_volume_bar_height)
    // The outer border and the indicator clip both use a 4dp corner radius, so their corners line
    // up.
    val shape = RoundedCornerShape(4.dp)

    Row(
        modifier = Modifier
            .size(width, height)
            .border(
                width = 2.dp,
                color = colorResource(R.color.recorder_border),
                shape = shape
            )
            .background(
                colorResource(R.color.recorder_background)
            )
            .testTag("volumeBackground"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Example: with a 100dp bar, 0.4 gives a 40dp indicator, while 1.5 gives 150dp, which min
        // trims to 100dp. Arrangement.Start keeps the indicator anchored at the left.
        Box(
            modifier = Modifier
                // Indicator width follows the volume, capped at the full bar width
                .size(
                    min(volumePercent * width, width),
                    height
                )
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(R.color.recorder_volume_indicator))
                .testTag("volumeValue")
        )
    }
}
