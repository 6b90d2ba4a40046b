/*
 * Passes the product area, request id and additional info unchanged to the repository, without
 * suspending. The caller picks the area, unlike the fixed-area request use cases.
 */
package com.telsarex.onyourown.domain.student.usecase.booklist

import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.repository.BookListRepository

/**
 * The request of a gallery slider's or collection's book list.
 */
class GetGalleryBookListRequestUseCase(private val repository: BookListRepository) {
    operator fun invoke(productArea: ProductArea, requestId: String, additionalInfo: String): BookListRequestData {
        return repository.getGalleryBookListRequest(productArea, requestId, additionalInfo)
    }
}
