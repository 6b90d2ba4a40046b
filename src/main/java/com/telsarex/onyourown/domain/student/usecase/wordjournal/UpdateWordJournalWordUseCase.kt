/*
 * Rewrites an existing word journal entry. execute forwards wordId plus the same six text fields
 * the add use case takes to StudentRepository.updateWordJournalWord. It returns
 * AddWordJournalWord, the same model the add use case returns.
 */
package com.telsarex.onyourown.domain.student.usecase.wordjournal

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.wordjournal.AddWordJournalWord
import com.telsarex.onyourown.domain.student.repository.StudentRepository
import kotlinx.coroutines.CoroutineDispatcher

class UpdateWordJournalWordUseCase(
    private val repository : StudentRepository,
    @IoDispatcher  dispatcher: CoroutineDispatcher
): BaseFlowUseCase<UpdateWordJournalWordUseCase.Params, AddWordJournalWord>(dispatcher){

    override suspend fun execute(params: Params): AddWordJournalWord {
       // wordId comes first, then the fields in the same order as the add call. All are positional
       // Strings, so an order mismatch with the repository would still compile.
       return repository.updateWordJournalWord(
           params.wordId,
           params.word,
           params.partOfSpeech,
           params.definition,
           params.sentence,
           params.synonym,
           params.antonym)
    }


    data class Params(
        val wordId: String,
        val word: String,
        val partOfSpeech : String,
        val definition : String,
        val sentence : String,
        val synonym : String,
        val antonym : String
    )

}
