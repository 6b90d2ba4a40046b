/*
 * Loads the current child's reports from the shared ParentStateHolder into a LiveData of Result.
 * Each refresh cancels the previous load before starting a new one, so only the newest flow writes
 * to _reports.
 */
package com.telsarex.onyourown.ui.parent.reports

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.parent.model.reports.Reports
import com.telsarex.onyourown.domain.parent.usecase.reports.GetReportsUseCase
import com.telsarex.onyourown.ui.parent.shared.ParentStateHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The current child's reports.
 */
class ReportsViewModel(
    private val getReportsUseCase: GetReportsUseCase,
    private val parentStateHolder: ParentStateHolder,
) : ViewModel() {
    /**
     * Stays Uninitialized until the first refresh emits.
     */
    private val _reports = MutableLiveData<Result<Reports>>(Result.Uninitialized)
    val reports: LiveData<Result<Reports>>
        get() = _reports

    /**
     * Kept so the next refresh can cancel a load that is still running.
     */
    private var reportsJob: Job? = null

    /** Loads the current child's reports; does nothing while no parent is signed in. */
    fun refresh() {
        val parent = parentStateHolder.currentParent ?: return
        // Without this, a slow load for the previous child could keep writing over the newer
        // reports.
        reportsJob?.cancel()
        reportsJob = getReportsUseCase(GetReportsUseCase.Params(parent.currentStudentId)).onEach { result ->
            _reports.value = result
        }.launchIn(viewModelScope)
    }
}
