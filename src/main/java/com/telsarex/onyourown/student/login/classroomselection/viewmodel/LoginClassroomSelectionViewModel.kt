/*
 * Keeps the chosen classroom id in the SavedStateHandle, so it survives re-creation and process
 * death. The selection screen writes it on each tap.
 */
package com.telsarex.onyourown.student.login.classroomselection.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.domain.student.usecase.login.classroom.GetTeacherClassChartUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Keeps the classroom the student picked while its class chart loads.
 */
@HiltViewModel
class LoginClassroomSelectionViewModel @Inject constructor(
    private val getTeacherClassChartUseCase: GetTeacherClassChartUseCase,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Null until a classroom is tapped. Each tap overwrites the previous id.
     */
    var selectedClassroomId: String?
        get() = savedStateHandle[KEY_SELECTED_CLASSROOM_ID]
        set(value) {
            savedStateHandle[KEY_SELECTED_CLASSROOM_ID] = value
        }

    private companion object {
        const val KEY_SELECTED_CLASSROOM_ID = "selectedClassroomId"
    }
}
