/*
 * Holds the typed password and runs the password check for one student. The fragment feeds each
 * edit to onPasswordChanged and the button to onSubmitClicked, and both update one StateFlow that
 * the screen draws. A successful check is sent once through loggedIn, and a failed one clears the
 * field and shows the error text.
 */
package com.telsarex.onyourown.ui.student.login.classchart.textpassword

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.collectResult
import com.telsarex.onyourown.domain.student.model.login.student.StudentLogin
import com.telsarex.onyourown.domain.student.usecase.login.student.CheckStudentPasswordUseCase
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.student.login.classchart.StudentLoginCallbacks
import com.telsarex.onyourown.ui.student.login.classchart.StudentPasswordArgs
import com.telsarex.onyourown.ui.student.login.common.LoginButtonState
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

data class StudentPasswordTextState(
    val password: String = "",
    val buttonState: LoginButtonState = LoginButtonState.DISABLED,
    val errorMessage: String? = null
)

/**
 * The student types a text password; a wrong one shows the server's answer and the student tries again.
 */
@HiltViewModel
class StudentPasswordTextViewModel @Inject constructor(
    val callbacks: StudentLoginCallbacks,
    private val checkStudentPasswordUseCase: CheckStudentPasswordUseCase,
    private val audioPlayer: AudioPlayer,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Read from the arguments set by the fragment's newInstance.
     */
    val student = StudentPasswordArgs.student(savedStateHandle)

    private val _state = MutableStateFlow(StudentPasswordTextState())
    val state: StateFlow<StudentPasswordTextState> = _state

    /**
     * Buffered, so a login is kept until the fragment's collector takes it.
     */
    private val _loggedIn = Channel<StudentLogin>(Channel.BUFFERED)
    val loggedIn = _loggedIn.receiveAsFlow()

    fun onPasswordChanged(password: String) {
        _state.update {
            // While a check runs, LOADING is kept so typing cannot bring the button back.
            // Otherwise blank text such as "   " disables the button.
            if (it.buttonState.isLoading) it.copy(password = password, errorMessage = null)
            else it.copy(password = password, errorMessage = null, buttonState = if (password.isBlank()) LoginButtonState.DISABLED else LoginButtonState.DEFAULT)
        }
    }

    fun onSubmitClicked() {
        // Surrounding spaces are dropped before sending, so "  cat " is sent as "cat".
        val password = _state.value.password.trim()
        // Does nothing if the text is empty after trimming or a check is already running.
        if (password.isEmpty() || _state.value.buttonState.isLoading) {
            return
        }
        viewModelScope.launch {
            // On error the password is cleared and the button disabled, so the student must type
            // again. A null error message shows no text.
            checkStudentPasswordUseCase(CheckStudentPasswordUseCase.Params(password)).collectResult(
                onLoading = { _state.update { it.copy(buttonState = LoginButtonState.LOADING) } },
                onSuccess = { login ->
                    _state.update { it.copy(buttonState = LoginButtonState.DEFAULT) }
                    _loggedIn.trySend(login)
                },
                onError = { e -> _state.update { it.copy(password = "", buttonState = LoginButtonState.DISABLED, errorMessage = e?.message) } }
            )
        }
    }

    /**
     * Stops the audio player when the view model is discarded.
     */
    override fun onCleared() {
        audioPlayer.stop()
    }
}
