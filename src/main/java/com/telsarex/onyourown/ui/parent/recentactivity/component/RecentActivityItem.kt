/*
 * Lays out one recent-activity card in two variants, portrait and landscape, from a single
 * RecentActivityItem. Both variants share the same card styling and pass the item's fields into
 * two private helpers: ImageAndName shows the 120dp thumbnail with title and stat, and Details
 * shows three labelled columns (type, product, formatted date). Portrait stacks the helpers inside
 * a Box, top and bottom. Landscape places them side by side in a Row.
 */
package com.telsarex.onyourown.ui.parent.recentactivity.component

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.domain.parent.model.recentactivity.RecentActivityItem
import com.telsarex.onyourown.ui.common.component.CoilImage
import com.telsarex.onyourown.ui.parent.extension.formatDateStringShorter
import com.telsarex.onyourownui.parent.R

/**
 * Card for portrait layouts; its height comes from the shared recent_activity_card_height
 * dimension so both variants match.
 */
@Composable
fun RecentActivityPortraitItem(
    item: RecentActivityItem
) {
    // Modifier order matters: the outer 6dp padding sits outside the shadow, the shadow and
    // background share one 8dp shape, and clip comes before the inner padding so content is cut to
    // the rounded corners. The extra 25dp bottom padding lifts the BottomCenter-aligned Details
    // that far above the card's inner edge.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .padding(horizontal = 6.dp)
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.recent_activity_card_height))
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(8.dp),
            )
            .background(
                shape = RoundedCornerShape(8.dp),
                color = colorResource(id = R.color.parentmode_activity_background)
            )
            .clip(RoundedCornerShape(8.dp))
            .padding(horizontal = 4.dp, vertical = 4.dp)
            .padding(bottom = 25.dp)
    ) {
        // Pinned to the top-left corner of the Box; the Box does not separate it from Details, so
        // vertical spacing depends only on the card height.
        ImageAndName(
            modifier = Modifier
                .align(Alignment.TopStart),
            thumbnailUrl = item.thumbnailUrl,
            title = item.title,
            stat = item.stat
        )

        // fillMaxWidth lets Details' SpaceEvenly arrangement spread its three columns across the
        // full card width.
        Details(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            type = item.type,
            product = item.product,
            date = item.date
        )
    }
}

@Composable
private fun ImageAndName(
    modifier: Modifier = Modifier,
    thumbnailUrl: String,
    title: String,
    stat: String,
) {
    // The 120dp row height equals the thumbnail box size, so the text column is vertically centred
    // against the image.
    Row(
        modifier = modifier
            .height(120.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .size(120.dp)
        ) {
            // matchParentSize makes the image take exactly the 120x120dp of its Box. The title
            // doubles as the accessibility description.
            CoilImage(
                modifier = Modifier
                    .matchParentSize(),
                url = thumbnailUrl,
                contentDescription = title
            )
        }

        Spacer(modifier = Modifier.width(6.dp))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = colorResource(id = R.color.parentmode_bold_text_color),
                fontSize = 20.sp
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stat,
                color = colorResource(id = R.color.parentmode_text_color),
                fontSize = 16.sp
            )
        }
    }
}

/**
 * Same card styling as the portrait variant, but without the 25dp bottom padding. SpaceBetween
 * pushes ImageAndName to the start and Details to the end, both centred vertically.
 */
@Composable
fun RecentActivityLandscapeItem(
    item: RecentActivityItem
) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(horizontal = 6.dp)
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.recent_activity_card_height))
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(8.dp),
            )
            .background(
                shape = RoundedCornerShape(8.dp),
                color = colorResource(id = R.color.parentmode_activity_background)
            )
            .clip(RoundedCornerShape(8.dp))
            .padding(horizontal = 4.dp, vertical = 4.dp)
    ) {

        ImageAndName(
            thumbnailUrl = item.thumbnailUrl,
            title = item.title,
            stat = item.stat
        )

        // Fixed 300dp width, so the three detail columns keep the same spacing whatever the card
        // width is.
        Details(
            modifier = Modifier
                .width(300.dp),
            type = item.type,
            product = item.product,
            date = item.date
        )
    }
}

/**
 * One labelled column: an uppercased string-resource label above a value. A null value renders as
 * an empty line rather than being skipped, so the column keeps its height.
 */
@Composable
private fun ActivityDetail(
    @StringRes title: Int,
    value: String?
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Kotlin's uppercase() is locale-invariant, so the label casing does not change with the
        // device language.
        Text(
            text = stringResource(id = title).uppercase(),
            color = colorResource(id = R.color.parentmode_text_color),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = value ?: "",
            color = colorResource(id = R.color.parentmode_bold_text_color),
            fontSize = 14.sp
        )
    }
}

@Composable
private fun Details(
    modifier: Modifier = Modifier,
    type: String,
    product: String,
    date: String,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {

        ActivityDetail(title = R.string.recent_activity_type_title, value = type)
        // The product field is shown under the location label.
        ActivityDetail(
            title = R.string.recent_activity_location_title,
            value = product
        )
        // Only the date passes through formatDateStringShorter; type and product are shown as
        // given.
        ActivityDetail(
            title = R.string.recent_activity_date_title,
            value = date.formatDateStringShorter()
        )
    }
}

@Composable
@Preview
private fun RecentActivityPortraitItemPreview() {
    // Preview data is passed positionally, so each value's meaning follows the RecentActivityItem
    // constructor order. The first three fields are left empty.
    RecentActivityPortraitItem(
        RecentActivityItem(
            "",
            "",
            "",
            "https://images.example/covers/100/1/1562.gif",
            "Sky High!",
            "Level: D",
            "Reading",
            "Read",
            "2023-10-10 10:10:10"
        )
    )
}

@Composable
@Preview
private fun RecentActivityLandscapeItemPreview() {
    RecentActivityLandscapeItem(
        RecentActivityItem(
            "",
            "",
            "",
            "https://images.example/covers/100/1/1562.gif",
            "Sky High!",
            "Level: D",
            "Reading",
            "Read",
            "2023-10-10 10:10:10"
        )
    )
}
