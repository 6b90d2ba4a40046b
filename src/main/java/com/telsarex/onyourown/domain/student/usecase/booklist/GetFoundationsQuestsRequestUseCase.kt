/*
 * Makes an assignments request without suspending, with the area fixed to
 * FOUNDATIONS_MY_ASSIGNMENT, so Foundations quests use the assignments path rather than a
 * collection path.
 */
package com.telsarex.onyourown.domain.student.usecase.booklist

import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.repository.BookListRepository

/**
 * The request of the student's Foundations quests.
 */
class GetFoundationsQuestsRequestUseCase(private val repository: BookListRepository) {
    operator fun invoke(): BookListRequestData {
        return repository.getAssignmentsRequest(ProductArea.FOUNDATIONS_MY_ASSIGNMENT)
    }
}
