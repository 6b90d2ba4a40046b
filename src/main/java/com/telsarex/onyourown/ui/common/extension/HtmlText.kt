package com.telsarex.onyourown.ui.common.extension

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Text given as HTML (bold, italics, links, line breaks), as the server words its messages. The
 * screens name the text html or text, its size fontSize or textSize, its colour color or textColor.
 */
@Composable
fun HtmlText(
  html: String? = null,
  fontSize: TextUnit = TextUnit.Unspecified,
  color: Color = Color.Unspecified,
  modifier: Modifier = Modifier,
  maxLines: Int = Int.MAX_VALUE,
  text: String? = null,
  textSize: TextUnit = TextUnit.Unspecified,
  textColor: Color = Color.Unspecified,
  textAlignment: TextAlign? = null,
  fontFamily: FontFamily? = null,
) {
  val source = html ?: text ?: ""
  val annotated = remember(source) { AnnotatedString.fromHtml(source) }
  Text(
    text = annotated,
    modifier = modifier,
    color = if (color != Color.Unspecified) color else textColor,
    fontSize = if (fontSize != TextUnit.Unspecified) fontSize else textSize,
    fontFamily = fontFamily,
    textAlign = textAlignment,
    maxLines = maxLines,
    overflow = if (maxLines == Int.MAX_VALUE) TextOverflow.Clip else TextOverflow.Ellipsis,
  )
}
