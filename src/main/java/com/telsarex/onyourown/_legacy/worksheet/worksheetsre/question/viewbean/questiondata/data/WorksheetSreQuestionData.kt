/*
 * Holds the content of one worksheet question in one of three forms: a word list, a sentence, or
 * an image only. Every form shares a phrase, an image URL, an audio URL and an auto-grade flag.
 * The base class maps each subtype to the display text, the text size dimension resource and the
 * gravity the view uses, by a when over the sealed subtypes, so any new subtype must be added to
 * each when. Each subtype writes its fields to a Parcel and reads them back in the same order
 * through its Parcel constructor and CREATOR.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewbean.questiondata.data

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity

import androidx.annotation.DimenRes

import com.telsarex.onyourown.R

sealed class WorksheetSreQuestionData(
    open val srePhrase: String,
    open val imageUrl: String,
    open val audioUrl: String,
    open val skipAutoGrade: Boolean
) : Parcelable {

    /**
     * Words are joined one per line, and trim drops the trailing newline, so ["cat", "dog"] gives
     * "cat\ndog". trim also strips whitespace around the first and last word. An empty list and
     * ImageOnly both give an empty string.
     */
    fun getDisplayText(): String {
        var displayText = ""
        when (this) {
            is Words -> {
                wordList.forEach {
                    displayText += "$it\n"
                }
                displayText = displayText.trim()
            }
            is Sentence -> {
                displayText = sentence
            }
            is ImageOnly -> {
            }
        }

        return displayText
    }

    /**
     * ImageOnly shows no text and returns null, so callers must handle null before applying a text
     * size.
     */
    @DimenRes
    fun getDisplayTextSizeDimen(): Int? = when (this) {
        is Words -> R.dimen.worksheet_sre_question_view_text_size_words
        is Sentence -> R.dimen.worksheet_sre_question_view_text_size_sentence
        is ImageOnly -> null
    }

    /**
     * Sentence text is pinned to the left even in right-to-left layouts, hence the lint
     * suppression; the other two subtypes are centered.
     */
    @SuppressLint("RtlHardcoded")
    fun getDisplayTextGravity(): Int = when (this) {
        is Words -> Gravity.CENTER
        is Sentence -> Gravity.LEFT or Gravity.CENTER_VERTICAL
        is ImageOnly -> Gravity.CENTER
    }

    /**
     * i.e. ["word1", "word2", word3"]
     */
    data class Words(
        override val srePhrase: String,
        override val imageUrl: String,
        override val audioUrl: String,
        override var skipAutoGrade: Boolean,
        val wordList: ArrayList<String>
    ) : WorksheetSreQuestionData(
        srePhrase = srePhrase,
        imageUrl = imageUrl,
        audioUrl = audioUrl,
        skipAutoGrade = skipAutoGrade
    ) {

        /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
         * Parcel Methods
         * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

        override fun describeContents(): Int = 0

        /**
         * The order here is the wire format: three strings, the word list, then a one-element
         * boolean array. The Parcel constructor must read in exactly this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(srePhrase)
            dest.writeString(imageUrl)
            dest.writeString(audioUrl)
            dest.writeList(wordList)
            dest.writeBooleanArray(booleanArrayOf(skipAutoGrade))
        }

        /**
         * The companion is named CREATOR so that Parcel.readParcelable can rebuild a Words through
         * it.
         */
        companion object CREATOR : Parcelable.Creator<Words> {
            override fun createFromParcel(parcel: Parcel): Words {
                return Words(parcel)
            }

            override fun newArray(size: Int): Array<Words?> = arrayOfNulls(size)
        }

        /**
         * The three strings are read in the delegation's argument order. wordList and
         * skipAutoGrade get their values from the reads in the body, which follow the strings, as
         * in writeToParcel.
         */
        constructor(
            parcel: Parcel
        ) : this(
            srePhrase = parcel.readString() ?: "",
            imageUrl = parcel.readString() ?: "",
            audioUrl = parcel.readString() ?: "",
            skipAutoGrade = false,
            wordList = ArrayList<String>()
        ) {
            // Fills the empty list created in the delegation with the written strings, in their
            // written order.
            parcel.readList(wordList, String::class.java.classLoader)
            // Sized 1 to match the single-element array that writeToParcel writes;
            // readBooleanArray needs the two lengths to agree.
            val bool = BooleanArray(1)
            parcel.readBooleanArray(bool)
            skipAutoGrade = bool[0]
        }
    }

    /**
     * i.e. "this is a sentence"
     */
    data class Sentence(
        override val srePhrase: String,
        override val imageUrl: String,
        override val audioUrl: String,
        override var skipAutoGrade: Boolean,
        val sentence: String
    ) : WorksheetSreQuestionData(
        srePhrase = srePhrase,
        imageUrl = imageUrl,
        audioUrl = audioUrl,
        skipAutoGrade = skipAutoGrade
    ) {

        /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
         * Parcel Methods
         * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

        override fun describeContents(): Int = 0

        /**
         * Same layout as Words, except that the sentence string takes the place of the list, ahead
         * of the boolean array.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(srePhrase)
            dest.writeString(imageUrl)
            dest.writeString(audioUrl)
            dest.writeString(sentence)
            dest.writeBooleanArray(booleanArrayOf(skipAutoGrade))
        }

        companion object CREATOR : Parcelable.Creator<Sentence> {
            override fun createFromParcel(parcel: Parcel): Sentence {
                return Sentence(parcel)
            }

            override fun newArray(size: Int): Array<Sentence?> = arrayOfNulls(size)
        }

        /**
         * sentence is read as the fourth string inside the delegation, so it comes before the
         * boolean read in the body, just as it was written.
         */
        constructor(
            parcel: Parcel
        ) : this(
            srePhrase = parcel.readString() ?: "",
            imageUrl = parcel.readString() ?: "",
            audioUrl = parcel.readString() ?: "",
            skipAutoGrade = false,
            sentence = parcel.readString() ?: ""
        ) {
            val bool = BooleanArray(1)
            parcel.readBooleanArray(bool)
            skipAutoGrade = bool[0]
        }
    }

    /**
     * i.e. Just an image
     */
    data class ImageOnly(
        override val srePhrase: String,
        override val imageUrl: String,
        override val audioUrl: String,
        override var skipAutoGrade: Boolean
    ) : WorksheetSreQuestionData(
        srePhrase = srePhrase,
        imageUrl = imageUrl,
        audioUrl = audioUrl,
        skipAutoGrade = skipAutoGrade
    ) {

        /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
         * Parcel Methods
         * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

        override fun describeContents(): Int = 0

        /**
         * Only the shared fields are written: three strings, then the one-element flag array.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(srePhrase)
            dest.writeString(imageUrl)
            dest.writeString(audioUrl)
            dest.writeBooleanArray(booleanArrayOf(skipAutoGrade))
        }

        companion object CREATOR : Parcelable.Creator<ImageOnly> {

            override fun createFromParcel(parcel: Parcel): ImageOnly {
                return ImageOnly(parcel)
            }

            override fun newArray(size: Int): Array<ImageOnly?> = arrayOfNulls(size)
        }

        constructor(
            parcel: Parcel
        ) : this(
            srePhrase = parcel.readString() ?: "",
            imageUrl = parcel.readString() ?: "",
            audioUrl = parcel.readString() ?: "",
            skipAutoGrade = false
        ) {
            // The flag is read last, after the delegation has consumed the three strings, matching
            // the order written.
            val bool = BooleanArray(1)
            parcel.readBooleanArray(bool)
            skipAutoGrade = bool[0]
        }
    }
}
