/*
 * Reports a finished Headsprout segment and exposes the outcome as LiveData.
 * trackHeadsproutComplete replaces null inputs with empty strings and skips the request while the
 * current state is Loading. Otherwise it collects the use case's flow in viewModelScope, posting
 * Loading and Error as they arrive and wrapping a successful HeadsproutSegmentCompletion in
 * StudentHeadsproutAssignmentBean. The init block seeds Uninitialized, so the getter's fallback
 * only guards the case where the value is still null.
 */
package com.telsarex.onyourown.student.headsprout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.common.base.isLoading
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionHeadsproutUseCase
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class HeadsproutWebViewModel(
    private val activityCompletionHeadsproutUseCase: ActivityCompletionHeadsproutUseCase
) : ViewModel() {

    private val _headsproutAssignment = MutableLiveData<Result<StudentHeadsproutAssignmentBean>>()
    val headsproutAssignment: LiveData<Result<StudentHeadsproutAssignmentBean>>
        get() = _headsproutAssignment

    init {
        setHeadsproutAssignmentValue(result = Result.Uninitialized)
    }

    /**
     * Treating null as Uninitialized lets the loading check below always compare against a real
     * state.
     */
    private fun getHeadsproutAssignmentValue(): Result<StudentHeadsproutAssignmentBean> {
        return headsproutAssignment.value ?: Result.Uninitialized
    }

    private fun setHeadsproutAssignmentValue(result: Result<StudentHeadsproutAssignmentBean>) {
        _headsproutAssignment.value = result
    }

    /**
     * Each argument may be null; for example, a null episode becomes an empty string, so Params
     * can still be built.
     */
    fun trackHeadsproutComplete(episode: String?, segment: String?, assignmentAddedAt: String?, studentAssignmentId: String?, progressData: String?) {

        val params = ActivityCompletionHeadsproutUseCase.Params(
            episode ?: "",
            segment ?: "",
            assignmentAddedAt ?: "",
            studentAssignmentId ?: "",
            progressData ?: ""
        )

        // A request is skipped only while the last posted state is Loading, so repeated completion
        // events during that time do not launch more collectors. After Success or Error, a new
        // call goes through.
        if(!getHeadsproutAssignmentValue().isLoading()) {
            activityCompletionHeadsproutUseCase(params)
                .onEach {
                    when (it) {
                        is Result.Error -> setHeadsproutAssignmentValue(result = Result.Error(exception = it.exception))
                        Result.Loading -> setHeadsproutAssignmentValue(result = Result.Loading)
                        is Result.Success -> {
                            // Success data is wrapped, so observers receive
                            // StudentHeadsproutAssignmentBean rather than the domain completion
                            // model.
                            setHeadsproutAssignmentValue(
                                result = Result.Success(
                                    StudentHeadsproutAssignmentBean(
                                        it.data
                                    )
                                )
                            )
                        }
                        // Uninitialized emissions are ignored so they cannot clear a Loading state
                        // or a result already posted.
                        Result.Uninitialized -> { /* Do Nothing */ }
                    }
                }.launchIn(viewModelScope)
        }

    }
}
