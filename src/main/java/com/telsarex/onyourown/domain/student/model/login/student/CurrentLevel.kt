/*
 * A level held for the student, with colours that may be null, a description and an assignment
 * name.
 */
package com.telsarex.onyourown.domain.student.model.login.student

import com.telsarex.onyourown.domain.student.model.common.LevelColors

data class CurrentLevel(
    val id: Int,
    val level: String,
    val colors: LevelColors?,
    val description: String,
    val assignmentName: String,
    val active: Boolean
)
