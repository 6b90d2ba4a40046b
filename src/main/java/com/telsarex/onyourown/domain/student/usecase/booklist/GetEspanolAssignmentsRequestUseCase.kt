/*
 * Makes an assignments request without suspending, with the product area fixed to
 * ESPANOL_MY_ASSIGNMENT so the caller passes nothing. Load it through ReloadBookListUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.booklist

import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.repository.BookListRepository

/**
 * The request of the student's Español assignments.
 */
class GetEspanolAssignmentsRequestUseCase(private val repository: BookListRepository) {
    operator fun invoke(): BookListRequestData {
        return repository.getAssignmentsRequest(ProductArea.ESPANOL_MY_ASSIGNMENT)
    }
}
