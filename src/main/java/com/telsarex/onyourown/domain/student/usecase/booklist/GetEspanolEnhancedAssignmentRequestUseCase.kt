/*
 * Makes, without suspending, an enhanced assignment request in the ESPANOL_MY_ASSIGNMENT area, the
 * same area as the plain Español assignments list. Collection and delivery ids pass through
 * unchanged.
 */
package com.telsarex.onyourown.domain.student.usecase.booklist

import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.repository.BookListRepository

/**
 * The request of one delivery of an Español assignment collection.
 */
class GetEspanolEnhancedAssignmentRequestUseCase(private val repository: BookListRepository) {
    operator fun invoke(collectionId: String, deliveryId: String): BookListRequestData {
        return repository.getEnhancedAssignmentRequest(ProductArea.ESPANOL_MY_ASSIGNMENT, collectionId, deliveryId)
    }
}
