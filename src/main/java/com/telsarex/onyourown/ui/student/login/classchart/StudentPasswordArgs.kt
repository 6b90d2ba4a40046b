/*
 * Carries a student from the class chart to a password screen. toBundle writes the student's
 * fields and the password option into fragment arguments, and student reads them back through the
 * screen's SavedStateHandle.
 */
package com.telsarex.onyourown.ui.student.login.classchart

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import com.telsarex.onyourown.domain.student.model.login.classroom.StudentInfo

/**
 * The student a password screen asks for, handed to it in its arguments.
 */
internal object StudentPasswordArgs {
    private const val ARG_COLOR_INDEX = "studentColorIndex"
    private const val ARG_FULL_NAME = "studentFullName"
    private const val ARG_GRADE_CODE = "studentGradeCode"
    private const val ARG_STUDENT_ID = "studentId"
    private const val ARG_PASSWORD_OPTION = "studentPasswordOption"

    fun toBundle(student: StudentInfo, passwordOption: String): Bundle = bundleOf(
        ARG_COLOR_INDEX to student.colorIndex,
        ARG_FULL_NAME to student.fullName,
        ARG_GRADE_CODE to student.gradeCode,
        ARG_STUDENT_ID to student.studentId,
        ARG_PASSWORD_OPTION to passwordOption
    )

    /**
     * Missing keys fall back to 0, empty strings and the text option; the restored passwordOption
     * is the one given to toBundle, not the original student's.
     */
    fun student(savedStateHandle: SavedStateHandle) = StudentInfo(
        colorIndex = savedStateHandle.get<Int>(ARG_COLOR_INDEX) ?: 0,
        fullName = savedStateHandle.get<String>(ARG_FULL_NAME) ?: "",
        gradeCode = savedStateHandle.get<String>(ARG_GRADE_CODE) ?: "",
        studentId = savedStateHandle.get<String>(ARG_STUDENT_ID) ?: "",
        passwordOption = savedStateHandle.get<String>(ARG_PASSWORD_OPTION) ?: StudentInfo.PASSWORD_TEXT
    )
}
