/*
 * Gson models for the word journal: one word, the list of words, and the answers to adding and
 * deleting a word.
 */
package com.telsarex.onyourown.data.student.model.wordjournal

import com.google.gson.annotations.SerializedName

/**
 * The word's id comes from word_journal_id, and the part of speech name comes from
 * part_of_speech_name.
 */
data class WordJournalWordResponse(
    @SerializedName("word_journal_id") val wordId: String?,
    @SerializedName("word") val word: String?,
    @SerializedName("part_of_speech_name") val partOfSpeech: String?,
    @SerializedName("part_of_speech_id") val partOfSpeechId: String?,
    @SerializedName("definition") val definition: String?,
    @SerializedName("sentence") val sentence: String?,
    @SerializedName("synonym") val synonym: String?,
    @SerializedName("antonym") val antonym: String?
)

data class WordJournalListResponse(@SerializedName("words") val words: List<WordJournalWordResponse>?)

/**
 * The answer to adding a word carries the new word_journal_id.
 */
data class AddWordJournalWordResponse(@SerializedName("word_journal_id") val wordId: String?)

data class DeleteWordJournalWordResponse(@SerializedName("status") val status: String?)
