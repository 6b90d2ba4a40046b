/*
 * Shows a reward message string as centred text inside a rounded, coloured pill that is centred
 * across the full available width. Colours and text size come from Android resources, and two
 * previews render a short and a long message.
 */
package com.telsarex.onyourown.ui.student.rewardpage.components.maincontainer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsarex.onyourownui.student.R

@Composable
fun RewardMessage(
    modifier : Modifier = Modifier,
    message: String
) {
    // The Box fills the width and centres its child, so the pill sits in the middle however short
    // the text is; the test tag lets UI tests find this element.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .testTag("rewardMessage"),
        contentAlignment = Alignment.Center
    ) {
        // The background is applied before the padding, so the padding falls inside the coloured
        // area; a 50dp corner radius on a short row gives the pill its fully rounded ends.
        Row(
            modifier = Modifier
                .background(
                    colorResource(R.color.reward_page_reward_message_background),
                    shape = RoundedCornerShape(50.dp)
                )
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The font size takes the number from the dimension resource, read as dp, and uses it
            // as sp; for example, a dimension of 18dp becomes 18.sp.
            Text(
                text = message,
                color = colorResource(R.color.reward_page_reward_message_text),
                fontSize = dimensionResource(R.dimen.reward_page_banner_message_text_size).value.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Preview()
@Composable
private fun RewardMessagePreview() {
    RewardMessage(
        message = "You earned 10 stars!"
    )
}

/**
 * A long message checks how the text wraps and stays centred inside the pill.
 */
@Preview()
@Composable
private fun RewardMessagePreviewLong() {
    RewardMessage(
        message = "You got 10 out of 10 correct and earned 300 stars!"
    )
}
