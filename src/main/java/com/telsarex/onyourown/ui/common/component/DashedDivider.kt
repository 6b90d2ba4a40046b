package com.telsarex.onyourown.ui.common.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Preview(name = "Dotted Divider Preview", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun DashedDividerPreview() {
    DashedDivider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
    )
}

/**
 * A composable that displays a dashed horizontal line.
 *
 * @param modifier The modifier to be applied to the Canvas.
 * @param dashWidth The width of each dash line.
 * @param dashHeight The height of each dash line.
 * @param gapWidth The size of the gap between dash lines.
 * @param color The color of the dash line.
 */
@Composable
fun DashedDivider(
    modifier: Modifier = Modifier,
    dashWidth: Dp = 10.dp,
    dashHeight: Dp = 2.dp,
    gapWidth: Dp = 10.dp,
    color: Color = Color.Gray
) {
    Canvas(modifier = modifier) {
        // Intervals alternate drawn and blank lengths, and phase 0 starts with a full dash at x =
        // 0. With the defaults the pattern repeats every 20dp, so a 100dp width shows five dashes;
        // a partial dash at the end is cut off at size.width.
        val dashPathEffect = PathEffect.dashPathEffect(
            intervals = floatArrayOf(
                dashWidth.toPx(),
                gapWidth.toPx(),
            ),
            phase = 0f
        )

        // The stroke is centred on y = 0, so half of dashHeight lies above the canvas top edge.
        drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(
                x = size.width,
                y = 0f
            ),
            strokeWidth = dashHeight.toPx(),
            pathEffect = dashPathEffect
        )
    }
}
