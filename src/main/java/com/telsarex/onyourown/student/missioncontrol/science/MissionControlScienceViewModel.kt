package com.telsarex.onyourown.student.missioncontrol.science

import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.usecase.booklist.GetScienceAssignmentsRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetScienceNewsRequestUseCase

/**
 * The science mission control's book-list requests: my assignments and science news.
 */
class MissionControlScienceViewModel(
    private val getScienceAssignmentsRequestUseCase: GetScienceAssignmentsRequestUseCase,
    private val getScienceNewsRequestUseCase: GetScienceNewsRequestUseCase
) : ViewModel() {

    fun getScienceAssignmentsRequest(): BookListRequestData = getScienceAssignmentsRequestUseCase()

    fun getScienceNewsRequest(): BookListRequestData = getScienceNewsRequestUseCase()
}
