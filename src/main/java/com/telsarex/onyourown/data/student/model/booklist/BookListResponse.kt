/*
 * Holds one book-list payload as Gson maps it from JSON, with each key bound by its annotation.
 * Every field is nullable because any absent key is left null. The collection_books key nests a
 * further payload of this same shape, so one list can carry an inner list.
 */
package com.telsarex.onyourown.data.student.model.booklist

import com.google.gson.annotations.SerializedName

/**
 * The bookList field accepts either book_list or assignment_collections; if both keys appear, Gson
 * keeps whichever it reads last.
 */
data class BookListResponse(
    @SerializedName("book_list_id") val bookListId: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("teacher_assignment_message") val assignmentMessage: String?,
    @SerializedName("due_days") val dueDays: String?,
    @SerializedName("resources_left") val activitiesRemaining: String?,
    @SerializedName("application_area") val applicationArea: String?,
    @SerializedName("student_assignment_id") val studentAssignmentId: String?,
    @SerializedName("assignment_added_at") val assignmentAddedAt: String?,
    @SerializedName(value = "book_list", alternate = ["assignment_collections"]) val bookList: List<BookListItemResponse>?,
    @SerializedName("levels") val levels: List<BookListLevelResponse>?,
    @SerializedName("word_list") val wordList: List<VocabWordListWordResponse>?,
    @SerializedName("languages") val languages: List<BookListLanguageResponse>?,
    @SerializedName("recording_upload_rules") val recordingUploadRules: RecordingUploadRulesResponse?,
    @SerializedName("show_card_thumbnails") val showCardThumbnails: Boolean?,
    @SerializedName("collection_books") val bookListResponse: BookListResponse?
)
