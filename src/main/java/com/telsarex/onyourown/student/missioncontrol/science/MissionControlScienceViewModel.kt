/*
 * Supplies the two book-list requests that the science mission control buttons open, each produced
 * by its own injected use case. Nothing is cached, so each call builds a new request.
 */
package com.telsarex.onyourown.student.missioncontrol.science

import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.usecase.booklist.GetScienceAssignmentsRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetScienceNewsRequestUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The science mission control's book-list requests: my assignments and science news.
 */
@HiltViewModel
class MissionControlScienceViewModel @Inject constructor(
    private val getScienceAssignmentsRequestUseCase: GetScienceAssignmentsRequestUseCase,
    private val getScienceNewsRequestUseCase: GetScienceNewsRequestUseCase
) : ViewModel() {

    fun getScienceAssignmentsRequest(): BookListRequestData = getScienceAssignmentsRequestUseCase()

    /**
     * Called once per tap on the news button.
     */
    fun getScienceNewsRequest(): BookListRequestData = getScienceNewsRequestUseCase()
}
