/*
 * Lays out a student's login header row: a 64 dp selection icon, an 8 dp gap, then the student's
 * display name in 18 sp text coloured from a resource. Children are centred vertically, so the
 * name lines up with the middle of the icon. The preview renders the row with sample student data.
 */
package com.telsarex.onyourown.ui.student.login.common.components.header

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.domain.student.model.login.classroom.StudentInfo
import com.telsarex.onyourown.ui.student.common.ButtonState
import com.telsarex.onyourown.ui.student.login.classchart.components.StudentSelectionIcon
import com.telsarex.onyourownui.student.R

@Composable
internal fun StudentHeaderContent(studentInfo: StudentInfo) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is always drawn in ButtonState.DEFAULT here, so this header never shows a
        // selected or other button state.
        StudentSelectionIcon(
            modifier = Modifier.height(64.dp),
            buttonState = ButtonState.DEFAULT,
            studentInfo = studentInfo
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = studentInfo.displayName,
            color = colorResource(id = R.color.login_header_content_text),
            fontSize = 18.sp
        )
    }
}

@Preview
@Composable
private fun StudentHeaderContentPreview() {
    // Preview only; the constructor arguments are sample values for rendering in the IDE.
    StudentHeaderContent(studentInfo = StudentInfo(0, "Sam Sample", "1"))
}
