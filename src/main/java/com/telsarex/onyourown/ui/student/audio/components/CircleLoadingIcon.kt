/*
 * Shows an indeterminate circular spinner in a 48 dp box that has 2 dp of outer padding, so it
 * takes 52 dp in all. The spinner's own 6 dp padding leaves it a 36 dp area.
 */
package com.telsarex.onyourown.ui.student.audio.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CircleLoadingIcon(
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier
        .padding(2.dp)
        .size(48.dp),
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .padding(6.dp)
        )
    }
}
