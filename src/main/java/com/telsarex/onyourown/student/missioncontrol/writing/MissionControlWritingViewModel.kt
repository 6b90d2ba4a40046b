/*
 * Hands the writing mission control one book-list request per button, each produced by its own
 * injected use case. The view model keeps no state of its own: every getter invokes its use case
 * anew, so each click gets a freshly built BookListRequestData.
 */
package com.telsarex.onyourown.student.missioncontrol.writing

import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.usecase.booklist.GetWritingQuestsRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetWritingGrammarQuestsRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetWritingLibraryRequestUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The writing mission control's book-list requests: writing quests, grammar quests and the library.
 */
@HiltViewModel
class MissionControlWritingViewModel @Inject constructor(
    private val getWritingQuestsRequestUseCase: GetWritingQuestsRequestUseCase,
    private val getWritingGrammarQuestsRequestUseCase: GetWritingGrammarQuestsRequestUseCase,
    private val getWritingLibraryRequestUseCase: GetWritingLibraryRequestUseCase
) : ViewModel() {

    /**
     * Each use case is called as a function, through its invoke operator, with no arguments.
     */
    fun getWritingQuestsRequest(): BookListRequestData = getWritingQuestsRequestUseCase()

    fun getWritingGrammarQuestsRequest(): BookListRequestData = getWritingGrammarQuestsRequestUseCase()

    fun getWritingLibraryRequest(): BookListRequestData = getWritingLibraryRequestUseCase()
}
