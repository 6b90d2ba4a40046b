/*
 * Turns a placement completion report into a worksheet-completion request and exposes its progress
 * as one LiveData of Result. trackPlacementComplete collects the use case's flow in
 * viewModelScope, which runs on the main thread, so each emission can be set on the LiveData
 * directly. The fragment resets that LiveData with onActivityRewardHandled once it has used a
 * success.
 */
package com.telsarex.onyourown.student.readinglevelplacement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.common.base.isLoading
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.BookListResourceItem
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionWorksheetUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** The reading level placement test's completion, recorded as the completion of its worksheet activity. */
@HiltViewModel
class ReadingLevelPlacementWrapperViewModel @Inject constructor(
    private val activityCompletionWorksheetUseCase: ActivityCompletionWorksheetUseCase
) : ViewModel() {
    /**
     * Starts as Uninitialized, which the fragment's observer treats as nothing to show.
     */
    private val _activityReward = MutableLiveData<Result<ActivityReward>>(Result.Uninitialized)
    val activityReward: LiveData<Result<ActivityReward>>
        get() = _activityReward

    fun trackPlacementComplete(resourceDeploymentId: String?, studentAssignmentId: String?, applicationArea: String?) {
        // A second report while a request is still loading is ignored, so one completion is not
        // recorded twice; after Success or Error a new report goes through.
        if (_activityReward.value?.isLoading() == true) return
        // Null ids from the bean are sent as empty strings. Uninitialized emissions from the flow
        // are skipped, so they cannot wipe a result already held.
        activityCompletionWorksheetUseCase(
            ActivityCompletionWorksheetUseCase.Params(resourceDeploymentId.orEmpty(), studentAssignmentId.orEmpty(), applicationArea.orEmpty())
        ).onEach { result ->
            if (result !is Result.Uninitialized) _activityReward.value = result
        }.launchIn(viewModelScope)
    }

    /** Called once the reward is shown, so the view made again on return does not record and show it again. */
    fun onActivityRewardHandled() {
        _activityReward.value = Result.Uninitialized
    }

    /**
     * Passes no book-list item for a placement reward; the fragment also calls this with null.
     */
    fun createRewardPageData(activityReward: ActivityReward, bookListResourceItem: BookListResourceItem?): RewardPageData =
        RewardPageData.create(activityReward = activityReward, bookListResourceItem = bookListResourceItem)
}
