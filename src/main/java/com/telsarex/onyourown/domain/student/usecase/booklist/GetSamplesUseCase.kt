/*
 * Loads the sample book list through the repository's suspending getSamples, with no request data
 * needed. The dispatcher, injected under the IoDispatcher qualifier, goes to BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.booklist

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.booklist.BookList
import com.telsarex.onyourown.domain.student.repository.BookListRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Loads the sample books shown before sign-in.
 */
class GetSamplesUseCase(
    private val repository: BookListRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<GetSamplesUseCase.Params, BookList>(dispatcher) {

    /**
     * A singleton object, because the call takes no input; callers pass GetSamplesUseCase.Params
     * itself.
     */
    object Params

    override suspend fun execute(parameters: Params): BookList {
        return repository.getSamples()
    }
}
