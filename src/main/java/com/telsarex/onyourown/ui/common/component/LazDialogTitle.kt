/*
 * Draws a dialog heading as bold, centered text in the app's primary color, stretched across the
 * full width it is given.
 */
package com.telsarex.onyourown.ui.common.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.telsarex.onyourownui.common.R

/**
 * fillMaxWidth is chained after the caller's modifier, so the centering always spans the available
 * width. The font size defaults to 24 sp.
 */
@Composable
fun LazDialogTitle(modifier: Modifier = Modifier, text: String = "", fontSize: TextUnit = 24.sp) {
    Text(text = text,
        modifier = modifier.fillMaxWidth(),
        color = colorResource(R.color.colorPrimary),
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center)
}
