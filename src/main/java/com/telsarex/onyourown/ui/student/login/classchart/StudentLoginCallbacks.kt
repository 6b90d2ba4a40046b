package com.telsarex.onyourown.ui.student.login.classchart

import androidx.fragment.app.Fragment
import com.telsarex.onyourown.domain.student.model.login.classroom.StudentInfo
import com.telsarex.onyourown.domain.student.model.login.student.StudentLogin

/**
 * Where the class chart and the password screens lead: to a password screen for a student who has
 * one, and to the student home once the student is signed in.
 */
interface StudentLoginCallbacks {
    fun onPasswordRequired(fragment: Fragment, student: StudentInfo, passwordOption: String)
    fun onStudentLoggedIn(fragment: Fragment, studentLogin: StudentLogin)
}
