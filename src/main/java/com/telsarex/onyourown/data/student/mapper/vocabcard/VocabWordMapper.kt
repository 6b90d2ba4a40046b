/*
 * Maps a vocabulary card's word, definition, example sentence, credits and media URLs. A null
 * response or any missing field gives "", so every text field of the card is non-null.
 */
package com.telsarex.onyourown.data.student.mapper.vocabcard

import com.telsarex.onyourown.data.student.model.vocabcard.VocabWordResponse
import com.telsarex.onyourown.domain.student.model.vocabcard.VocabWord

class VocabWordMapper {
    operator fun invoke(type: VocabWordResponse?): VocabWord = VocabWord(
        word = type?.word ?: "",
        partOfSpeech = type?.partOfSpeech ?: "",
        definition = type?.definition ?: "",
        sentence = type?.sentence ?: "",
        imageCredits = type?.imageCredits ?: "",
        audioUrl = type?.audioUrl ?: "",
        imageUrl = type?.imageUrl ?: ""
    )
}
