/*
 * Maps the word journal's answers: the word list, built word by word through
 * WordJournalWordMapper, and the results of adding and deleting a word.
 */
package com.telsarex.onyourown.data.student.mapper.wordjournal

import com.telsarex.onyourown.data.student.model.wordjournal.AddWordJournalWordResponse
import com.telsarex.onyourown.data.student.model.wordjournal.DeleteWordJournalWordResponse
import com.telsarex.onyourown.data.student.model.wordjournal.WordJournalListResponse
import com.telsarex.onyourown.data.student.model.wordjournal.WordJournalWordResponse
import com.telsarex.onyourown.domain.student.model.wordjournal.AddWordJournalWord
import com.telsarex.onyourown.domain.student.model.wordjournal.DeleteWordJournalWord
import com.telsarex.onyourown.domain.student.model.wordjournal.WordJournalList
import com.telsarex.onyourown.domain.student.model.wordjournal.WordJournalWord

class WordJournalWordMapper {
    /**
     * Every missing field becomes "". wordId is taken from the word_journal_id key.
     */
    operator fun invoke(type: WordJournalWordResponse) = WordJournalWord(
        wordId = type.wordId ?: "",
        word = type.word ?: "",
        partOfSpeech = type.partOfSpeech ?: "",
        partOfSpeechId = type.partOfSpeechId ?: "",
        definition = type.definition ?: "",
        sentence = type.sentence ?: "",
        synonym = type.synonym ?: "",
        antonym = type.antonym ?: ""
    )
}

class WordJournalListMapper(private val wordJournalWordMapper: WordJournalWordMapper) {
    /**
     * A null response or a missing words list gives an empty WordJournalList.
     */
    operator fun invoke(type: WordJournalListResponse?) = WordJournalList(type?.words?.map { wordJournalWordMapper(it) } ?: emptyList())
}

class AddWordJournalWordMapper {
    /**
     * The new word's id stays null when the response, or its word_journal_id, is missing.
     */
    operator fun invoke(type: AddWordJournalWordResponse?) = AddWordJournalWord(type?.wordId)
}

class DeleteWordJournalWordMapper {
    /**
     * Only a status of exactly "success" counts as deleted. A null response or any other text
     * gives false.
     */
    operator fun invoke(type: DeleteWordJournalWordResponse?) = DeleteWordJournalWord(type?.status == "success")
}
