/*
 * Builds the domain BookList from the server response and hands each item, level, vocabulary word
 * and language to its injected mapper. A nested bookListResponse is mapped by calling invoke on
 * itself, so collections nested n deep produce n nested collectionBooks. Missing lists become
 * empty, and missing recording rules stay null.
 */
package com.telsarex.onyourown.data.student.mapper.booklist

import com.telsarex.onyourown.data.student.model.booklist.BookListResponse
import com.telsarex.onyourown.domain.student.model.booklist.BookList

class BookListMapper(
    private val bookListItemMapper: BookListItemMapper,
    private val recordingUploadRulesMapper: RecordingUploadRulesMapper,
    private val vocabWordListWordMapper: VocabWordListWordMapper,
    private val bookListLanguageMapper: BookListLanguageMapper,
    private val bookListLevelMapper: BookListLevelMapper
) {
    /**
     * activitiesRemaining is a string here, defaulting to "", unlike the integer count on
     * assignment items. showCardThumbnails defaults to false.
     */
    operator fun invoke(type: BookListResponse): BookList = BookList(
        bookListId = type.bookListId ?: "",
        message = type.message ?: "",
        assignmentMessage = type.assignmentMessage ?: "",
        dueDays = type.dueDays ?: "",
        activitiesRemaining = type.activitiesRemaining ?: "",
        applicationArea = type.applicationArea ?: "",
        studentAssignmentId = type.studentAssignmentId ?: "",
        assignmentAddedAt = type.assignmentAddedAt ?: "",
        items = type.bookList.orEmpty().map(bookListItemMapper::invoke),
        levels = type.levels.orEmpty().map(bookListLevelMapper::invoke),
        wordList = type.wordList.orEmpty().map(vocabWordListWordMapper::invoke),
        languages = type.languages.orEmpty().map(bookListLanguageMapper::invoke),
        recordingUploadRules = type.recordingUploadRules?.let(recordingUploadRulesMapper::invoke),
        showCardThumbnails = type.showCardThumbnails ?: false,
        collectionBooks = type.bookListResponse?.let { invoke(it) }
    )
}
