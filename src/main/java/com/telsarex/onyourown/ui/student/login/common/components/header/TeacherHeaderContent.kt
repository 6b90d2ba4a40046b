/*
 * Lays out a teacher's login header row: a profile image, an 8 dp gap and the teacher's display
 * name in 18 sp text. When a classroom is passed, the row continues with a vertical divider and
 * that classroom's icon. When it is null, the row ends at the name. Two previews render both cases
 * with sample data.
 */
package com.telsarex.onyourown.ui.student.login.common.components.header

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.domain.student.model.login.classroom.Classroom
import com.telsarex.onyourown.domain.student.model.login.classroom.TeacherInfo
import com.telsarex.onyourown.ui.student.login.classroomselection.components.ClassroomIcon
import com.telsarex.onyourown.ui.student.login.common.components.TeacherProfileImage
import com.telsarex.onyourownui.student.R

@Composable
internal fun TeacherHeaderContent(
    teacherInfo: TeacherInfo,
    selectedClassroom: Classroom? = null
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image's accessibility description comes from a fixed string resource rather than the
        // teacher's name, so it is the same for every teacher.
        TeacherProfileImage(
            teacherAvatarUrl = teacherInfo.picUrl,
            teacherAvatarDescription = stringResource(id = R.string.login_teacher_profile_image_description)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = teacherInfo.displayName,
            color = colorResource(id = R.color.login_header_content_text),
            fontSize = 18.sp
        )
        // The block runs only for a non-null classroom, so the gap, divider and icon appear
        // together or not at all. With the default null, only the image and name are shown.
        selectedClassroom?.let {
            Spacer(modifier = Modifier.width(8.dp))
            // A Spacer with a background colour draws a 2 dp by 64 dp vertical bar, with 8 dp of
            // space on each side.
            Spacer(
                modifier = Modifier
                    .height(64.dp)
                    .width(2.dp)
                    .background(color = colorResource(id = R.color.login_header_content_spacer))
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The parameter is smart-cast to non-null inside the let block, so it can be passed
            // directly instead of it.
            ClassroomIcon(selectedClassroom = selectedClassroom)
        }
    }
}

@Preview
@Composable
private fun TeacherHeaderContentPreview() {
    val teacher = TeacherInfo(8779L, "Pat", "Example", "PExampleTest", null)
    TeacherHeaderContent(teacherInfo = teacher)
}

@Preview
@Composable
private fun TeacherHeaderContentPreviewWithClassroom() {
    val teacher = TeacherInfo(8779L, "Pat", "Example", "PExampleTest", null)
    TeacherHeaderContent(
        teacherInfo = teacher,
        selectedClassroom = Classroom(0, "taciti", "deseruisse", "idque")
    )
}
