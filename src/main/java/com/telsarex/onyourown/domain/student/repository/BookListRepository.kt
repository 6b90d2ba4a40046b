/*
 * Makes BookListRequestData values for each kind of list a screen opens, and loads a BookList from
 * such a request. The request builders do not suspend, so a screen can build its request at once
 * and later hand it to reloadBookList, which suspends. getSamples loads its list without any
 * request.
 */
package com.telsarex.onyourown.domain.student.repository

import com.telsarex.onyourown.domain.student.model.booklist.BookList
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea

/**
 * Book lists: the request of each list a screen opens, and the loading of a request.
 */
interface BookListRepository {
    suspend fun reloadBookList(requestData: BookListRequestData): BookList

    suspend fun getSamples(): BookList

    fun getAssignmentsRequest(productArea: ProductArea): BookListRequestData

    /**
     * Also takes a collection id and a delivery id, which together pick one delivery of a
     * collection.
     */
    fun getEnhancedAssignmentRequest(productArea: ProductArea, collectionId: String, deliveryId: String): BookListRequestData

    fun getLevelUpRequest(productArea: ProductArea): BookListRequestData

    fun getCollectionRequest(productArea: ProductArea, collectionId: String): BookListRequestData

    fun getCustomAssignmentRequest(productArea: ProductArea, studentAssignmentId: String): BookListRequestData

    fun getGalleryBookListRequest(productArea: ProductArea, requestId: String, additionalInfo: String): BookListRequestData
}
