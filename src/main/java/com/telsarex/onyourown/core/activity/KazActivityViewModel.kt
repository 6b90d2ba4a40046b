/*
 * Reports a finished read, listen or quiz activity through the matching use case and exposes the
 * server's answer as one LiveData. Each call collects its use case's flow in viewModelScope, so
 * collection stops when the view model is cleared. A later call does not cancel an earlier one,
 * and every value either flow emits overwrites activityReward.
 */
package com.telsarex.onyourown.core.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionListenUseCase
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionQuizUseCase
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionReadUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

/**
 * Sends the activities a student completed offline once the app is online again; the reward the
 * server answers comes back through activityReward.
 */
@HiltViewModel
class KazActivityViewModel @Inject constructor(
  private val activityCompletionListenUseCase: ActivityCompletionListenUseCase,
  private val activityCompletionReadUseCase: ActivityCompletionReadUseCase,
  private val activityCompletionQuizUseCase: ActivityCompletionQuizUseCase,
) : ViewModel() {
  /**
   * Starts as Result.Uninitialized, so an observer can tell that no report has produced a value
   * yet.
   */
  private val _activityReward = MutableLiveData<Result<ActivityReward>>(Result.Uninitialized)
  val activityReward: LiveData<Result<ActivityReward>>
    get() = _activityReward

  fun trackReadComplete(
    licenseDeliveryId: String?,
    assignmentId: String?,
    assignmentAddedAt: String?,
    applicationArea: String?,
    duration: String,
    pages: String,
  ) {
    // Null ids become empty strings; for example, a null assignmentId is passed as "". Duration
    // and pages are passed through unchanged.
    activityCompletionReadUseCase(
      ActivityCompletionReadUseCase.Params(
        licenseDeliveryId.orEmpty(),
        assignmentId.orEmpty(),
        assignmentAddedAt.orEmpty(),
        applicationArea.orEmpty(),
        duration,
        pages,
      ),
    ).onEach { _activityReward.value = it }.launchIn(viewModelScope)
  }

  fun trackListenComplete(
    licenseDeliveryId: String?,
    assignmentId: String?,
    assignmentAddedAt: String?,
    applicationArea: String?,
  ) {
    activityCompletionListenUseCase(
      ActivityCompletionListenUseCase.Params(
        licenseDeliveryId.orEmpty(),
        assignmentId.orEmpty(),
        assignmentAddedAt.orEmpty(),
        applicationArea.orEmpty(),
      ),
    ).onEach { _activityReward.value = it }.launchIn(viewModelScope)
  }

  fun trackQuizComplete(postDataMap: Map<String, String>?) {
    // A null map is replaced by an empty one, so the quiz use case still runs with no post data.
    activityCompletionQuizUseCase(ActivityCompletionQuizUseCase.Params(postDataMap.orEmpty()))
      .onEach { _activityReward.value = it }
      .launchIn(viewModelScope)
  }
}
