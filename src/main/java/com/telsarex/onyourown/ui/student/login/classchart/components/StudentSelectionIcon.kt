/*
 * Draws one selectable student icon for the class chart: a colored circle with a centered image
 * that takes up half its width. The fill color, the image and the spoken description all come from
 * properties on StudentInfo. ButtonState only decides whether the fill switches to a fixed
 * disabled color. The previews below render the default state with colorIndex 0, 7, 14, 21, 28 and
 * 35.
 */
package com.telsarex.onyourown.ui.student.login.classchart.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.telsarex.onyourown.domain.student.model.login.classroom.StudentInfo
import com.telsarex.onyourown.ui.common.extension.getFloatValue
import com.telsarex.onyourown.ui.common.uistringvalue.toTextString
import com.telsarex.onyourown.ui.student.common.ButtonState
import com.telsarex.onyourown.ui.student.login.model.classroom.colorResourceForIcon
import com.telsarex.onyourown.ui.student.login.model.classroom.contentDescriptionForIcon
import com.telsarex.onyourown.ui.student.login.model.classroom.painterResourceForIcon
import com.telsarex.onyourownui.student.R

/**
 * The size comes from the caller's modifier plus an aspect ratio read from resources, so a caller
 * normally constrains just one dimension, such as width.
 */
@Composable
fun StudentSelectionIcon(
    modifier: Modifier = Modifier,
    buttonState: ButtonState,
    studentInfo: StudentInfo,
) {
    // Resolved here, in the composable body, and captured as a plain value by the semantics block
    // below.
    val contentDescription = studentInfo.contentDescriptionForIcon.toTextString()

    // Clip is applied before background, so the color fills only the circle; in the reverse order
    // the whole rectangle would be painted.
    Box(
        modifier = modifier
            .aspectRatio(
                getFloatValue(
                    LocalContext.current.resources,
                    R.dimen.login_class_chart_icon_aspect_ratio,
                ),
            )
            .clip(CircleShape)
            .background(
                color = colorResource(
                    id = if (buttonState.isDisabled()) {
                        // When isDisabled() returns true, this fixed color replaces the student's
                        // color, but the image below is unchanged.
                        R.color.button_disabled_icon
                    } else {
                        studentInfo.colorResourceForIcon
                    },
                ),
            )
            .semantics {
                // The Box carries the only description, so accessibility services announce the
                // icon as one element.
                this.contentDescription = contentDescription
            },
        contentAlignment = Alignment.Center,
    ) {
        // The description is null because the Box already supplies it. A width fraction of 0.5
        // with a 1:1 ratio gives a square image: an 80dp-wide box holds a 40dp by 40dp image,
        // centered by contentAlignment.
        Image(
            painter = painterResource(id = studentInfo.painterResourceForIcon),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth(fraction = 0.5f)
                .aspectRatio(1F),
        )
    }
}

//region Previews

@Preview
@Composable
private fun StudentSelectionIconPreview0() {
    // The remaining previews keep every other argument the same and change only colorIndex.
    StudentSelectionIcon(
        buttonState = ButtonState.DEFAULT,
        studentInfo = StudentInfo(
            colorIndex = 0,
            fullName = "Sample Student",
            gradeCode = "ceteros",
        ),
    )
}

@Preview
@Composable
private fun StudentSelectionIconPreview7() {
    StudentSelectionIcon(
        buttonState = ButtonState.DEFAULT,
        studentInfo = StudentInfo(
            colorIndex = 7,
            fullName = "Sample Student",
            gradeCode = "ceteros",
        ),
    )
}

@Preview
@Composable
private fun StudentSelectionIconPreview14() {
    StudentSelectionIcon(
        buttonState = ButtonState.DEFAULT,
        studentInfo = StudentInfo(
            colorIndex = 14,
            fullName = "Sample Student",
            gradeCode = "ceteros",
        ),
    )
}

@Preview
@Composable
private fun StudentSelectionIconPreview21() {
    StudentSelectionIcon(
        buttonState = ButtonState.DEFAULT,
        studentInfo = StudentInfo(
            colorIndex = 21,
            fullName = "Sample Student",
            gradeCode = "ceteros",
        ),
    )
}

@Preview
@Composable
private fun StudentSelectionIconPreview28() {
    StudentSelectionIcon(
        buttonState = ButtonState.DEFAULT,
        studentInfo = StudentInfo(
            colorIndex = 28,
            fullName = "Sample Student",
            gradeCode = "ceteros",
        ),
    )
}

@Preview
@Composable
private fun StudentSelectionIconPreview35() {
    StudentSelectionIcon(
        buttonState = ButtonState.DEFAULT,
        studentInfo = StudentInfo(
            colorIndex = 35,
            fullName = "Sample Student",
            gradeCode = "ceteros",
        ),
    )
}

//endregion
