/*
 * Maps the seats of a class chart to StudentInfo values and chooses a display name for each seat.
 */
package com.telsarex.onyourown.data.student.mapper.login.classroom

import com.telsarex.onyourown.data.student.model.login.classroom.StudentResponse
import com.telsarex.onyourown.domain.student.model.login.classroom.StudentInfo

/**
 * Seats in chart order; the seat's place gives its colour index.
 */
class StudentMapper {
    /**
     * A null list gives an empty one, and indexes count from 0.
     */
    operator fun invoke(type: List<StudentResponse>?): List<StudentInfo> = type.orEmpty().mapIndexed { index, seat ->
        val info = seat.studentInfo
        // A non-empty screen name wins. Otherwise the first and last names that are present are
        // joined with a space and trimmed: first "" and last "B" give " B", then "B". A seat with
        // no student_info gets "" for name, grade code and id, and StudentInfo.PASSWORD_NONE.
        StudentInfo(
            colorIndex = index,
            fullName = info?.screenName?.takeIf { it.isNotEmpty() }
                ?: listOfNotNull(info?.firstName, info?.lastName).joinToString(" ").trim(),
            gradeCode = info?.loginIcon ?: "",
            studentId = info?.studentId ?: "",
            passwordOption = info?.passwordOption ?: StudentInfo.PASSWORD_NONE
        )
    }
}
