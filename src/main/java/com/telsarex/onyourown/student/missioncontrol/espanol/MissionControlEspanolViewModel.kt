/*
 * Supplies the two book-list requests that the Español mission control buttons open, each produced
 * by its own injected use case. Nothing is stored, so every call runs its use case again and each
 * tap gets a freshly built request.
 */
package com.telsarex.onyourown.student.missioncontrol.espanol

import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.usecase.booklist.GetEspanolAssignmentsRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetEspanolLevelUpRequestUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The Español mission control's book-list requests: my assignments and my level.
 */
@HiltViewModel
class MissionControlEspanolViewModel @Inject constructor(
    private val getEspanolAssignmentsRequestUseCase: GetEspanolAssignmentsRequestUseCase,
    private val getEspanolLevelUpRequestUseCase: GetEspanolLevelUpRequestUseCase
) : ViewModel() {

    /**
     * Called from the fragment's click listener, once per tap.
     */
    fun getEspanolAssignmentsRequest(): BookListRequestData = getEspanolAssignmentsRequestUseCase()

    fun getEspanolLevelUpRequest(): BookListRequestData = getEspanolLevelUpRequestUseCase()
}
