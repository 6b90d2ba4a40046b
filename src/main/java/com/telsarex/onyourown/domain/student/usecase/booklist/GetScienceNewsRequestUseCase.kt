/*
 * Makes a collection request in SCIENCE_NEWS with a fixed collection id string, so callers pass
 * nothing. It does not suspend.
 */
package com.telsarex.onyourown.domain.student.usecase.booklist

import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.repository.BookListRepository

/**
 * The request of the science news list.
 */
class GetScienceNewsRequestUseCase(private val repository: BookListRepository) {
    operator fun invoke(): BookListRequestData {
        return repository.getCollectionRequest(ProductArea.SCIENCE_NEWS, "science.news")
    }
}
