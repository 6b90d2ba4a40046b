/*
 * Draws the bordered, shadowed button backgrounds used in Compose. Both public extensions pass a
 * shape to borderedWithBottomShadow. It first fills the whole area with the border colour, then
 * pads the bottom by the shadow height and draws the background and border in the remaining area.
 * This leaves a strip of border colour showing below the face. The rounded form uses cornerRadius,
 * which defaults to cornerSize.
 */
package com.telsarex.onyourown.ui.common.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The students' buttons: a bordered rounded box standing on a shadow of its border colour,
 * bottomShadowHeight high (0 when pressed).
 */
fun Modifier.borderedRoundedCornersWithBottomShadow(
  borderColor: Color,
  borderWidth: Dp,
  backgroundColor: Color,
  cornerSize: Dp = 0.dp,
  bottomShadowHeight: Dp,
  cornerRadius: Dp = cornerSize,
): Modifier = borderedWithBottomShadow(RoundedCornerShape(cornerRadius), borderColor, borderWidth, backgroundColor, bottomShadowHeight)

/** The round form of borderedRoundedCornersWithBottomShadow. */
fun Modifier.borderedCircleWithBottomShadow(
  borderColor: Color,
  borderWidth: Dp,
  backgroundColor: Color,
  bottomShadowHeight: Dp,
): Modifier = borderedWithBottomShadow(CircleShape, borderColor, borderWidth, backgroundColor, bottomShadowHeight)

/**
 * The order matters. The first clip and background cover the full bounds, the padding shrinks only
 * the modifiers after it, and the second clip keeps the face inside the shape. For example, a
 * 48dp-high box with a 4dp shadow shows a 44dp face above a 4dp strip of border colour. With a
 * height of 0 the face covers everything.
 */
private fun Modifier.borderedWithBottomShadow(
  shape: Shape,
  borderColor: Color,
  borderWidth: Dp,
  backgroundColor: Color,
  bottomShadowHeight: Dp,
): Modifier =
  this
    .clip(shape)
    .background(borderColor, shape)
    .padding(bottom = bottomShadowHeight)
    .clip(shape)
    .background(backgroundColor, shape)
    .border(borderWidth, borderColor, shape)
