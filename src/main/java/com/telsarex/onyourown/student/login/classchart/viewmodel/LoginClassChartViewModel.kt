/*
 * Stores a single value and keeps no copy in a field: every read and write of it goes straight
 * through the SavedStateHandle, so the view model and its saved state always agree, even after the
 * process is re-created.
 */
package com.telsarex.onyourown.student.login.classchart.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.core.beans.ClassChartStudentBean
import com.telsarex.onyourown.domain.student.usecase.login.student.CheckStudentLoginUseCase
import com.telsarex.onyourown.domain.student.usecase.login.student.CheckStudentPasswordUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The class chart's state that outlives its view: the seat last tapped, whose password the dialog asks for.
 */
@HiltViewModel
class LoginClassChartViewModel @Inject constructor(
    private val checkStudentLoginUseCase: CheckStudentLoginUseCase,
    private val checkStudentPasswordUseCase: CheckStudentPasswordUseCase,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Reads null until something sets it. The bean goes into the saved bundle, so it has to be a
     * type the bundle can hold.
     */
    var lastClickedStudent: ClassChartStudentBean?
        get() = savedStateHandle[KEY_LAST_CLICKED_STUDENT]
        set(value) {
            savedStateHandle[KEY_LAST_CLICKED_STUDENT] = value
        }

    /**
     * The getter and setter share this key. Renaming it loses any value saved under the old name.
     */
    private companion object {
        const val KEY_LAST_CLICKED_STUDENT = "lastClickedStudent"
    }
}
