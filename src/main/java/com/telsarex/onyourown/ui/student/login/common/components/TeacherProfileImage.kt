/*
 * Shows the teacher's picture clipped to a 64 dp circle, with a bundled default image when no
 * picture address is given.
 */
package com.telsarex.onyourown.ui.student.login.common.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telsarex.onyourown.ui.common.component.CoilImage
import com.telsarex.onyourownui.student.R

/**
 * The teacher's round picture, or the default one when the teacher has none.
 */
@Composable
fun TeacherProfileImage(teacherAvatarUrl: String?, teacherAvatarDescription: String) {
    val modifier = Modifier.size(64.dp).clip(CircleShape)
    // Null and empty addresses both fall back to the default drawable, so nothing is loaded for
    // them.
    if (teacherAvatarUrl.isNullOrEmpty()) {
        Image(painter = painterResource(R.drawable.login_default_teacher_profile), contentDescription = teacherAvatarDescription, modifier = modifier)
    } else {
        // Loaded by address and cropped to fill the circle. Both branches share one modifier, so
        // their size and clip match.
        CoilImage(
            modifier = modifier,
            url = teacherAvatarUrl,
            contentDescription = teacherAvatarDescription,
            contentScale = ContentScale.Crop
        )
    }
}
