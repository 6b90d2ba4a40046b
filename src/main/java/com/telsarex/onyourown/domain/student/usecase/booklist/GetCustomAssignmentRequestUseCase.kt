/*
 * Makes, without suspending, the request for a custom assignment list, passing the product area
 * and student assignment id unchanged to the repository. The request can then be loaded through
 * ReloadBookListUseCase.
 */
package com.telsarex.onyourown.domain.student.usecase.booklist

import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.repository.BookListRepository

/**
 * The request of a teacher's custom assignment in a product area.
 */
class GetCustomAssignmentRequestUseCase(private val repository: BookListRepository) {
    operator fun invoke(productArea: ProductArea, studentAssignmentId: String): BookListRequestData {
        return repository.getCustomAssignmentRequest(productArea, studentAssignmentId)
    }
}
