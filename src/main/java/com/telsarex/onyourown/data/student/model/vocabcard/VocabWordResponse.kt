/*
 * Gson model of one vocabulary card: the word, its part of speech, definition, example sentence,
 * image credits, and audio and image URLs. VocabWordMapper fills any gaps with "".
 */
package com.telsarex.onyourown.data.student.model.vocabcard

import com.google.gson.annotations.SerializedName

data class VocabWordResponse(
    @SerializedName("word") val word: String?,
    @SerializedName("part_of_speech") val partOfSpeech: String?,
    @SerializedName("definition") val definition: String?,
    @SerializedName("sentence") val sentence: String?,
    @SerializedName("image_credits") val imageCredits: String?,
    @SerializedName("audio_url") val audioUrl: String?,
    @SerializedName("image_url") val imageUrl: String?
)
