/*
 * Hands the product chooser the BookListRequestData for the Foundations quests and vocabulary
 * assignments lists, each built by its injected use case.
 */
package com.telsarex.onyourown.student.missioncontrol._product

import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.usecase.booklist.GetFoundationsQuestsRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetVocabAssignmentsRequestUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The product chooser's book-list requests: Foundations quests and vocabulary assignments.
 */
@HiltViewModel
class MissionControlProductViewModel @Inject constructor(
    private val getFoundationsQuestsRequestUseCase: GetFoundationsQuestsRequestUseCase,
    private val getVocabAssignmentsRequestUseCase: GetVocabAssignmentsRequestUseCase
) : ViewModel() {

    /**
     * Calls the use case anew each time; nothing is cached, so each tap gets fresh request data.
     */
    fun getFoundationsQuestsRequest(): BookListRequestData = getFoundationsQuestsRequestUseCase()

    fun getVocabAssignmentsRequest(): BookListRequestData = getVocabAssignmentsRequestUseCase()
}
