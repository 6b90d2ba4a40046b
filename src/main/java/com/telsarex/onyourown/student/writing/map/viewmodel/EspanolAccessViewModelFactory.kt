package com.telsarex.onyourown.student.writing.map.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean

/** Builds the Español access view model for one student of the teacher's class chart. */
class EspanolAccessViewModelFactory(
    private val selectedStudent: TeacherClassChartStudentBean?,
    private val isTwoPane: Boolean
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        EspanolAccessViewModel(selectedStudent, isTwoPane) as T
}
