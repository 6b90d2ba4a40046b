package com.telsarex.onyourown.ui.parent.recentactivity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.parent.model.recentactivity.RecentActivities
import com.telsarex.onyourown.domain.parent.usecase.recentactivity.GetRecentActivityUseCase
import com.telsarex.onyourown.ui.parent.shared.ParentStateHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The current child's recent activity, page by page: each page loaded is added to the ones before,
 * so activities holds every activity loaded so far and the total over all pages.
 */
class RecentActivityViewModel(
    private val getRecentActivityUseCase: GetRecentActivityUseCase,
    private val parentStateHolder: ParentStateHolder,
) : ViewModel() {
    private val _activities = MutableLiveData<Result<RecentActivities>>(Result.Uninitialized)
    val activities: LiveData<Result<RecentActivities>>
        get() = _activities

    private var loaded = RecentActivities(0, emptyList())

    private var loadJob: Job? = null

    /** True while a page is on its way. */
    var loadingMoreActivities = false
        private set

    /**
     * Loads page currentPage (0 for the first; the service counts from firstPageNumber). Page 0
     * starts the list again.
     */
    fun loadPage(currentPage: Int, firstPageNumber: Int, itemsPerPage: Int) {
        val parent = parentStateHolder.currentParent ?: return
        if (currentPage == 0) {
            loadJob?.cancel()
            loaded = RecentActivities(0, emptyList())
            _activities.value = Result.Loading
        }
        loadingMoreActivities = true
        val params = GetRecentActivityUseCase.Params(
            parent.currentStudentId, (currentPage + firstPageNumber).toString(), itemsPerPage.toString()
        )
        loadJob = getRecentActivityUseCase(params).onEach { result ->
            when (result) {
                is Result.Success -> {
                    loaded = RecentActivities(result.data.totalItems, loaded.activities + result.data.activities)
                    loadingMoreActivities = false
                    _activities.value = Result.Success(loaded)
                }
                is Result.Error -> {
                    loadingMoreActivities = false
                    _activities.value = result
                }
                else -> _activities.value = result
            }
        }.launchIn(viewModelScope)
    }
}
