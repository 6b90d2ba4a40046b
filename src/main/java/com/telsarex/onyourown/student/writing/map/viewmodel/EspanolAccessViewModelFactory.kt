package com.telsarex.onyourown.student.writing.map.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean

class EspanolAccessViewModelFactory(
    private val selectedStudent: TeacherClassChartStudentBean?,
    private val isTwoPane: Boolean
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(EspanolAccessViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return EspanolAccessViewModel(selectedStudent, isTwoPane) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
