/*
 * Draws a square icon button whose look and clickability follow one enabled flag, which picks the
 * border and background color resources, turns the click handler on or off, and halves the icon
 * opacity when off. The caller supplies the icon, its accessibility text and the callback.
 */
package com.telsarex.onyourown.ui.student.audio.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.telsarex.onyourownui.student.R

@Composable
fun RecorderButton(
        @DrawableRes iconRes: Int,
        enabled: Boolean,
        contentDescription: String,
        callback: () -> Unit,
        modifier: Modifier = Modifier

) {
    // Padding sits outside the size, so the button takes 52dp in layout around a 48dp drawn area.
    Box(modifier = modifier
            .padding(2.dp)
            .size(48.dp))
    {
        val buttonShape = RoundedCornerShape(8.dp)
        // Border comes before clip, and clip before background and clickable, so the fill and
        // press ripple are trimmed to the 8dp corners the border outlines.
        Box(modifier = Modifier
                .border(width = 2.dp,
                        color = colorResource(
                                if (enabled) R.color.recorder_button_border_enabled else R.color.recorder_button_border_disabled),
                        shape = buttonShape)
                .clip(RoundedCornerShape(8.dp))
                .background(color = colorResource(
                        if (enabled) R.color.recorder_button_background_enabled else R.color.recorder_button_background_disabled))
                .clickable(enabled = enabled, onClick = { callback() })
        ) {
            // fillMaxSize stretches the icon over the 48dp box, and the 4dp padding leaves a 40dp
            // icon inside the border.
            Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = contentDescription,
                    modifier = Modifier.fillMaxSize().padding(4.dp),
                    alpha = if (enabled) 1f else 0.5f
            )
        }
    }
}
