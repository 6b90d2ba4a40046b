package com.telsarex.onyourown.domain.student.model.wordjournal

/** A word the student keeps in the word journal. */
data class WordJournalWord(
    val antonym: String,
    val definition: String,
    val partOfSpeech: String,
    val partOfSpeechId: String,
    val sentence: String,
    val synonym: String,
    val word: String,
    val wordId: String
)

data class WordJournalList(val wordList: List<WordJournalWord>)

/** A word added or changed: its id in the journal. */
data class AddWordJournalWord(val wordId: String?)

data class DeleteWordJournalWord(val deleted: Boolean)
