/*
 * Fills all available space with a spinner that is centered both ways, optionally followed by a
 * loading message read from string resources.
 */
package com.telsarex.onyourown.ui.common.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.telsarex.onyourownui.common.R

@Composable
fun LoadingIndicator(includeText: Boolean = true, textColor: Color = Color.Black) {
    // The column carries the loadingIndicator test tag, so UI tests can locate it by that string.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .testTag("loadingIndicator"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
        // When includeText is false, the spacer is skipped along with the message, so the spinner
        // sits alone in the center.
        if (includeText) {
            Spacer(Modifier.height(16.dp))
            // textColor affects only this message. The spinner keeps its default color.
            Text(
                text = stringResource(R.string.one_moment_loading_content),
                color = textColor
            )
        }
    }
}
