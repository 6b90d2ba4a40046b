/*
 * Makes a level-up request without suspending, using ESPANOL_LEVEL_UP, an area separate from the
 * Español assignment area. The caller passes nothing.
 */
package com.telsarex.onyourown.domain.student.usecase.booklist

import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.repository.BookListRepository

/**
 * The request of the books of the student's Español level.
 */
class GetEspanolLevelUpRequestUseCase(private val repository: BookListRepository) {
    operator fun invoke(): BookListRequestData {
        return repository.getLevelUpRequest(ProductArea.ESPANOL_LEVEL_UP)
    }
}
