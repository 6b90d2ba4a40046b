/*
 * Draws a classroom as a 64 dp coloured circle with the first letter of its name. Screen readers
 * hear the full name instead.
 */
package com.telsarex.onyourown.ui.student.login.classroomselection.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsarex.onyourown.domain.student.model.login.classroom.Classroom
import com.telsarex.onyourownui.student.R

/**
 * A classroom's round icon: a coloured disc with the classroom's initial, read out as its name.
 */
@Composable
fun ClassroomIcon(modifier: Modifier = Modifier, selectedClassroom: Classroom) {
    // Clipping comes before the background, which keeps the colour inside the circle.
    Box(
        modifier = modifier
            .size(64.dp)
            .clip(CircleShape)
            .background(colorResource(R.color.login_classroom_icon_background))
            .semantics { contentDescription = selectedClassroom.name },
        contentAlignment = Alignment.Center
    ) {
        // Takes the first character and upper-cases it, so "maple" shows "M". An empty name leaves
        // the disc without a letter.
        Text(text = selectedClassroom.name.take(1).uppercase(), color = colorResource(R.color.login_header_content_text), fontSize = 28.sp)
    }
}
