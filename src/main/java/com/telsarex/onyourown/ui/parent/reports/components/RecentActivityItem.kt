/*
 * Renders one recent-activity entry for the parent reports screen as a fixed-width card. The card
 * shows a square thumbnail loaded from a URL, with the item's title and subtitle stacked below it.
 * All content comes from a single ReportsRecentActivityItem, and the composable keeps no state of
 * its own.
 */
package com.telsarex.onyourown.ui.parent.reports.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.domain.parent.model.reports.ReportsRecentActivityItem
import com.telsarex.onyourown.ui.common.component.CoilImage
import com.telsarex.onyourown.ui.common.theme.montserrat
import com.telsarex.onyourownui.common.R
import com.telsarex.onyourownui.parent.R as ParentR

@Composable
fun RecentActivityItem(
    modifier: Modifier = Modifier,
    reportsRecentActivityItem: ReportsRecentActivityItem
) {
    // The 160dp width is wider than the 120dp thumbnail. The thumbnail is centred with 20dp free
    // on each side, and each text line can use up to 160dp before it is cut off.
    Column(
        modifier = modifier.width(160.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The background and 1dp border use shared common colors and are drawn by the box itself.
        // They frame the image and show through wherever the loaded image leaves the box
        // uncovered.
        Box(
            modifier = Modifier.size(120.dp)
                .background(color = colorResource(id = R.color.book_list_grid_thumbnail_background))
                .border(width = 1.dp, color = colorResource(id = R.color.book_list_grid_thumbnail_border)),
            contentAlignment = Alignment.TopStart
        ) {
            // matchParentSize makes the image fill the 120dp box without taking part in measuring
            // it. The title doubles as the content description read by accessibility services.
            CoilImage(
                modifier = Modifier.matchParentSize(),
                imageUrl = reportsRecentActivityItem.thumbnailUrl,
                contentDescription = reportsRecentActivityItem.title
            )
        }

        // Title and subtitle share the same color, size and font, and only the bold weight tells
        // them apart. Each is held to one line with an ellipsis, so long text never changes the
        // card's height.
        Text(
            text = reportsRecentActivityItem.title,
            color = colorResource(id = ParentR.color.parent_reports_text_color_sub_text),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = montserrat,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        Text(
            text = reportsRecentActivityItem.subtitle,
            color = colorResource(id = ParentR.color.parent_reports_text_color_sub_text),
            fontSize = 12.sp,
            fontFamily = montserrat,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
