/*
 * Reports an interactive lesson's completion through the completion use case and exposes its
 * progress as a LiveData of Result. The fragment passes the page's parsed results with the
 * assignment details. Here they are split into the student's answer and a path of extra tokens.
 * Every non-Uninitialized result the use case emits replaces the current value, and restart sets
 * it back to Uninitialized.
 */
package com.telsarex.onyourown.student.science

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.common.base.isLoading
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionInteractiveLessonUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** The interactive lesson's completion, reported with the results its page hands over. */
@HiltViewModel
class StudentInteractiveScienceViewModel @Inject constructor(
    private val activityCompletionInteractiveLessonUseCase: ActivityCompletionInteractiveLessonUseCase
) : ViewModel() {
    /**
     * Starts Uninitialized, which the fragment's observer ignores, so nothing shows until a report
     * is made.
     */
    private val _activityReward = MutableLiveData<Result<ActivityReward>>(Result.Uninitialized)
    val activityReward: LiveData<Result<ActivityReward>>
        get() = _activityReward

    /**
     * The page's "student_answer" goes as the student's answer; its other results follow in the
     * path as key/value pairs.
     */
    fun trackInteractiveLessonComplete(licenseDeliveryId: String?, studentAssignmentId: String?, assignmentAddedAt: String?,
                                       applicationArea: String?, results: Map<String, String>) {
        // A second completion from the page while a report is still loading is dropped, so it is
        // sent only once.
        if (_activityReward.value?.isLoading() == true) return
        val studentAnswer = results[KEY_STUDENT_ANSWER].orEmpty()
        // For example {student_answer: "B", score: "4", time: "30"} gives the answer "B" and the
        // tokens "score/4/time/30", in the map's iteration order. Empty results give "" for both.
        val extraTokens = results.filterKeys { it != KEY_STUDENT_ANSWER }.entries.joinToString("/") { "${it.key}/${it.value}" }
        activityCompletionInteractiveLessonUseCase(
            ActivityCompletionInteractiveLessonUseCase.Params(licenseDeliveryId.orEmpty(), studentAssignmentId.orEmpty(),
                assignmentAddedAt.orEmpty(), applicationArea.orEmpty(), studentAnswer, extraTokens)
        ).onEach { result ->
            if (result !is Result.Uninitialized) _activityReward.value = result
        }.launchIn(viewModelScope)
    }

    /** Back to the lesson: a later completion is reported again. */
    fun restart() {
        _activityReward.value = Result.Uninitialized
    }

    companion object {
        const val KEY_STUDENT_ANSWER = "student_answer"
    }
}
