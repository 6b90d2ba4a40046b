/*
 * Builds StudentWritingAssignmentViewModel with the selected student and the two-pane flag. The
 * default no-argument factory can't pass those in.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.writingassignment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean

class StudentWritingAssignmentViewModelFactory(
    private val selectedStudent: TeacherClassChartStudentBean?,
    private val isTwoPane: Boolean
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is true for the view model's own class and for any supertype of it, so a request
        // for ViewModel itself also gets this view model.
        if (modelClass.isAssignableFrom(StudentWritingAssignmentViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return StudentWritingAssignmentViewModel(selectedStudent, isTwoPane) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
