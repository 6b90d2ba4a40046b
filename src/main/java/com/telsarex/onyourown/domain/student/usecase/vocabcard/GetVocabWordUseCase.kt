/*
 * Fetches one vocabulary word. execute passes the Params' vocabWordId to
 * StudentRepository.getVocabWord and returns the VocabWord it gives back. The IO-qualified
 * dispatcher is handed to BaseFlowUseCase, whose code decides how execute is run.
 */
package com.telsarex.onyourown.domain.student.usecase.vocabcard

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.vocabcard.VocabWord
import com.telsarex.onyourown.domain.student.repository.StudentRepository
import kotlinx.coroutines.CoroutineDispatcher

class GetVocabWordUseCase(
    private val repository: StudentRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<GetVocabWordUseCase.Params, VocabWord>(dispatcher) {
    data class Params(val vocabWordId: String)

    override suspend fun execute(params: Params): VocabWord = repository.getVocabWord(params.vocabWordId)
}
