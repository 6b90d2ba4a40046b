/*
 * Keeps one student's picture-password selection and submits it as a password check. The fragment
 * calls onIconClicked for each tap and onSubmitClicked for the login button. Both read and update
 * one StateFlow, which the screen draws. A successful check is handed out once through the
 * loggedIn channel, while a failure rebuilds the whole state and shows the error text.
 */
package com.telsarex.onyourown.ui.student.login.classchart.iconpassword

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

/**
 * Picture indexes are 0-based here. The button stays DISABLED until exactly the required number of
 * pictures is picked.
 */
data class StudentPasswordIconState(
    val selectedIcons: List<Int> = emptyList(),
    val buttonState: LoginButtonState = LoginButtonState.DISABLED,
    val errorMessage: String? = null
)

/**
 * The student picks a picture password: one picture ("one") or two ("two"); a further pick drops
 * the oldest. The answer is the 1-based picture numbers joined by "_", as the password dialog sends it.
 */
@HiltViewModel
class StudentPasswordIconViewModel @Inject constructor(
    val callbacks: StudentLoginCallbacks,
    private val checkStudentPasswordUseCase: CheckStudentPasswordUseCase,
    private val audioPlayer: AudioPlayer,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    val student = StudentPasswordArgs.student(savedStateHandle)
    /**
     * Any option other than "one" asks for two pictures.
     */
    private val iconCount = if (student.passwordOption == PASSWORD_OPTION_ONE) 1 else 2

    private val _state = MutableStateFlow(StudentPasswordIconState())
    val state: StateFlow<StudentPasswordIconState> = _state

    /**
     * Buffered, so a login sent while no collector is active waits to be delivered instead of
     * being lost.
     */
    private val _loggedIn = Channel<StudentLogin>(Channel.BUFFERED)
    val loggedIn = _loggedIn.receiveAsFlow()

    fun onIconClicked(index: Int) {
        // Taps are ignored while a check is running, so the password being checked cannot change
        // under it.
        if (_state.value.buttonState == LoginButtonState.LOADING) {
            return
        }
        _state.update {
            // A tapped picture that is already chosen is removed. Otherwise it is appended and
            // only the newest iconCount are kept. With two pictures, [3, 5] plus 7 gives [5, 7],
            // and tapping 5 then leaves [7] and disables the button.
            val selected = if (index in it.selectedIcons) it.selectedIcons - index else (it.selectedIcons + index).takeLast(iconCount)
            it.copy(
                selectedIcons = selected,
                errorMessage = null,
                buttonState = if (selected.size == iconCount) LoginButtonState.DEFAULT else LoginButtonState.DISABLED
            )
        }
    }

    fun onSubmitClicked() {
        // Goes on only from DEFAULT, which onIconClicked sets only for a full selection and which
        // LOADING replaces during a check.
        if (!_state.value.buttonState.isDefault) {
            return
        }
        // Shifts to 1-based numbers in tap order: selection [0, 4] becomes "1_5".
        val password = _state.value.selectedIcons.joinToString("_") { (it + 1).toString() }
        viewModelScope.launch {
            // On error the state is rebuilt from defaults, which clears the selection and disables
            // the button. A null error message leaves no error text.
            checkStudentPasswordUseCase(CheckStudentPasswordUseCase.Params(password)).collectResult(
                onLoading = { _state.update { it.copy(buttonState = LoginButtonState.LOADING) } },
                onSuccess = { login ->
                    _state.update { it.copy(buttonState = LoginButtonState.DEFAULT) }
                    _loggedIn.trySend(login)
                },
                onError = { e -> _state.update { StudentPasswordIconState(errorMessage = e?.message) } }
            )
        }
    }

    /**
     * Stops the audio player when the view model is discarded.
     */
    override fun onCleared() {
        audioPlayer.stop()
    }

    private companion object {
        const val PASSWORD_OPTION_ONE = "one"
    }
}
