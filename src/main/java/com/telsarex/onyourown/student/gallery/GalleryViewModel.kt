/*
 * Two MutableLiveData fields start at Result.Uninitialized and are handed out only as read-only
 * LiveData. getGalleryViewData and getAllStatsViewData collect a use case's Flow in viewModelScope
 * and write each emitted Result into the matching field. Collection stops when that scope is
 * cancelled as the ViewModel is cleared. The host can also set or clear the rows directly.
 */
package com.telsarex.onyourown.student.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.common.base.data
import com.telsarex.onyourown.domain.student.model.gallery.GalleryView
import com.telsarex.onyourown.domain.student.model.gallery.stats.GalleryAllStats
import com.telsarex.onyourown.domain.student.usecase.gallery.GetGalleryViewUseCase
import com.telsarex.onyourown.domain.student.usecase.gallery.stats.GetGalleryAllStatsUseCase
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Holds one gallery's rows (or its stats) across configuration changes; GalleryFragment observes
 * both and asks for a load when it holds none.
 */
@HiltViewModel
class GalleryViewModel @Inject constructor(
    private val getGalleryViewUseCase: GetGalleryViewUseCase,
    private val getGalleryAllStatsUseCase: GetGalleryAllStatsUseCase
) : ViewModel() {

    /**
     * Uninitialized is the "holds none" state the host checks before asking for a load, and
     * clearGalleryViewData puts the field back into it.
     */
    private val _galleryView = MutableLiveData<Result<GalleryView>>(Result.Uninitialized)
    private val _galleryAllStats = MutableLiveData<Result<GalleryAllStats>>(Result.Uninitialized)

    fun getGalleryView(): LiveData<Result<GalleryView>> = _galleryView

    fun getGalleryAllStats(): LiveData<Result<GalleryAllStats>> = _galleryAllStats

    /**
     * Reads the current value once, without observing it.
     */
    fun getGalleryViewDataOrNull(): GalleryView? = _galleryView.value?.data()

    /**
     * LiveData's setValue must run on the main thread, and the same holds for
     * clearGalleryViewData.
     */
    fun setGalleryViewValue(result: Result<GalleryView>) {
        _galleryView.value = result
    }

    fun clearGalleryViewData() {
        _galleryView.value = Result.Uninitialized
    }

    /**
     * Each call starts a new collection and keeps no Job, so an earlier load is not cancelled and
     * both write into _galleryView as they emit.
     */
    fun getGalleryViewData(requestId: String) {
        getGalleryViewUseCase(GetGalleryViewUseCase.Params(requestId))
            .onEach { _galleryView.value = it }
            .launchIn(viewModelScope)
    }

    /**
     * Params is a single object because the stats load takes no input.
     */
    fun getAllStatsViewData() {
        getGalleryAllStatsUseCase(GetGalleryAllStatsUseCase.Params)
            .onEach { _galleryAllStats.value = it }
            .launchIn(viewModelScope)
    }
}
