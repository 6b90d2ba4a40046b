package com.telsarex.onyourown.domain.parent.model.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A signed-in parent with their children. The current child is the one at currentStudentIndex;
 * a parent always has at least one child.
 */
@Parcelize
data class Parent(
    val emailAddress: String,
    val students: List<Student>,
    val currentStudentIndex: Int = 0,
) : Parcelable {
    val currentStudent: Student
        get() = students[currentStudentIndex]

    val currentStudentId: String
        get() = currentStudent.studentId

    /** One name per child, in list order. */
    val studentDisplayNames: List<String?>
        get() = students.map { it.nameTitle }
}
