package com.telsarex.onyourown.ui.student.teacherexperience

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Holds whether the teacher-experience message was read, so a turned screen does not show it again.
 */
@HiltViewModel
class TeacherExperienceViewModel @Inject constructor() : ViewModel() {
    var acknowledged: Boolean = false
}
