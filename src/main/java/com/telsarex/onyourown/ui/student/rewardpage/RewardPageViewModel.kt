/*
 * Drives the reward screen. The init block copies the navigation argument into state once, and
 * handleIntent turns each tap into a state change, audio playback or a one-shot effect.
 * Favouriting calls one of two use cases for the book number. Only a successful result changes the
 * heart and notifies the callbacks, so a failed or pending call leaves it as it was. Robot audio
 * plays only after the screen has set robotAudioUri, and the player is stopped when the view model
 * is cleared.
 */
package com.telsarex.onyourown.ui.student.rewardpage

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.domain.student.usecase.favorite.FavoriteResourceUseCase
import com.telsarex.onyourown.domain.student.usecase.favorite.UnfavoriteResourceUseCase
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.mvi.BaseViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The reward page: what the finished activity earned (from the RewardPageData it was opened with,
 * "rewardPageData"), the robot's audio, the favourite toggle, the book's other activities and the
 * action button.
 */
class RewardPageViewModel(
    private val callbacks: RewardPageCallbacks,
    private val favoriteResourceUseCase: FavoriteResourceUseCase,
    private val unfavoriteResourceUseCase: UnfavoriteResourceUseCase,
    private val audioPlayer: AudioPlayer,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<RewardPageIntent, RewardPageState, RewardPageEffect>(RewardPageState()) {

    /**
     * Null when the argument is absent. In that case the state keeps its defaults, the action
     * button does nothing and audioName returns an empty string.
     */
    private val rewardPageData: RewardPageData? = savedStateHandle.get<RewardPageData>("rewardPageData")

    /** The robot's clip as an android.resource URI, set by the screen (the clip is a raw resource). */
    var robotAudioUri: String? = null

    init {
        rewardPageData?.let { data ->
            reduceState {
                copy(
                    title = data.title,
                    favoritingData = data.favoritingData,
                    bannerMessageData = data.bannerMessageData,
                    mainViewData = data.mainViewData,
                    activityViewData = data.activityViewData
                )
            }
        }
    }

    /**
     * Falls back to an empty string when either the page data or its audio part is missing.
     */
    fun audioName(): String = rewardPageData?.audioData?.audioName ?: ""

    override suspend fun handleIntent(intent: RewardPageIntent) = when (intent) {
        RewardPageIntent.OnFavoriteClicked -> toggleFavorite()
        RewardPageIntent.OnRobotAudioClicked -> playRobotAudio()
        is RewardPageIntent.OnActivityClicked -> dispatchEffect(RewardPageEffect.OpenActivity(intent.activityType))
        // Without page data the click is ignored. The ?: Unit keeps this branch the same type as
        // the others.
        RewardPageIntent.OnActionButtonClicked -> rewardPageData?.let {
            dispatchEffect(RewardPageEffect.ActionButton(it.actionButtonForwardingData))
        } ?: Unit
    }

    fun playRobotAudio() {
        // A null URI means nothing plays. The empty callbacks and the null argument mean no state
        // follows this playback.
        robotAudioUri?.let { audioPlayer.playAudioUrl(it, {}, {}, {}, null) }
    }

    private fun toggleFavorite() {
        val favoriting = state.value.favoritingData
        // An empty book number means there is nothing to favourite, so the tap sends no request.
        if (favoriting.kidsBookNum.isEmpty()) return
        // The target is the opposite of the current flag: a favourited book gets the unfavourite
        // call, and an unfavourited book gets the favourite call.
        val favorite = !favoriting.isFavorited
        val flow = if (favorite) favoriteResourceUseCase(FavoriteResourceUseCase.Params(favoriting.kidsBookNum))
        else unfavoriteResourceUseCase(UnfavoriteResourceUseCase.Params(favoriting.kidsBookNum))
        // Results other than Success are ignored. Each Success emission writes the target flag and
        // informs the callbacks.
        flow.onEach { result ->
            if (result is Result.Success) {
                reduceState { copy(favoritingData = favoritingData.copy(isFavorited = favorite)) }
                // Reports the book number and flag captured at tap time, not whatever state holds
                // when the result arrives.
                callbacks.onFavoriteChanged(favoriting.kidsBookNum, favorite)
            }
        }.launchIn(viewModelScope)
    }

    override fun onCleared() {
        audioPlayer.stop()
        super.onCleared()
    }
}
