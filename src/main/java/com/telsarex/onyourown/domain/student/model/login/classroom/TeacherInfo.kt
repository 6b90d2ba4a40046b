/*
 * Carries a teacher's name, user name, numeric id and an optional photo link.
 */
package com.telsarex.onyourown.domain.student.model.login.classroom

data class TeacherInfo(
    val id: Long,
    val firstName: String,
    val lastName: String,
    val userName: String,
    val picUrl: String?
) {
    /**
     * Trimmed, so a blank first or last name leaves no stray space at either end.
     */
    val displayName: String
        get() = "$firstName $lastName".trim()
}
