/*
 * Makes a collection request in WRITING_LIBRARY with a fixed collection id string, without
 * suspending. The caller passes nothing.
 */
package com.telsarex.onyourown.domain.student.usecase.booklist

import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.repository.BookListRepository

/**
 * The request of the writing library.
 */
class GetWritingLibraryRequestUseCase(private val repository: BookListRepository) {
    operator fun invoke(): BookListRequestData {
        return repository.getCollectionRequest(ProductArea.WRITING_LIBRARY, "library")
    }
}
