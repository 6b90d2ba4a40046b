package com.telsarex.onyourown.domain.student.model.vocabcard

/** A vocabulary word of a book, as its card shows it. */
data class VocabWord(
    val word: String,
    val partOfSpeech: String,
    val definition: String,
    val sentence: String,
    val imageCredits: String,
    val audioUrl: String,
    val imageUrl: String
)
