/*
 * Fetches the class chart for one teacher when created, exposes it as screen state, and relays
 * classroom taps as one-off events. The fetch starts in init, so the request runs once per view
 * model rather than once per view.
 */
package com.telsarex.onyourown.ui.student.login.classroomselection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.collectResult
import com.telsarex.onyourown.domain.student.model.login.classroom.ClassChart
import com.telsarex.onyourown.domain.student.model.login.classroom.Classroom
import com.telsarex.onyourown.domain.student.usecase.login.classroom.GetTeacherClassChartUseCase
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * loading starts true, so the first frame shows the loading icon before the use case reports
 * anything.
 */
data class ClassroomSelectionLoginState(
    val loading: Boolean = true,
    val classChart: ClassChart? = null,
    val errorMessage: String? = null
)

/**
 * Loads the teacher's classrooms (the fragment's "teacherUsername" argument) for the student to pick one.
 */
@HiltViewModel
class ClassroomSelectionLoginViewModel @Inject constructor(
    val callbacks: ClassroomSelectionLoginCallbacks,
    private val getTeacherClassChartUseCase: GetTeacherClassChartUseCase,
    private val audioPlayer: AudioPlayer,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing argument becomes an empty username, which is still sent to the use case.
     */
    val teacherUsername: String = savedStateHandle.get<String>(ARG_TEACHER_USERNAME) ?: ""

    private val _state = MutableStateFlow(ClassroomSelectionLoginState())
    val state: StateFlow<ClassroomSelectionLoginState> = _state

    private val _classroomSelected = Channel<Classroom>(Channel.BUFFERED)
    val classroomSelected = _classroomSelected.receiveAsFlow()

    init {
        viewModelScope.launch {
            // Each result replaces the whole state. An error therefore drops any chart loaded
            // before, and a new loading result hides the error.
            getTeacherClassChartUseCase(GetTeacherClassChartUseCase.Params(teacherUsername, "")).collectResult(
                onLoading = { _state.value = ClassroomSelectionLoginState(loading = true) },
                onSuccess = { _state.value = ClassroomSelectionLoginState(loading = false, classChart = it) },
                onError = { _state.value = ClassroomSelectionLoginState(loading = false, errorMessage = it?.message) }
            )
        }
    }

    fun onClassroomClicked(classroom: Classroom) {
        // send suspends when the buffer is full rather than dropping the tap.
        viewModelScope.launch { _classroomSelected.send(classroom) }
    }

    /**
     * Stops the audio player when the view model is discarded.
     */
    override fun onCleared() {
        audioPlayer.stop()
    }

    companion object {
        /**
         * Bundle key written by the fragment's newInstance and read back from the saved state
         * handle.
         */
        const val ARG_TEACHER_USERNAME = "teacherUsername"
    }
}
