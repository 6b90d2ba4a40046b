/*
 * Makes the reading assignments request without suspending, using the reading my-assignment area
 * constant. The caller passes nothing, and ReloadBookListUseCase loads the result.
 */
package com.telsarex.onyourown.domain.student.usecase.booklist

import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.repository.BookListRepository

/**
 * The request of the student's reading assignments.
 */
class GetReadingAssignmentsRequestUseCase(private val repository: BookListRepository) {
    operator fun invoke(): BookListRequestData {
        return repository.getAssignmentsRequest(ProductArea.RAZKIDS_MY_ASSIGNMENT)
    }
}
