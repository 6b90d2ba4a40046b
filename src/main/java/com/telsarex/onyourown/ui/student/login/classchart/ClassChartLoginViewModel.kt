/*
 * Holds the class chart screen's state and sends it one-off effects. The chart is requested once,
 * when the view model is created, from the teacher username and classroom id in its saved state. A
 * tapped seat starts a login check for that student, which is marked in the state while it runs.
 * Its result becomes either a password request or a finished login for the fragment to act on.
 */
package com.telsarex.onyourown.ui.student.login.classchart

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.collectResult
import com.telsarex.onyourown.domain.student.model.login.classroom.ClassChart
import com.telsarex.onyourown.domain.student.model.login.classroom.StudentInfo
import com.telsarex.onyourown.domain.student.usecase.login.classroom.GetTeacherClassChartUseCase
import com.telsarex.onyourown.domain.student.usecase.login.student.CheckStudentLoginUseCase
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Starts as loading, so the loading icon shows before the chart request reports anything.
 */
data class ClassChartLoginState(
    val loading: Boolean = true,
    val classChart: ClassChart? = null,
    val checkingStudentId: String? = null,
    val errorMessage: String? = null
)

sealed class ClassChartLoginEffect {
    data class PasswordRequired(val student: StudentInfo, val passwordOption: String) : ClassChartLoginEffect()
    data class LoggedIn(val studentLogin: com.telsarex.onyourown.domain.student.model.login.student.StudentLogin) : ClassChartLoginEffect()
}

/**
 * Loads the class chart of the fragment's "teacherUsername" and "classroomId" arguments; a tapped
 * seat signs its student in, or asks for the student's password first.
 */
@HiltViewModel
class ClassChartLoginViewModel @Inject constructor(
    val callbacks: StudentLoginCallbacks,
    private val getTeacherClassChartUseCase: GetTeacherClassChartUseCase,
    private val checkStudentLoginUseCase: CheckStudentLoginUseCase,
    private val audioPlayer: AudioPlayer,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val _state = MutableStateFlow(ClassChartLoginState())
    val state: StateFlow<ClassChartLoginState> = _state

    /**
     * Each effect reaches one collector and is buffered while none is collecting, so an effect
     * sent while the view is gone is delivered when it returns.
     */
    private val _effects = Channel<ClassChartLoginEffect>(Channel.BUFFERED)
    val effects = _effects.receiveAsFlow()

    init {
        // A missing argument becomes an empty string rather than stopping the request.
        val teacherUsername = savedStateHandle.get<String>(ARG_TEACHER_USERNAME) ?: ""
        val classroomId = savedStateHandle.get<String>(ARG_CLASSROOM_ID) ?: ""
        viewModelScope.launch {
            // An error without a message leaves errorMessage null, so no error text shows.
            getTeacherClassChartUseCase(GetTeacherClassChartUseCase.Params(teacherUsername, classroomId)).collectResult(
                onLoading = { _state.update { it.copy(loading = true) } },
                onSuccess = { chart -> _state.update { it.copy(loading = false, classChart = chart) } },
                onError = { e -> _state.update { it.copy(loading = false, errorMessage = e?.message) } }
            )
        }
    }

    fun onStudentClicked(student: StudentInfo) {
        // Ignores empty seats and any tap while another student's check is running.
        if (student.isEmptySeat || _state.value.checkingStudentId != null) {
            return
        }
        viewModelScope.launch {
            // Clears any earlier error as the check begins.
            checkStudentLoginUseCase(CheckStudentLoginUseCase.Params(student.studentId)).collectResult(
                onLoading = { _state.update { it.copy(checkingStudentId = student.studentId, errorMessage = null) } },
                onSuccess = { login ->
                    _state.update { it.copy(checkingStudentId = null) }
                    _effects.trySend(
                        if (login.requirePassword.isNotEmpty()) {
                            // A non-empty requirePassword is passed on as the password option; an
                            // empty one goes straight to LoggedIn.
                            ClassChartLoginEffect.PasswordRequired(student, login.requirePassword)
                        } else {
                            ClassChartLoginEffect.LoggedIn(login)
                        }
                    )
                },
                onError = { e -> _state.update { it.copy(checkingStudentId = null, errorMessage = e?.message) } }
            )
        }
    }

    override fun onCleared() {
        audioPlayer.stop()
    }

    companion object {
        const val ARG_TEACHER_USERNAME = "teacherUsername"
        const val ARG_CLASSROOM_ID = "classroomId"
    }
}
