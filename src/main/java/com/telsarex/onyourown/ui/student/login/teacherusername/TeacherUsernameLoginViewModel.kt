/*
 * Keeps the teacher-username form's state and runs the class chart lookup. The typed username is
 * saved to SavedStateHandle so it can be restored with the view model. The button state follows
 * whether the name is blank and whether a request is running. A successful lookup is sent once
 * through a buffered channel that the fragment collects.
 */
package com.telsarex.onyourown.ui.student.login.teacherusername

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.collectResult
import com.telsarex.onyourown.domain.student.model.login.classroom.ClassChart
import com.telsarex.onyourown.domain.student.usecase.login.classroom.GetTeacherClassChartUseCase
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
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
 * Starts with an empty name and a disabled button.
 */
data class TeacherUsernameLoginState(
    val username: String = "",
    val buttonState: LoginButtonState = LoginButtonState.DISABLED,
    val errorMessage: String? = null
)

/**
 * The student types the teacher's username; the login button stays off while it is blank. The
 * teacher's class chart is fetched, and the callbacks lead on from it.
 */
@HiltViewModel
class TeacherUsernameLoginViewModel @Inject constructor(
    private val getTeacherClassChartUseCase: GetTeacherClassChartUseCase,
    val callbacks: TeacherUsernameLoginCallbacks,
    private val audioPlayer: AudioPlayer,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Restores the saved username and derives the button from it; a restored blank name gives a
     * disabled button.
     */
    private val _state = MutableStateFlow(
        TeacherUsernameLoginState().withUsername(savedStateHandle.get<String>(KEY_USERNAME) ?: "")
    )
    val state: StateFlow<TeacherUsernameLoginState> = _state

    /**
     * A channel rather than a state flow, so each chart reaches one collector once and is not
     * replayed after a rotation; BUFFERED holds charts sent while no view is collecting.
     */
    private val _classChartLoaded = Channel<ClassChart>(Channel.BUFFERED)
    val classChartLoaded = _classChartLoaded.receiveAsFlow()

    fun onUsernameChanged(username: String) {
        savedStateHandle[KEY_USERNAME] = username
        _state.update {
            // During a request only the text changes, so the loading button is not overwritten;
            // otherwise the button follows blankness. Any edit clears the last error.
            if (it.buttonState.isLoading) it.copy(username = username, errorMessage = null)
            else it.withUsername(username).copy(errorMessage = null)
        }
    }

    fun onLoginClicked() {
        // Trimmed before the lookup, so " abc " is looked up as "abc" while the field keeps the
        // spaces.
        val username = _state.value.username.trim()
        // Ignores a blank name and any click while a request is already loading.
        if (username.isEmpty() || _state.value.buttonState.isLoading) {
            return
        }
        viewModelScope.launch {
            // collectResult routes the use case's results to three handlers: loading sets the
            // loading state, success restores the default and sends the chart, and an error
            // restores the default and shows the exception's message, or no text if it has none.
            getTeacherClassChartUseCase(GetTeacherClassChartUseCase.Params(username, "")).collectResult(
                onLoading = { _state.update { it.copy(buttonState = LoginButtonState.LOADING) } },
                onSuccess = { chart ->
                    _state.update { it.copy(buttonState = LoginButtonState.DEFAULT) }
                    _classChartLoaded.trySend(chart)
                },
                onError = { e -> _state.update { it.copy(buttonState = LoginButtonState.DEFAULT, errorMessage = e?.message) } }
            )
        }
    }

    override fun onCleared() {
        // Stops the shared audio player when this screen's view model goes away.
        audioPlayer.stop()
    }

    /**
     * Blank means empty or whitespace only: "   " gives a disabled button and "a" gives the
     * default one.
     */
    private fun TeacherUsernameLoginState.withUsername(username: String) = copy(
        username = username,
        buttonState = if (username.isBlank()) LoginButtonState.DISABLED else LoginButtonState.DEFAULT
    )

    private companion object {
        // The key under which the typed username is kept in SavedStateHandle.
        const val KEY_USERNAME = "teacherUsername"
    }
}
