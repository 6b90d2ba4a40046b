package com.telsarex.onyourown.ui.common.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

/**
 * The width, in dp, that the text takes on one line in this style.
 */
@Composable
fun measureTextWidth(
  text: String,
  style: TextStyle,
): Dp {
  val measurer = rememberTextMeasurer()
  val width = measurer.measure(text, style, maxLines = 1).size.width
  return with(LocalDensity.current) { width.toDp() }
}

/**
 * Lays out content with the width that viewToMeasure takes when nothing constrains it.
 */
@Composable
fun MeasureUnconstrainedViewWidth(
  viewToMeasure: @Composable () -> Unit,
  content: @Composable (measuredWidth: Dp) -> Unit,
) {
  SubcomposeLayout { constraints ->
    val measuredWidth = subcompose("viewToMeasure", viewToMeasure)[0].measure(Constraints()).width.toDp()
    val contentPlaceable = subcompose("content") { content(measuredWidth) }[0].measure(constraints)
    layout(contentPlaceable.width, contentPlaceable.height) {
      contentPlaceable.place(0, 0)
    }
  }
}
