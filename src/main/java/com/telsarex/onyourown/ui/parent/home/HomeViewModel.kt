/*
 * Loads the current child's home data from the shared ParentStateHolder, then that child's avatar,
 * and exposes each as a LiveData of Result. refresh cancels both earlier loads before starting a
 * new home load, so flows for an earlier child stop updating. When the home flow emits a final
 * result, refreshAvatar starts the avatar load for the same student id. Both jobs run in
 * viewModelScope.
 */
package com.telsarex.onyourown.ui.parent.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.common.model.beans.Avatar2Bean
import com.telsarex.onyourown.domain.parent.model.home.HomeData
import com.telsarex.onyourown.domain.parent.usecase.home.GetHomeDataUseCase
import com.telsarex.onyourown.domain.parent.usecase.home.avatar.GetAvatarDataForRenderingUseCase
import com.telsarex.onyourown.ui.parent.shared.ParentStateHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The current child's home data and avatar. The avatar is fetched once the home data has
 * answered, on success and on failure.
 */
class HomeViewModel(
    private val getHomeDataUseCase: GetHomeDataUseCase,
    private val getAvatarDataForRenderingUseCase: GetAvatarDataForRenderingUseCase,
    private val parentStateHolder: ParentStateHolder,
) : ViewModel() {
    /**
     * Starts as Uninitialized, so observers can tell "never loaded" apart from Loading.
     */
    private val _homeData = MutableLiveData<Result<HomeData>>(Result.Uninitialized)
    val homeData: LiveData<Result<HomeData>>
        get() = _homeData

    private val _avatar = MutableLiveData<Result<Avatar2Bean>>(Result.Uninitialized)
    val avatar: LiveData<Result<Avatar2Bean>>
        get() = _avatar

    /**
     * Kept so a later refresh can cancel a home load that is still running.
     */
    private var homeJob: Job? = null
    /**
     * Kept so a newer load can cancel an avatar load that is still running.
     */
    private var avatarJob: Job? = null

    /** Loads the current child's data; does nothing while no parent is signed in. */
    fun refresh() {
        val parent = parentStateHolder.currentParent ?: return
        // Captured once, so the avatar load asks for the same child as the home load even if the
        // current child changes in the meantime.
        val studentId = parent.currentStudentId
        homeJob?.cancel()
        avatarJob?.cancel()
        homeJob = getHomeDataUseCase(GetHomeDataUseCase.Params(parent.emailAddress, studentId)).onEach { result ->
            _homeData.value = result
            // Intermediate results such as Loading do not start the avatar load, but a failed home
            // load still does.
            if (result is Result.Success || result is Result.Error) {
                refreshAvatar(studentId)
            }
        }.launchIn(viewModelScope)
    }

    private fun refreshAvatar(studentId: String) {
        // Cancels an avatar load started by an earlier emission, so only the newest load writes to
        // _avatar.
        avatarJob?.cancel()
        avatarJob = getAvatarDataForRenderingUseCase(GetAvatarDataForRenderingUseCase.Params(studentId)).onEach { result ->
            _avatar.value = result
        }.launchIn(viewModelScope)
    }
}
