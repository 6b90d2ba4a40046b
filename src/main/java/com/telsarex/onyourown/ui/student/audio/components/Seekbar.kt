/*
 * Shows a stateless slider for a fraction from 0 to 1, sized from dimension resources and tagged
 * "seekbar" for UI tests, so the caller must pass each value from onValueChange back in as value.
 */
package com.telsarex.onyourown.ui.student.audio.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.Slider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource

import com.telsarex.onyourownui.student.R

@Composable
fun Seekbar(
        enabled: Boolean,
        value: Float,
        onValueChange: (Float) -> Unit
) {
    // Material's Slider coerces a value outside 0..1 to the nearest end of the track.
    Slider(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                    .size(
                            width = dimensionResource(id = R.dimen.recorder_seekbar_volume_bar_width),
                            height = dimensionResource(id = R.dimen.recorder_seekbar_volume_bar_height)
                    )
                    .testTag("seekbar"),
            enabled = enabled,
            valueRange = 0f..1f
    )
}
