/*
 * Runs the explore zone map screen: it turns UI intents into state updates and one-off effects,
 * such as opening a node resource, awarding stars or showing an alert. Zone data reaches the state
 * through Result-emitting use case flows, each collected in viewModelScope and mapped by
 * reduceState, or once from the navigation argument. Node clicks open a popup, or first redeem an
 * available chest; the next-mission action swaps in a new zone. The host must call reloadOnReturn
 * before leaving and handleOnResume on return to refresh the data, and handleOnPause closes any
 * open popup and stops the shared audio player.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone

import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.common.base.data
import com.telsarex.onyourown.domain.student.model.explorezone.ExploreZone
import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.domain.student.usecase.explorezone.CompleteSelfPacedRewardUseCase
import com.telsarex.onyourown.domain.student.usecase.explorezone.GetExploreZoneUseCase
import com.telsarex.onyourown.domain.student.usecase.explorezone.ProgressToNextMissionUseCase
import com.telsarex.onyourown.ui.common.mvi.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import java.net.MalformedURLException
import java.net.URISyntaxException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Drives the explore zone screen. Zone data comes either from the "exploreZone" navigation
 * argument or from GetExploreZoneUseCase. Popup and progress audio each keep their own player
 * state but share one AudioPlayer; an alert message goes to the host's alert dialog.
 */
@HiltViewModel
class ExploreZoneViewModel @Inject constructor(
    val exploreZoneCallbacks: ExploreZoneCallbacks,
    private val getExploreZoneUseCase: GetExploreZoneUseCase,
    private val progressToNextMissionUseCase: ProgressToNextMissionUseCase,
    private val completeSelfPacedRewardUseCase: CompleteSelfPacedRewardUseCase,
    private val audioPlayer: AudioPlayer,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<ExploreZoneIntent, ExploreZoneState, ExploreZoneEffect>(
    initialState = ExploreZoneState()
) {

    /**
     * Set by reloadOnReturn and read and cleared by handleOnResume, so one return to the screen
     * causes at most one reload.
     */
    private var reloadExploreZoneDataOnResume = false
    /**
     * Scroll offset from the most recent node click, kept for the host to read back;
     * handleNextMissionClicked resets it to 0.
     */
    var scrollPosition: Int = 0
        private set
    /**
     * Becomes true only when the zone arrived as the navigation argument; nothing in this class
     * sets it back to false.
     */
    var usingMockData = false

    init {
        viewModelScope.launch {
            // Explore zone data passed in through navigation is used as mock data instead of loading it
            val exploreZoneData = savedStateHandle.get<ExploreZone>("exploreZone")
            if (exploreZoneData != null) {
                usingMockData = true
                reduceState {
                    copy(exploreZoneData = Result.Success(exploreZoneData))
                }
                // The alert check runs for navigation data too, so both data sources can raise the
                // same ShowAlertMessage effect.
                showAlertMessage(exploreZoneData)
            } else {
                // Without the argument, the use case flow supplies Loading and then Success or
                // Error states.
                getExploreZoneData()
            }
        }
    }

    override suspend fun handleIntent(intent: ExploreZoneIntent) {
        // Intent types not matched here reach the else branch and are ignored.
        when (intent) {
            is ExploreZoneIntent.OnNodeClicked -> {
                handleOnNodeClicked(intent.node, intent.nodeBounds, intent.scrollPosition)
            }

            ExploreZoneIntent.OnNextMissionClicked -> {
                handleNextMissionClicked()
            }

            ExploreZoneIntent.OnNodeClosed -> {
                handleOnNodePopupClosed()
            }

            is ExploreZoneIntent.OpenNodeResource -> {
                handleOpenNodeResource(intent.node, intent.activityName)
            }

            is ExploreZoneIntent.OnNodePopupAudioClicked -> {
                handleOnNodePopupAudioClicked(intent.node)
            }

            ExploreZoneIntent.OnProgressMessageAudioClicked -> {
                handleOnProgressMessageAudioClicked()
            }

            else -> { }
        }
    }

    /**
     * Pausing closes the popup, which also stops the shared audio player.
     */
    fun handleOnPause() {
        handleOnNodePopupClosed()
    }

    fun handleOnResume() {
        // Reloads only after reloadOnReturn; an ordinary resume keeps the current state.
        if (reloadExploreZoneDataOnResume) {
            getExploreZoneData()
            // The flag is cleared right after the load starts, without waiting for it to finish.
            reloadExploreZoneDataOnResume = false
        }
    }

    fun reloadOnReturn() {
        reloadExploreZoneDataOnResume = true
    }

    /**
     * The popup counts as open only when both node and bounds are set; handleOnNodePopupClosed
     * clears the two together.
     */
    fun nodePopupOpen() = state.value.nodePopupNode != null && state.value.nodePopupNodeBounds != null

    private fun handleOpenNodeResource(node: Node, activityName: String) {
        dispatchEffect(ExploreZoneEffect.OpenNodeResource(node, activityName))
    }

    /**
     * Acts as a toggle: NONE starts playback and PLAYING stops it. PREPARING falls to the empty
     * branch, so a tap during buffering cannot start a second stream. A node without a popup audio
     * URL does nothing.
     */
    private fun handleOnNodePopupAudioClicked(node: Node) {
        node.nodePopUpAudioUrl?.let {
            when (state.value.nodePopupAudioPlayerState) {
                AudioPlayer.State.NONE -> {
                    playAudioUrl(
                        audioUrl = it,
                        preparingAction = {
                            reduceState {
                                copy(nodePopupAudioPlayerState = AudioPlayer.State.PREPARING)
                            }
                        },
                        onStreamStartedAction = {
                            reduceState {
                                copy(nodePopupAudioPlayerState = AudioPlayer.State.PLAYING)
                            }
                        },
                        onStreamStoppedAction = {
                            reduceState {
                                copy(nodePopupAudioPlayerState = AudioPlayer.State.NONE)
                            }
                        }
                    )
                }
                AudioPlayer.State.PLAYING -> {
                    stopAudio {
                        reduceState {
                            copy(nodePopupAudioPlayerState = AudioPlayer.State.NONE)
                        }
                    }
                }
                else -> { }
            }
        }
    }

    private fun handleOnProgressMessageAudioClicked() {
        // Same toggle as the popup audio, tracked in its own state field. It does nothing unless
        // exploreZoneData is Success and the mission, progress message and audio URL are all
        // non-null.
        state.value.exploreZoneData.data()?.mission?.progressMessage?.audioUrl?.let {
            when (state.value.progressMessageAudioPlayerState) {
                AudioPlayer.State.NONE -> {
                    playAudioUrl(
                        audioUrl = it,
                        preparingAction = {
                            reduceState {
                                copy(progressMessageAudioPlayerState = AudioPlayer.State.PREPARING)
                            }
                        },
                        onStreamStartedAction = {
                            reduceState {
                                copy(progressMessageAudioPlayerState = AudioPlayer.State.PLAYING)
                            }
                        },
                        onStreamStoppedAction = {
                            reduceState {
                                copy(progressMessageAudioPlayerState = AudioPlayer.State.NONE)
                            }
                        }
                    )
                }
                AudioPlayer.State.PLAYING -> {
                    stopAudio {
                        reduceState {
                            copy(progressMessageAudioPlayerState = AudioPlayer.State.NONE)
                        }
                    }
                }
                else -> { }
            }
        }
    }

    /**
     * The scroll position is saved for every click, including ignored ones. Depleted chests do
     * nothing. An available chest opens its popup only after the reward call succeeds, and any
     * other node opens the popup at once.
     */
    private fun handleOnNodeClicked(node: Node, rect: Rect, scrollPosition: Int) {
        this@ExploreZoneViewModel.scrollPosition = scrollPosition
        if (!node.isDepletedChest) {
            if (node.isAvailableChest) {
                openAvailableChest(node, rect)
            } else {
                reduceState {
                    copy(
                        nodePopupNode = node,
                        nodePopupNodeBounds = rect
                    )
                }
            }
        }
    }

    /**
     * Audio is stopped before the popup state is cleared, so popup audio cannot keep playing after
     * the popup closes.
     */
    fun handleOnNodePopupClosed() {
        stopAudio {
            reduceState {
                copy(nodePopupAudioPlayerState = AudioPlayer.State.NONE)
            }
        }
        reduceState {
            copy(nodePopupNode = null, nodePopupNodeBounds = null)
        }
    }

    private fun handleNextMissionClicked() {
        // A new mission shows a new map, so the saved scroll offset no longer applies.
        scrollPosition = 0
        // Unlike openAvailableChest, Loading here replaces exploreZoneData, so the map gives way
        // to the loading state. On success, starsEarned 3 dispatches AwardStars(3) before the new
        // zone is stored, and 0 dispatches no effect.
        progressToNextMissionUseCase(ProgressToNextMissionUseCase.Params())
            .onEach { result ->
                when (result) {
                    is Result.Error -> reduceState { copy(exploreZoneData = Result.Error(result.exception)) }
                    Result.Loading -> reduceState { copy(exploreZoneData = Result.Loading) }
                    is Result.Success -> {
                        if (result.data.starsEarned > 0) {
                            dispatchEffect(ExploreZoneEffect.AwardStars(starsEarned = result.data.starsEarned))
                        }
                        reduceState { copy(exploreZoneData = Result.Success(result.data)) }
                    }
                    Result.Uninitialized -> {}
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * preparingAction runs first so the UI shows PREPARING while the stream buffers.
     * onStreamStoppedAction is passed to the player in two callback slots, so both of those
     * callbacks reset the state to NONE.
     */
    private fun playAudioUrl(
        audioUrl: String,
        preparingAction: () -> Unit,
        onStreamStartedAction: () -> Unit,
        onStreamStoppedAction: () -> Unit
    ) {
        preparingAction()
        try {
            audioPlayer.playAudioUrl(audioUrl, onStreamStartedAction, onStreamStoppedAction, onStreamStoppedAction, null)
        } catch (e: MalformedURLException) {
            // A malformed URL resets the state to NONE instead of leaving it stuck in PREPARING;
            // other exceptions are not caught here.
            onStreamStoppedAction()
        } catch (e: URISyntaxException) {
            onStreamStoppedAction()
        }
    }

    /**
     * The callback runs right after stop() returns, without waiting for a callback from the
     * player.
     */
    private fun stopAudio(onStreamStoppedAction: () -> Unit) {
        audioPlayer.stop()
        onStreamStoppedAction()
    }

    private fun openAvailableChest(node: Node, rect: Rect) {
        // The node must have at least one activity, because the delivery id is read from
        // activities[0].
        val params = CompleteSelfPacedRewardUseCase.Params(
            studentAssignmentId = node.studentAssignmentId,
            licenseDeliveryId = node.activities[0].licenseDeliveryId
        )
        completeSelfPacedRewardUseCase(params)
            .onEach { result ->
                when (result) {
                    is Result.Error -> reduceState {
                        // A failed reward replaces the map with the error and hides the chest
                        // loading indicator.
                        copy(
                            exploreZoneData = Result.Error(result.exception),
                            showLoadingIndicator = false
                        )
                    }
                    // Loading only raises showLoadingIndicator; exploreZoneData is kept so the map stays
                    // visible while the chest opens.
                    Result.Loading -> reduceState { copy(showLoadingIndicator = true) }
                    is Result.Success -> {
                        if (result.data.starsEarned > 0) {
                            dispatchEffect(ExploreZoneEffect.AwardStars(starsEarned = result.data.starsEarned))
                        }
                        // The updated zone from the reward call replaces the old one, and the
                        // chest's popup opens with the bounds captured at click time.
                        reduceState {
                            copy(
                                exploreZoneData = Result.Success(result.data),
                                showLoadingIndicator = false,
                                nodePopupNode = node,
                                nodePopupNodeBounds = rect
                            )
                        }
                    }
                    Result.Uninitialized -> {}
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Called from init and from handleOnResume. Each call starts a new collection of the use case
     * flow, and Loading replaces the current data. On success, the stars effect, the new state and
     * then any alert are handled in that order.
     */
    internal fun getExploreZoneData() {
        getExploreZoneUseCase(GetExploreZoneUseCase.Params())
            .onEach { result ->
                when (result) {
                    is Result.Error -> reduceState { copy(exploreZoneData = Result.Error(result.exception)) }
                    Result.Loading -> reduceState { copy(exploreZoneData = Result.Loading) }
                    is Result.Success -> {
                        if (result.data.starsEarned > 0) {
                            dispatchEffect(ExploreZoneEffect.AwardStars(starsEarned = result.data.starsEarned))
                        }
                        reduceState { copy(exploreZoneData = Result.Success(result.data)) }
                        showAlertMessage(result.data)
                    }
                    Result.Uninitialized -> {}
                }
            }
            .launchIn(viewModelScope)
    }

    private fun showAlertMessage(exploreZone: ExploreZone) {
        // A null alertMessage sends no effect.
        exploreZone.alertMessage?.let { dispatchEffect(ExploreZoneEffect.ShowAlertMessage(it)) }
    }

    companion object
}
