/*
 * Makes the vocabulary assignments request without suspending, with the area fixed to
 * VOCAB_MY_ASSIGNMENT. The caller passes nothing.
 */
package com.telsarex.onyourown.domain.student.usecase.booklist

import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.repository.BookListRepository

/**
 * The request of the student's vocabulary assignments.
 */
class GetVocabAssignmentsRequestUseCase(private val repository: BookListRepository) {
    operator fun invoke(): BookListRequestData {
        return repository.getAssignmentsRequest(ProductArea.VOCAB_MY_ASSIGNMENT)
    }
}
