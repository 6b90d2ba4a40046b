/*
 * Makes an enhanced assignment request in SCIENCE_ASSIGNMENT without suspending. Collection and
 * delivery ids pass through unchanged to the repository.
 */
package com.telsarex.onyourown.domain.student.usecase.booklist

import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.repository.BookListRepository

/**
 * The request of one delivery of a science assignment collection.
 */
class GetScienceEnhancedAssignmentRequestUseCase(private val repository: BookListRepository) {
    operator fun invoke(collectionId: String, deliveryId: String): BookListRequestData {
        return repository.getEnhancedAssignmentRequest(ProductArea.SCIENCE_ASSIGNMENT, collectionId, deliveryId)
    }
}
