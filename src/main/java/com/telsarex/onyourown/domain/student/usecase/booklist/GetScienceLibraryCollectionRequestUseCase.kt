/*
 * Makes a collection request in SCIENCE_LIBRARY without suspending. The caller picks the
 * collection id, unlike science news, whose id is fixed.
 */
package com.telsarex.onyourown.domain.student.usecase.booklist

import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.repository.BookListRepository

/**
 * The request of one collection of the science library.
 */
class GetScienceLibraryCollectionRequestUseCase(private val repository: BookListRepository) {
    operator fun invoke(collectionId: String): BookListRequestData {
        return repository.getCollectionRequest(ProductArea.SCIENCE_LIBRARY, collectionId)
    }
}
