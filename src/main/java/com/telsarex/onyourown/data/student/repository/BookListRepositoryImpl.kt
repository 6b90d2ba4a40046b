/*
 * Implements BookListRepository. The get*Request methods only build a BookListRequestData holding
 * a path, empty post data and the product area. A caller later passes that request to
 * reloadBookList, which makes the network call through BookListApiService and maps the answer with
 * BookListMapper. getSamples builds its request and loads it at once.
 */
package com.telsarex.onyourown.data.student.repository

import com.telsarex.onyourown.data.student.api.BookListApiService
import com.telsarex.onyourown.data.student.mapper.booklist.BookListMapper
import com.telsarex.onyourown.domain.student.model.booklist.BookList
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.repository.BookListRepository
import java.net.URLEncoder

/**
 * Builds each list's path in the service's /main/MobileRequestService/action/... form (as the
 * url_book_list and url_gallery_book_list strings) and loads a request through the service.
 */
class BookListRepositoryImpl(
    private val apiService: BookListApiService,
    private val bookListMapper: BookListMapper
) : BookListRepository {

    override suspend fun reloadBookList(requestData: BookListRequestData): BookList {
        // Empty post data selects a GET, and any entries send a POST with them. Every request
        // built in this class has empty post data, so these requests load with a GET.
        val response = if (requestData.postData.isEmpty()) {
            apiService.getBookList(requestData.url)
        } else {
            apiService.postBookList(requestData.url, requestData.postData)
        }
        return bookListMapper(response)
    }

    /**
     * This is the only list loaded at once here; the other methods return requests for the caller
     * to load.
     */
    override suspend fun getSamples(): BookList {
        return reloadBookList(request(ProductArea.SAMPLES, "get_samples"))
    }

    override fun getAssignmentsRequest(productArea: ProductArea) =
        request(productArea, "get_assignments", "product", productArea.productLine.collectionName)

    override fun getEnhancedAssignmentRequest(productArea: ProductArea, collectionId: String, deliveryId: String) =
        request(productArea, "get_enhanced_assignment", "product", productArea.productLine.collectionName,
            "collection_id", collectionId, "delivery_id", deliveryId)

    /**
     * The level-up list is asked for by book_list_id my_level and carries no product segment.
     */
    override fun getLevelUpRequest(productArea: ProductArea) =
        request(productArea, "get_book_list", "book_list_id", "my_level")

    override fun getCollectionRequest(productArea: ProductArea, collectionId: String) =
        request(productArea, "get_collection", "product", productArea.productLine.collectionName, "collection_id", collectionId)

    override fun getCustomAssignmentRequest(productArea: ProductArea, studentAssignmentId: String) =
        request(productArea, "get_custom_assignment", "product", productArea.productLine.collectionName,
            "student_assignment_id", studentAssignmentId)

    override fun getGalleryBookListRequest(productArea: ProductArea, requestId: String, additionalInfo: String) =
        request(productArea, "get_gallery_book_list", "request_id", requestId)

    /**
     * Each extra string is URL-encoded and appended as its own path segment after the action, in
     * the given order, so keys and values alternate. For example, getCollectionRequest with
     * collection id "a b" gives .../get_collection/product/<collectionName>/collection_id/a+b,
     * because URLEncoder encodes a space as +.
     */
    private fun request(productArea: ProductArea, action: String, vararg pairs: String): BookListRequestData {
        val path = StringBuilder("/main/MobileRequestService/action/").append(action)
        pairs.forEach { path.append('/').append(URLEncoder.encode(it, "UTF-8")) }
        return BookListRequestData(path.toString(), emptyMap(), productArea)
    }
}
