/*
 * Shows a playback time string at 18sp inside a row whose width comes from a measured sample
 * string, so the text sits right-aligned in a fixed slot. Three previews render it with different
 * time strings.
 */
package com.telsarex.onyourown.ui.student.audio.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.ui.common.extension.measureTextWidth

@Composable
fun Timestamp(
    text: String
) {
    // Fixed width sized for a wide sample so the layout doesn't shift as the time changes
    val width = measureTextWidth("55:55", TextStyle(fontSize = 18.sp))

    // Arrangement.End pushes the text to the right edge, so a shorter value such as "1:00" keeps
    // its last digits in the same place as "44:44".
    Row(
        modifier = Modifier.width(width),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            fontSize = 18.sp
        )
    }
}

@Preview
@Composable
fun TimestampPreview() {
    Timestamp(text = "44:44")
}

@Preview
@Composable
fun TimestampPreview100() {
    Timestamp(text = "1:00")
}

@Preview
@Composable
fun TimestampPreviewLargeText() {
    Timestamp(text = "00:00")
}
