/*
 * Fetches the whole word journal as a WordJournalList from StudentRepository.getWordJournalList,
 * through BaseFlowUseCase, which receives the dispatcher.
 */
package com.telsarex.onyourown.domain.student.usecase.wordjournal

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.wordjournal.WordJournalList
import com.telsarex.onyourown.domain.student.repository.StudentRepository
import kotlinx.coroutines.CoroutineDispatcher

class GetWordJournalListUseCase(
    private val repository: StudentRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<GetWordJournalListUseCase.Params, WordJournalList>(dispatcher) {

    override suspend fun execute(params: Params): WordJournalList {
        return repository.getWordJournalList()
    }

    /**
     * Params carries no data and execute ignores it; it only fills the base class's parameter
     * type.
     */
    class Params

}
