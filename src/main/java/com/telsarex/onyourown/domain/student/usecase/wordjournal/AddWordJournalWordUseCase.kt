/*
 * Adds a word to the student's word journal. It passes the six text fields of Params to
 * StudentRepository.addWordJournalWord and returns the AddWordJournalWord it gets back. The
 * dispatcher goes only to BaseFlowUseCase, which calls execute. Nothing here checks or changes the
 * fields.
 */
package com.telsarex.onyourown.domain.student.usecase.wordjournal

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.wordjournal.AddWordJournalWord
import com.telsarex.onyourown.domain.student.repository.StudentRepository
import kotlinx.coroutines.CoroutineDispatcher

class AddWordJournalWordUseCase(
    private val repository: StudentRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<AddWordJournalWordUseCase.Params, AddWordJournalWord>(dispatcher) {

    override suspend fun execute(params: Params): AddWordJournalWord {
        // Arguments are passed by position, so their order must match the repository method's
        // parameters. All six are String, so a swapped pair would still compile.
        return repository.addWordJournalWord(
            params.word,
            params.partOfSpeech,
            params.definition,
            params.sentence,
            params.synonym,
            params.antonym
        )
    }

    data class Params(
        val word: String,
        val partOfSpeech: String,
        val definition: String,
        val sentence: String,
        val synonym: String,
        val antonym: String
    )

}
