package com.telsarex.onyourown.student.missioncontrol._product

import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.usecase.booklist.GetFoundationsQuestsRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetVocabAssignmentsRequestUseCase

/**
 * The product chooser's book-list requests: Foundations quests and vocabulary assignments.
 */
class MissionControlProductViewModel(
    private val getFoundationsQuestsRequestUseCase: GetFoundationsQuestsRequestUseCase,
    private val getVocabAssignmentsRequestUseCase: GetVocabAssignmentsRequestUseCase
) : ViewModel() {

    fun getFoundationsQuestsRequest(): BookListRequestData = getFoundationsQuestsRequestUseCase()

    fun getVocabAssignmentsRequest(): BookListRequestData = getVocabAssignmentsRequestUseCase()
}
