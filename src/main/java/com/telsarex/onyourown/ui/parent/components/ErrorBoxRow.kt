/*
 * Shows an error message as a tinted icon followed by HTML-formatted text, side by side in
 * ErrorBoxRow or stacked and centred in ErrorBoxColumn. Both public composables share the private
 * ErrorIcon and ErrorText helpers and give their container the same semantics, so tests find
 * either one by the "errorBox" tag and accessibility services treat the whole box as one message.
 */
package com.telsarex.onyourown.ui.parent.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsarex.onyourown.ui.common.extension.HtmlText
import com.telsarex.onyourownui.parent.R
import net.nightwhistler.htmlspanner.HtmlSpanner

@Composable
fun ErrorBoxRow(
    modifier: Modifier = Modifier,
    errorMessage: String
) {
    Row(
        modifier
            .fillMaxWidth()
            .testTag("errorBox")
            .semantics {
                // The message may hold HTML, so it is parsed and flattened to plain text; screen
                // readers then speak the words rather than the markup.
                contentDescription = HtmlSpanner().fromHtml(errorMessage).toString()
                // Polite mode asks accessibility services to announce a changed message once
                // current speech finishes, without interrupting it.
                liveRegion = LiveRegionMode.Polite
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ErrorIcon()
        Spacer(modifier = Modifier.width(8.dp))
        ErrorText(text = errorMessage)
    }
}

@Composable
fun ErrorBoxColumn(
    modifier: Modifier = Modifier,
    errorMessage: String
) {
    Column(
        modifier
            .fillMaxWidth()
            .testTag("errorBox")
            .semantics {
                contentDescription = HtmlSpanner().fromHtml(errorMessage).toString()
                liveRegion = LiveRegionMode.Polite
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ErrorIcon()
        Spacer(modifier = Modifier.height(8.dp))
        ErrorText(text = errorMessage)
    }
}

@Composable
private fun ErrorText(text: String) {
    // Receives the raw message, so the markup is rendered visually here while the container's
    // description carries the plain version.
    HtmlText(
        text = text,
        textSize = 16.sp,
        color = colorResource(id = R.color.error_text)
    )
}

@Composable
private fun ErrorIcon() {
    // The null description marks the icon as decorative, since the container already describes the
    // error; the tint reuses the text colour.
    Image(
        modifier = Modifier.size(40.dp),
        painter = painterResource(R.drawable.ic_error_black),
        contentDescription = null,
        colorFilter = ColorFilter.tint(colorResource(id = R.color.error_text))
    )
}
