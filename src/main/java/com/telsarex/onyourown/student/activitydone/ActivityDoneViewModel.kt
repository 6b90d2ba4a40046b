/*
 * Holds the favorite and unfavorite outcome for the activity-done screen. favoriteResource and
 * unfavoriteResource each build params from a book number and run the matching use case. They
 * route every emitted Result through handleResult into one shared LiveData, so the latest emission
 * from either call is what observers see. resetResourceFavorited returns the state to
 * Uninitialized, and init calls it so the LiveData holds a value from construction.
 */
package com.telsarex.onyourown.student.activitydone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.favorite.ResourceFavorited
import com.telsarex.onyourown.domain.student.usecase.favorite.FavoriteResourceUseCase
import com.telsarex.onyourown.domain.student.usecase.favorite.UnfavoriteResourceUseCase
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

open class ActivityDoneViewModel(
    private val favoriteResourceUseCase: FavoriteResourceUseCase,
    private val unfavoriteResourceUseCase: UnfavoriteResourceUseCase
) : ViewModel() {

    private val _resourceFavorited: MutableLiveData<Result<ResourceFavorited>> = MutableLiveData()
    val resourceFavorited: LiveData<Result<ResourceFavorited>>
        get() = _resourceFavorited



    init {
        resetResourceFavorited()
    }

    /**
     * Error and Success are rebuilt rather than forwarded. Uninitialized emissions are dropped so
     * they cannot overwrite a state already posted.
     */
    private fun handleResult(result: Result<ResourceFavorited>) {
        when (result) {
            is Result.Error -> setResourceFavoritedValue(result = Result.Error(result.exception))
            Result.Loading -> setResourceFavoritedValue(result = Result.Loading)
            is Result.Success -> setResourceFavoritedValue(result = Result.Success(result.data))
            Result.Uninitialized -> { /* Do nothing */ }
        }
    }

    // RESOURCE FAVORITED

    private fun setResourceFavoritedValue(result: Result<ResourceFavorited>) {
        // Setting value must happen on the main thread, and collection in viewModelScope runs on
        // the main dispatcher.
        _resourceFavorited.value = result
    }

    fun favoriteResource(kidsBookNum: String) {

        val params = FavoriteResourceUseCase.Params(kidsBookNum)

        // Each call starts a new collector without cancelling earlier ones, so results from
        // overlapping favorite and unfavorite calls can interleave.
        favoriteResourceUseCase(params)
            .onEach { handleResult(it) }
            .launchIn(viewModelScope)
    }

    fun unfavoriteResource(kidsBookNum: String) {

        val params = UnfavoriteResourceUseCase.Params(kidsBookNum)

        unfavoriteResourceUseCase(params)
            .onEach { handleResult(it) }
            .launchIn(viewModelScope)

    }

    /**
     * The screen can call this to clear a consumed result. handleResult never posts Uninitialized
     * itself, so only this method restores it.
     */
    fun resetResourceFavorited() {
        setResourceFavoritedValue(Result.Uninitialized)
    }

}
