/*
 * Keeps the reward state for a book screen. It restores the listen and level beans from saved
 * state, then runs the listen or read completion use case and copies each Result the flow emits
 * into one LiveData that the UI can observe. Both tracking calls share that LiveData and return
 * early while it holds Loading. Offline and sample rewards are built synchronously and returned to
 * the caller without touching the LiveData. createRewardPageData combines a reward with whatever
 * uploadRecording holds at that moment.
 */
package com.telsarex.onyourown._legacy.book

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown._legacy.beans.ListenBookBean
import com.telsarex.onyourown.core.beans.LevelMetaDataBean
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.common.base.isLoading
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.BookListResourceItem
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.recording.UploadRecording
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionListenUseCase
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionReadUseCase
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardForOfflineReadListenUseCase
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardForSamplesReadListenUseCase
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class BookViewModel(
    savedStateHandle: SavedStateHandle,
    private val activityCompletionListenUseCase: ActivityCompletionListenUseCase,
    private val activityCompletionReadUseCase: ActivityCompletionReadUseCase,
    private val createRewardForSamplesUseCase: CreateActivityRewardForSamplesReadListenUseCase, // samples
    private val createRewardForOfflineUseCase: CreateActivityRewardForOfflineReadListenUseCase // offline
) : ViewModel() {

    /**
     * Public and mutable, so callers can replace it; it stays null when the saved state has no
     * entry under its key.
     */
    var listenBookBean: ListenBookBean? = null
    var levelMetaDataBean: LevelMetaDataBean? = null
    /**
     * Not restored from saved state in init, so it stays null until a caller assigns it, and
     * createRewardPageData then passes null on.
     */
    var uploadRecording: UploadRecording? = null

    private val _activityReward = MutableLiveData<Result<ActivityReward>>()
    val activityReward: LiveData<Result<ActivityReward>>
        get() = _activityReward

    private fun setActivityRewardValue(result: Result<ActivityReward>) {
        _activityReward.value = result
    }

    /**
     * Reads the current LiveData value and falls back to Uninitialized if it is null, so the
     * isLoading guards always have a Result to test.
     */
    private val activityRewardValue: Result<ActivityReward>
        get() = activityReward.value ?: Result.Uninitialized

    init {
        // Seeds the LiveData so observers and the loading guard start from Uninitialized rather
        // than from no value.
        setActivityRewardValue(Result.Uninitialized)
        // Each key stays in the saved state once copied, so a ViewModel built again from that
        // state (after the process is killed in the background) gets the same beans.
        savedStateHandle.get<ListenBookBean>("listenBookBean")?.let {
            listenBookBean = it
        }

        savedStateHandle.get<LevelMetaDataBean>("levelMetaDataBean")?.let {
            levelMetaDataBean = it
        }
    }

    fun trackListenComplete(
        licenseDeliveryId: String?,
        studentAssignmentId: String?,
        assignmentAddedAt: String?,
        applicationArea: String?
    ) {
        // orEmpty turns each null argument into an empty string, so the use case always receives
        // non-null fields.
        val params = ActivityCompletionListenUseCase.Params(
            ldId = licenseDeliveryId.orEmpty(),
            studentAssignmentId = studentAssignmentId.orEmpty(),
            assignmentAddedAt = assignmentAddedAt.orEmpty(),
            appArea = applicationArea.orEmpty()
        )

        // A call made while the shared reward state is Loading returns here. This covers a Loading
        // set by either tracking method, so a read completion is dropped while a listen completion
        // is pending.
        if (activityRewardValue.isLoading()) return
        // Collection runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        // Each emission overwrites the LiveData, and Uninitialized emissions are skipped so the
        // previous value stays.
        activityCompletionListenUseCase(params).onEach { result: Result<ActivityReward> ->
            when (result) {
                is Result.Uninitialized -> {
                }
                is Result.Loading -> {
                    setActivityRewardValue(Result.Loading)
                }
                is Result.Success -> {
                    val response = result.data
                    // The payload is wrapped in a new Success of the same type before it is
                    // published.
                    setActivityRewardValue(Result.Success(response))
                }
                is Result.Error -> {
                    setActivityRewardValue(Result.Error(result.exception))
                }
            }
        }
            .launchIn(viewModelScope)
    }

    fun trackReadComplete(
        licenseDeliveryId: String?,
        studentAssignmentId: String?,
        assignmentAddedAt: String?,
        applicationArea: String?,
        duration: String?,
        pages: String?
    ) {
        val params = ActivityCompletionReadUseCase.Params(
            licenseDeliveryId = licenseDeliveryId.orEmpty(),
            studentAssignmentId = studentAssignmentId.orEmpty(),
            assignmentAddedAt = assignmentAddedAt.orEmpty(),
            applicationArea = applicationArea.orEmpty(),
            duration = duration.orEmpty(),
            pages = pages.orEmpty()
        )

        // Same guard as in trackListenComplete; both methods read and write the same
        // activityReward state.
        if (activityRewardValue.isLoading()) return
        // Mirrors the listen flow: Loading, Success and Error are republished unchanged in kind,
        // and Uninitialized is ignored.
        activityCompletionReadUseCase(params).onEach { result: Result<ActivityReward> ->
            when (result) {
                is Result.Uninitialized -> {
                }
                is Result.Loading -> {
                    setActivityRewardValue(Result.Loading)
                }
                is Result.Success -> {
                    val response = result.data
                    setActivityRewardValue(Result.Success(response))
                }
                is Result.Error -> {
                    setActivityRewardValue(Result.Error(result.exception))
                }
            }
        }
            .launchIn(viewModelScope)
    }

    fun createActivityRewardForOffline(
        activityType: ResourceActivity.ActivityType,
        readTooFast: Boolean,
        robotInstructionForReadTooFast: String,
        actionMessageForReadTooFast: String
    ): ActivityReward {
        // Returns the use case result directly, so observers of activityReward are not notified.
        return createRewardForOfflineUseCase.execute(
            activityType = activityType,
            readTooFast = readTooFast,
            robotInstructionForReadTooFast = robotInstructionForReadTooFast,
            actionMessageForReadTooFast = actionMessageForReadTooFast
        )
    }

    fun createActivityRewardForSamples(activityType: ResourceActivity.ActivityType): ActivityReward {
        return createRewardForSamplesUseCase.execute(activityType = activityType)
    }

    /**
     * uploadRecording is read at call time, so it must be assigned before this call if the page
     * should include the recording.
     */
    fun createRewardPageData(
        activityReward: ActivityReward,
        bookListResourceItem: BookListResourceItem
    ): RewardPageData = RewardPageData.create(
        activityReward = activityReward,
        bookListResourceItem = bookListResourceItem,
        uploadRecording = uploadRecording
    )

}
