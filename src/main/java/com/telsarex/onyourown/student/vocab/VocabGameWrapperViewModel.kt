/*
 * Reads the book and level metadata from its SavedStateHandle and chooses the activity type once,
 * when it is built. contentLocation and the completion parameters are then derived from that type.
 * trackVocabGameComplete runs ActivityCompletionVocabGameUseCase in viewModelScope, so the request
 * survives view recreation. Every Result it emits, except Uninitialized, is copied into
 * activityReward for the fragment to observe.
 */
package com.telsarex.onyourown.student.vocab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.core.beans.BookListBookBean
import com.telsarex.onyourown.core.beans.LevelMetaDataBean
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.common.base.isLoading
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.BookListResourceItem
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.domain.student.usecase.activitycompletion.ActivityCompletionVocabGameUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The vocab game of a book: which game it is (the assessment while it is open, else the practice)
 * and its completion. The book and level come from the fragment's arguments.
 */
@HiltViewModel
class VocabGameWrapperViewModel @Inject constructor(
    private val activityCompletionVocabGameUseCase: ActivityCompletionVocabGameUseCase,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Null when the argument is missing. Every use below goes through safe calls.
     */
    val book: BookListBookBean? = savedStateHandle[VocabGameWrapperFragment.KEY_BOOK]
    val levelMetaData: LevelMetaDataBean? = savedStateHandle[VocabGameWrapperFragment.KEY_LEVEL_META_DATA]

    /**
     * Fixed at construction. For example, an assessment bean with active == true gives
     * VOCAB_ASSESSMENT. A missing bean, an inactive one, or a null book gives VOCAB_PRACTICE.
     */
    val activityType: ResourceActivity.ActivityType =
        if (book?.getActivityBean(ResourceActivity.ActivityType.VOCAB_ASSESSMENT.toActivityString())?.active == true) {
            ResourceActivity.ActivityType.VOCAB_ASSESSMENT
        } else {
            ResourceActivity.ActivityType.VOCAB_PRACTICE
        }

    /**
     * Worked out again on each read from the chosen type's bean. It is null when the book or the
     * bean is missing.
     */
    val contentLocation: String?
        get() = book?.getActivityBean(activityType.toActivityString())?.contentLocation

    /**
     * Starts as Uninitialized, which the fragment's observer ignores, apart from hiding the
     * spinner.
     */
    private val _activityReward = MutableLiveData<Result<ActivityReward>>(Result.Uninitialized)
    val activityReward: LiveData<Result<ActivityReward>>
        get() = _activityReward

    /** The game's results are posted as one "params" field, "k=v&k=v". */
    fun trackVocabGameComplete(results: Map<String, String>) {
        // Drops a report while one is loading. A Success or Error value does not block a new
        // report.
        if (_activityReward.value?.isLoading() == true) return
        // For example, {a=1, b=2} becomes "a=1&b=2", in the map's iteration order. An empty map
        // gives "".
        val params = results.entries.joinToString("&") { "${it.key}=${it.value}" }
        // Null IDs become "". The assignment ID is the level's when it is non-empty, else the
        // book's studentAssignmentId, else "".
        activityCompletionVocabGameUseCase(
            ActivityCompletionVocabGameUseCase.Params(
                book?.getLicenseDeliveryIdForActivity(activityType.toActivityString()).orEmpty(),
                levelMetaData?.assignmentId?.takeIf { it.isNotEmpty() } ?: book?.studentAssignmentId.orEmpty(),
                levelMetaData?.assignmentAddedAt.orEmpty(),
                levelMetaData?.applicationArea.orEmpty(),
                mapOf("params" to params)
            )
        ).onEach { result ->
            if (result !is Result.Uninitialized) _activityReward.value = result
        }.launchIn(viewModelScope)
    }

    /**
     * Builds the reward page's data from the reward and the book's list item. The item may be
     * null.
     */
    fun createRewardPageData(activityReward: ActivityReward, bookListResourceItem: BookListResourceItem?): RewardPageData =
        RewardPageData.create(activityReward = activityReward, bookListResourceItem = bookListResourceItem)
}
