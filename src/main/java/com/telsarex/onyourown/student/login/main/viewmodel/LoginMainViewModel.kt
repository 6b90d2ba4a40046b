/*
 * Keeps one string in the SavedStateHandle and reads it back on every access, so the typed
 * username survives re-creation and process death.
 */
package com.telsarex.onyourown.student.login.main.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.domain.student.usecase.login.classroom.GetTeacherClassChartUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The sign-in main screen's state that outlives its view: the teacher username being typed.
 */
@HiltViewModel
class LoginMainViewModel @Inject constructor(
  private val getTeacherClassChartUseCase: GetTeacherClassChartUseCase,
  private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
  /**
   * Never null: reads as an empty string until something is typed.
   */
  var teacherUsername: String
    get() = savedStateHandle[KEY_TEACHER_USERNAME] ?: ""
    set(value) {
      savedStateHandle[KEY_TEACHER_USERNAME] = value
    }

  private companion object {
    const val KEY_TEACHER_USERNAME = "teacherUsername"
  }
}
