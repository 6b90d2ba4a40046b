/*
 * Builds book lists from fixed data and passes them through the same BookListMapper that real
 * responses use, so callers receive ordinary domain objects. Every request builder yields a URL of
 * "mock/" plus an id, and reloadBookList looks only at how that URL ends to choose the level.
 * getSamples goes through the level-up request, so it always shows level A. No state is kept
 * between calls.
 */
package com.telsarex.onyourown.data.student.repository

import com.telsarex.onyourown.data.student.mapper.booklist.BookListMapper
import com.telsarex.onyourown.data.student.model.booklist.BookListItemResponse
import com.telsarex.onyourown.data.student.model.booklist.BookListLevelResponse
import com.telsarex.onyourown.data.student.model.booklist.BookListResponse
import com.telsarex.onyourown.data.student.model.common.LevelColorsResponse
import com.telsarex.onyourown.domain.student.model.booklist.BookList
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.repository.BookListRepository

/**
 * Offline BookListRepository for development builds: two levels of two books each. A request for
 * "level_B" lists level B; every other request lists level A.
 */
class BookListRepositoryMockImpl(
    private val bookListMapper: BookListMapper
) : BookListRepository {

    /**
     * Order matters: the first entry is the fallback level.
     */
    private val levels = listOf("A", "B")

    override suspend fun reloadBookList(requestData: BookListRequestData): BookList {
        // E.g. "mock/level_B" ends with "/level_B" and selects B; "mock/assignments" matches
        // neither entry and falls back to A.
        val level = levels.firstOrNull { requestData.url.endsWith("/level_$it") } ?: levels[0]
        // Both levels are listed with the same colors, and only the chosen one is flagged true;
        // the response's first field is the chosen level's id.
        return bookListMapper(
            BookListResponse(
                "level_$level", null, null, null, null, null, null, null,
                (1..2).map { book(level, it) },
                levels.map { BookListLevelResponse(it, "level_$it", LevelColorsResponse("#FFE082", "#FFA000"), it == level) },
                null, null, null, false, null
            )
        )
    }

    override suspend fun getSamples(): BookList = reloadBookList(getLevelUpRequest(ProductArea.SAMPLES))

    override fun getAssignmentsRequest(productArea: ProductArea) = request(productArea, "assignments")

    override fun getEnhancedAssignmentRequest(productArea: ProductArea, collectionId: String, deliveryId: String) =
        request(productArea, collectionId)

    override fun getLevelUpRequest(productArea: ProductArea) = request(productArea, "level_A")

    override fun getCollectionRequest(productArea: ProductArea, collectionId: String) = request(productArea, collectionId)

    override fun getCustomAssignmentRequest(productArea: ProductArea, studentAssignmentId: String) =
        request(productArea, studentAssignmentId)

    override fun getGalleryBookListRequest(productArea: ProductArea, requestId: String, additionalInfo: String) =
        request(productArea, requestId)

    private fun request(productArea: ProductArea, id: String) = BookListRequestData("mock/$id", emptyMap(), productArea)

    /**
     * Ids and titles join level and number: level B, book 2 gives id "B2" and title "Sample Book
     * B2".
     */
    private fun book(level: String, number: Int) = BookListItemResponse(
        null, null, null, null, null, null, null, null, false, "$level$number", listOf(1, 2, 3), null, true,
        "Level $level", false, false, null, "Sample Book $level$number", null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null
    )
}
