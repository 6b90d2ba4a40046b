package com.telsarex.onyourown.domain.student.model.login.classroom

/**
 * One seat of the class chart. colorIndex is the seat (0-based) and picks the icon's colour and shape;
 * gradeCode is the seat's login icon as the server sends it. A seat with no studentId is empty.
 */
data class StudentInfo(
    val colorIndex: Int,
    val fullName: String,
    val gradeCode: String,
    val studentId: String = "",
    val passwordOption: String = PASSWORD_NONE
) {
    val displayName: String
        get() = fullName

    val isEmptySeat: Boolean
        get() = studentId.isEmpty()

    companion object {
        const val PASSWORD_NONE = "none"
        const val PASSWORD_TEXT = "text"
    }
}
