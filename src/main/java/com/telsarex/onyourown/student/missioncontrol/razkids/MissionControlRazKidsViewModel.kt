/*
 * Supplies the two book-list requests that the reading mission control buttons open, each produced
 * by its own injected use case. Nothing is stored, so every call runs its use case again and each
 * tap gets a freshly built request.
 */
package com.telsarex.onyourown.student.missioncontrol.razkids

import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.usecase.booklist.GetReadingAssignmentsRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetReadingLevelUpRequestUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The reading mission control's book-list requests: my assignments and my level.
 */
@HiltViewModel
class MissionControlRazKidsViewModel @Inject constructor(
    private val getReadingAssignmentsRequestUseCase: GetReadingAssignmentsRequestUseCase,
    private val getReadingLevelUpRequestUseCase: GetReadingLevelUpRequestUseCase
) : ViewModel() {

    /**
     * Called from the fragment's click listener, once per tap.
     */
    fun getReadingAssignmentsRequest(): BookListRequestData = getReadingAssignmentsRequestUseCase()

    fun getReadingLevelUpRequest(): BookListRequestData = getReadingLevelUpRequestUseCase()
}
