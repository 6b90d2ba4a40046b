/*
 * Hands each call straight to one of two injected use cases and returns the BookListRequestData it
 * builds. It keeps no state of its own.
 */
package com.telsarex.onyourown.student.gallery

import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.usecase.booklist.GetGalleryBookListRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetReadingAssignmentsRequestUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Builds the book-list requests the gallery's taps open (a collection, "more", my assignments).
 */
@HiltViewModel
class GalleryBaseViewModel @Inject constructor(
    private val getReadingAssignmentsRequestUseCase: GetReadingAssignmentsRequestUseCase,
    private val getGalleryBookListRequestUseCase: GetGalleryBookListRequestUseCase
) : ViewModel() {

    /**
     * The three values go to the use case unchanged, and the use case decides how they form the
     * request.
     */
    fun getGalleryBookListRequest(productArea: ProductArea, requestId: String, additionalInfo: String): BookListRequestData =
        getGalleryBookListRequestUseCase(productArea, requestId, additionalInfo)

    /**
     * Takes no input, because the assignments request depends on nothing the gallery passes.
     */
    fun getReadingAssignmentsRequest(): BookListRequestData = getReadingAssignmentsRequestUseCase()
}
