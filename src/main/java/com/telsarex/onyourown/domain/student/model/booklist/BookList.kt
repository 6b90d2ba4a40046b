package com.telsarex.onyourown.domain.student.model.booklist

import com.telsarex.onyourown.domain.student.model.common.LevelColors

/**
 * One book list as the service sends it: its entries, the levels and languages it can switch to,
 * the words of a vocabulary list, and the books of a collection nested in it.
 */
data class BookList(
    val bookListId: String = "",
    val message: String = "",
    val assignmentMessage: String = "",
    val dueDays: String = "",
    val activitiesRemaining: String = "",
    val applicationArea: String = "",
    val studentAssignmentId: String = "",
    val assignmentAddedAt: String = "",
    val items: List<BookListItem> = emptyList(),
    val levels: List<BookListLevel> = emptyList(),
    val wordList: List<VocabWordListWord> = emptyList(),
    val languages: List<BookListLanguage> = emptyList(),
    val recordingUploadRules: RecordingUploadRules? = null,
    val showCardThumbnails: Boolean = false,
    val collectionBooks: BookList? = null
)

data class BookListLevel(
    val name: String,
    val bookListId: String,
    val colors: LevelColors?,
    val active: Boolean
)

data class BookListLanguage(
    val name: String,
    val bookListId: String,
    val languageId: String,
    val colorBackground: String
)

data class VocabWordListWord(
    val word: String,
    val audioUrl: String
)

data class RecordingUploadRules(
    val allowRecord: Boolean,
    val allowUpload: Boolean
)
