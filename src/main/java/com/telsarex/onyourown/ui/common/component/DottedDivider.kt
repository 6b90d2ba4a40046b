package com.telsarex.onyourown.ui.common.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Preview(name = "Dotted Divider Preview", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun DottedDividerPreview() {
    DottedDivider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
    )
}

/**
 * A composable that displays a dotted horizontal line.
 *
 * @param modifier The modifier to be applied to the Canvas.
 * @param dashHeight The size of each dot.
 * @param gapWidth The size of the gap between dots.
 * @param color The color of the dots.
 */
@Composable
fun DottedDivider(
    modifier: Modifier = Modifier,
    dashHeight: Dp = 4.dp,
    gapWidth: Dp = 10.dp,
    color: Color = Color.Gray
) {
    Canvas(modifier = modifier) {
        // A zero-length drawn interval shows nothing without the round cap below, which turns each
        // one into a dot of diameter dashHeight. Dot centres sit gapWidth apart, so the defaults
        // leave 10 - 4 = 6dp between dots.
        val dashPathEffect = PathEffect.dashPathEffect(
            intervals = floatArrayOf(
                0f,
                gapWidth.toPx(),
            ),
            phase = 0f
        )

        // The round cap and y = 0 make dots overhang the canvas's left and top edges by half of
        // dashHeight.
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(
                x = size.width,
                y = 0f
            ),
            strokeWidth = dashHeight.toPx(),
            pathEffect = dashPathEffect,
            cap = StrokeCap.Round
        )
    }
}
