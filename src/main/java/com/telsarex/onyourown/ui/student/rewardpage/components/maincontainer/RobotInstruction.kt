/*
 * Draws a robot giving an instruction: a rounded bubble holding the caller's message, a triangle
 * image under it, a 2dp gap, then the robot picture. RobotInstruction stacks three private
 * composables in a Column. Each one fills the width and centres its own content, so the Column's
 * Start alignment does not move them. The tags robotInstruction and robotImage let UI tests find
 * the whole block and the picture.
 */
package com.telsarex.onyourown.ui.student.rewardpage.components.maincontainer

import androidx.compose.foundation.Image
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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.ui.common.extension.HtmlText
import com.telsarex.onyourownui.student.R

/**
 * message is handed to HtmlText as HTML, as the second preview's <b> tag relies on.
 */
@Composable
fun RobotInstruction(
    modifier: Modifier = Modifier,
    message: String
) {
    // The caller's modifier comes first, so testTag is chained after whatever sizing or padding
    // the caller passes in.
    Column(
        modifier = modifier
            .testTag("robotInstruction"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RobotInstructionText(message)
        ArrowRow()
        // Fixed gap between the arrow and the robot; unlike the arrow and image sizes, it is not
        // read from resources.
        Spacer(Modifier.height(2.dp))
        RobotImage()
    }
}

@Composable
private fun RobotInstructionText(
    message: String
) {
    // The outer full-width Box centres the bubble, so the bubble is only as wide as its text plus
    // 32dp of padding on each side, up to the full width.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The background is set here and the padding on the inner Row, so the coloured area
        // includes that padding. A 50dp corner radius turns short, one-line bubbles into pills.
        Box(
            modifier = Modifier
                .background(
                    color = colorResource(R.color.reward_page_robot_instruction_background),
                    shape = RoundedCornerShape(50.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.padding(
                    horizontal = 32.dp,
                    vertical = 16.dp
                ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Text is limited to three lines. The dimension is read as dp and its number
                // reused as sp, so a 20dp resource gives 20sp text; this still follows the user's
                // font scale.
                HtmlText(
                    html = message,
                    fontSize = dimensionResource(R.dimen.reward_page_robot_instruction_text_size).value.sp,
                    textColor = colorResource(R.color.reward_page_robot_instruction_text),
                    maxLines = 3,
                    textAlignment = TextAlign.Center
                )
            }
        }
    }
}

@Composable
private fun ArrowRow() {
    // The Row uses the same height dimension as the triangle, so the arrow strip adds no space
    // above or below the image.
    Row(
        modifier = Modifier
            .height(dimensionResource(R.dimen.reward_page_robot_instruction_arrow_height))
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Two equal-weight spacers split the leftover width, centring the triangle whatever
        // Arrangement.Start says.
        Spacer(modifier = Modifier.weight(1f))
        // contentDescription is null, so accessibility services treat the triangle as decoration.
        // FillBounds stretches it to exactly the width and height dimensions, even if their ratio
        // differs from the drawable's.
        Image(
            painter = painterResource(R.drawable.triangle),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(R.dimen.reward_page_robot_instruction_arrow_width))
                .height(dimensionResource(R.dimen.reward_page_robot_instruction_arrow_height)),
            contentScale = ContentScale.FillBounds
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
private fun RobotImage() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("robotImage"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Same equal-weight centring as in ArrowRow.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(R.drawable.offline_robot),
            contentDescription = stringResource(R.string.reward_page_robot_instruction_robot),
            modifier = Modifier
                .size(dimensionResource(R.dimen.reward_page_robot_instruction_image_size))
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Preview
@Composable
private fun RobotInstructionPreview() {
    RobotInstruction(
        message = "You've done this activity before. Try something new to earn stars!"
    )
}

/**
 * Same text as the first preview with <b> markup added, to show bold text inside the bubble.
 */
@Preview
@Composable
private fun RobotInstructionPreviewLargeText() {
    RobotInstruction(
        message = "You've done this activity before. Try <b>something</b> new to earn stars!"
    )
}
