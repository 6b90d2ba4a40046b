/*
 * Hands the fragment, for a science library collection id, the BookListRequestData it passes to
 * BookListFragment.newInstance.
 */
package com.telsarex.onyourown.student.bookcollectionlist

import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.domain.student.model.booklist.BookListRequestData
import com.telsarex.onyourown.domain.student.usecase.booklist.GetScienceLibraryCollectionRequestUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The book room's collections: the book list request a science library collection opens. */
@HiltViewModel
class BookCollectionViewModel @Inject constructor(
    private val getScienceLibraryCollectionRequestUseCase: GetScienceLibraryCollectionRequestUseCase
) : ViewModel() {
    fun getScienceLibraryCollectionRequest(collectionId: String): BookListRequestData =
        getScienceLibraryCollectionRequestUseCase(collectionId)
}
