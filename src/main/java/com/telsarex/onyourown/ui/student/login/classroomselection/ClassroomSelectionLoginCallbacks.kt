/*
 * Lets the host decide what follows a classroom pick, given the fragment, the teacher username and
 * the chosen classroom.
 */
package com.telsarex.onyourown.ui.student.login.classroomselection

import androidx.fragment.app.Fragment
import com.telsarex.onyourown.domain.student.model.login.classroom.Classroom

interface ClassroomSelectionLoginCallbacks {
    fun onClassroomSelected(fragment: Fragment, teacherUsername: String, classroom: Classroom)
}
