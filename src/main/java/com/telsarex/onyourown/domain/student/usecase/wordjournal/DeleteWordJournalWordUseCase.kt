/*
 * Deletes one word journal entry by passing Params.wordId to
 * StudentRepository.deleteWordJournalWord and returning its DeleteWordJournalWord result;
 * BaseFlowUseCase receives the dispatcher and calls execute.
 */
package com.telsarex.onyourown.domain.student.usecase.wordjournal

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.wordjournal.DeleteWordJournalWord
import com.telsarex.onyourown.domain.student.repository.StudentRepository
import kotlinx.coroutines.CoroutineDispatcher

class DeleteWordJournalWordUseCase(
    private val repository : StudentRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<DeleteWordJournalWordUseCase.Params, DeleteWordJournalWord>(dispatcher){

    override suspend fun execute(params: Params): DeleteWordJournalWord {
        // The id is passed on unchecked, so an empty or unknown id is left to the repository to
        // handle.
        return repository.deleteWordJournalWord(params.wordId)
    }

    data class Params(
        val wordId: String
    )


}
