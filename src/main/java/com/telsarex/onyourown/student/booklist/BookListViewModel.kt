/*
 * Keeps the current book-list request in the SavedStateHandle, turns level, language and
 * assignment choices into new requests through the request use cases, and streams load results
 * into LiveData. A choice only replaces the stored request and loads nothing. The caller must call
 * reloadBookList afterwards to see the new list. With no request stored, the click handlers and
 * reloadBookList all do nothing. Each reload cancels the collection before it, so only the newest
 * request writes results.
 */
package com.telsarex.onyourown.student.booklist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.core.beans.AssignmentCollectionBean
import com.telsarex.onyourown.core.beans.AssignmentDeliveryBean
import com.telsarex.onyourown.core.beans.BookCollectionLanguageBean
import com.telsarex.onyourown.core.beans.BookCollectionLevelBean
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.booklist.BookList
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.model.legacy.ProductArea
import com.telsarex.onyourown.domain.student.model.legacy.ProductLine
import com.telsarex.onyourown.domain.student.usecase.booklist.GetCustomAssignmentRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetEspanolEnhancedAssignmentRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetGalleryBookListRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetReadingEnhancedAssignmentRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetScienceEnhancedAssignmentRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.GetScienceLibraryCollectionRequestUseCase
import com.telsarex.onyourown.domain.student.usecase.booklist.ReloadBookListUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The book list screen's list. Its request comes in the fragment's "bookListRequestData" argument
 * and is replaced when the student picks another level or language; reloadBookList loads the
 * current request.
 */
@HiltViewModel
class BookListViewModel @Inject constructor(
    private val reloadBookListUseCase: ReloadBookListUseCase,
    private val getReadingEnhancedAssignmentRequestUseCase: GetReadingEnhancedAssignmentRequestUseCase,
    private val getScienceEnhancedAssignmentRequestUseCase: GetScienceEnhancedAssignmentRequestUseCase,
    private val getEspanolEnhancedAssignmentRequestUseCase: GetEspanolEnhancedAssignmentRequestUseCase,
    private val getScienceLibraryCollectionRequestUseCase: GetScienceLibraryCollectionRequestUseCase,
    private val getCustomAssignmentRequestUseCase: GetCustomAssignmentRequestUseCase,
    private val getGalleryBookListRequestUseCase: GetGalleryBookListRequestUseCase,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Starts as Uninitialized so observers can tell that no load has run yet from a load that is
     * still in progress.
     */
    private val _bookList = MutableLiveData<Result<BookList>>(Result.Uninitialized)
    /**
     * Holds the running collection so a new reload can cancel it; otherwise a slower, older
     * request could overwrite a newer list.
     */
    private var loadJob: Job? = null

    fun getBookList(): LiveData<Result<BookList>> = _bookList

    /**
     * Kept in the SavedStateHandle rather than a field, so the current request survives process
     * recreation. Setting it overwrites the initial argument stored under the same key.
     */
    private var requestData: BookListRequestData?
        get() = savedStateHandle[BOOK_LIST_REQUEST_DATA]
        set(value) {
            savedStateHandle[BOOK_LIST_REQUEST_DATA] = value
        }

    fun hasBookListRequestData(): Boolean = requestData != null

    fun reloadBookList() {
        // Without a request the method returns quietly and the list keeps whatever value it last
        // had.
        val request = requestData ?: return
        loadJob?.cancel()
        // Every emission of the use case flow, including any in-progress or error result, becomes
        // the new list value in order. The collection runs in viewModelScope, so it stops when the
        // ViewModel is cleared.
        loadJob = reloadBookListUseCase(ReloadBookListUseCase.Params(request))
            .onEach { _bookList.value = it }
            .launchIn(viewModelScope)
    }

    fun onLanguageClicked(language: BookCollectionLanguageBean) {
        val request = requestData ?: return
        // Keeps the product area of the current request and swaps in the clicked language's book
        // list id.
        requestData = getGalleryBookListRequestUseCase(request.productArea, language.bookListId, "")
    }

    fun onLevelClicked(productArea: ProductArea, level: BookCollectionLevelBean) {
        if (requestData != null) {
            // Science-library levels build their request from the level id alone. Every other area
            // goes through the gallery use case with the productArea passed in, not the one stored
            // in the request.
            requestData = if (productArea == ProductArea.SCIENCE_LIBRARY) {
                getScienceLibraryCollectionRequestUseCase(level.bookListId)
            } else {
                getGalleryBookListRequestUseCase(productArea, level.bookListId, "")
            }
        }
    }

    /**
     * Only builds and returns the request; it does not store it in requestData.
     */
    fun getCustomAssignmentRequest(productArea: ProductArea, studentAssignmentId: String): BookListRequestData =
        getCustomAssignmentRequestUseCase(productArea, studentAssignmentId)

    fun getEnhancedAssignmentRequest(
        productArea: ProductArea,
        assignmentCollection: AssignmentCollectionBean,
        assignmentDelivery: AssignmentDeliveryBean
    ): BookListRequestData {
        val collectionId = assignmentCollection.collectionId
        // The delivery's position in the collection, as text. For example, the third delivery
        // gives "2". A delivery not found by equals gives "-1".
        val deliveryIndex = assignmentCollection.assignmentDeliveryBeans.indexOf(assignmentDelivery).toString()
        // Science and Español product lines each have their own use case; every other product line
        // uses the reading one.
        return when (productArea.productLine) {
            ProductLine.SCIENCE -> getScienceEnhancedAssignmentRequestUseCase(collectionId, deliveryIndex)
            ProductLine.ESPANOL -> getEspanolEnhancedAssignmentRequestUseCase(collectionId, deliveryIndex)
            else -> getReadingEnhancedAssignmentRequestUseCase(collectionId, deliveryIndex)
        }
    }

    companion object {
        /**
         * Must match the fragment argument's name, because the SavedStateHandle is first filled
         * from those arguments.
         */
        const val BOOK_LIST_REQUEST_DATA = "bookListRequestData"
    }
}
