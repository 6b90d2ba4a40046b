/*
 * Shows an error message as an icon plus HTML-formatted text, laid out either side by side
 * (ErrorBoxRow) or stacked and centered (ErrorBoxColumn). Both layouts share the private ErrorIcon
 * and ErrorText helpers, so size and error color match. Each container carries the "errorBox" test
 * tag and a plain-text accessibility description, and is a polite live region.
 */
package com.telsarex.onyourown.ui.common.component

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
import com.telsarex.onyourownui.common.R
import net.nightwhistler.htmlspanner.HtmlSpanner

@Composable
fun ErrorBoxRow(
    modifier: Modifier = Modifier,
    errorMessage: String,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .testTag("errorBox")
            .semantics {
                // HtmlSpanner parses the markup into styled text, and toString keeps only the
                // visible characters. For example, "<b>Failed</b>" is announced as "Failed" rather
                // than with its tags.
                contentDescription = HtmlSpanner().fromHtml(errorMessage).toString()
                // Polite lets a screen reader announce a changed message after its current speech,
                // instead of interrupting it.
                liveRegion = LiveRegionMode.Polite
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ErrorIcon()
        Spacer(Modifier.width(8.dp))
        ErrorText(errorMessage)
    }
}

@Composable
fun ErrorBoxColumn(
    modifier: Modifier = Modifier,
    errorMessage: String,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag("errorBox")
            .semantics {
                contentDescription = HtmlSpanner().fromHtml(errorMessage).toString()
                liveRegion = LiveRegionMode.Polite
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ErrorIcon()
        Spacer(Modifier.height(8.dp))
        ErrorText(errorMessage)
    }
}

/**
 * Renders the raw markup with styling, while the semantics above expose the stripped plain text.
 */
@Composable
private fun ErrorText(errorMessage: String) =
    HtmlText(
        errorMessage,
        fontSize = 16.sp,
        color = colorResource(R.color.error_text),
)

/**
 * The null description marks the icon as decorative, so the container's description alone conveys
 * the error.
 */
@Composable
private fun ErrorIcon() = Image(
    painter = painterResource(R.drawable.ic_error_black),
    contentDescription = null,
    modifier = Modifier.size(40.dp),
    colorFilter = ColorFilter.tint(colorResource(R.color.error_text)),
)

/**
 * The previews use a fixed sample message with no markup.
 */
@DefaultPreview
@Composable
private fun ErrorBoxRowPreview() {
     ErrorBoxRow(errorMessage = "Something went wrong!" )
}

@FontScalePreview
@Composable
private fun ErrorBoxRowPreviewFontScale() {
    ErrorBoxRow(errorMessage = "Something went wrong!")
}

@Composable
@DefaultPreview
private fun ErrorBoxColumnPreview() {
    ErrorBoxColumn(errorMessage = "Something went wrong!")
}
