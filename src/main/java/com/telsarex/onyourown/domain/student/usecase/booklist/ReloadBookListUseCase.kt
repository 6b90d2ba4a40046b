/*
 * Loads a BookList for a request built by one of the request use cases, through the repository's
 * suspending reloadBookList. The dispatcher, injected under the IoDispatcher qualifier, goes to
 * BaseFlowUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.booklist

import com.telsarex.onyourown.domain.common.base.BaseFlowUseCase
import com.telsarex.onyourown.domain.common.di.IoDispatcher
import com.telsarex.onyourown.domain.student.model.booklist.BookList
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.repository.BookListRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Loads the book list a request names.
 */
class ReloadBookListUseCase(
    private val repository: BookListRepository,
    @IoDispatcher dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<ReloadBookListUseCase.Params, BookList>(dispatcher) {

    /**
     * Wraps the request unchanged. The same request can be passed again to load the same list
     * anew.
     */
    data class Params(val requestData: BookListRequestData)

    override suspend fun execute(parameters: Params): BookList {
        return repository.reloadBookList(parameters.requestData)
    }
}
