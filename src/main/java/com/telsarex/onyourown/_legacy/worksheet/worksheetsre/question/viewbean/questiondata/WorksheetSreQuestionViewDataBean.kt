/*
 * Builds one worksheet question's view data from a JSON object and carries it through Android
 * parcels. The JSON constructor reads "question_type" into the enum, then reads the shared fields
 * from "data" and builds the WorksheetSreQuestionData subtype that matches that type.
 * writeToParcel and the Parcel constructor move the same two fields, the type name first and the
 * data second. data stays null when the type is unknown or when its matching key is absent.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewbean.questiondata

import android.os.Parcel
import android.os.Parcelable

import com.telsarex.onyourown._legacy.framework.KazTextUtils
import com.telsarex.onyourown._legacy.framework.OyoException
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewbean.questiondata.data.WorksheetSreQuestionData
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewbean.questiondata.questiontype.WorksheetSreQuestionType

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class WorksheetSreQuestionViewDataBean(): Parcelable {
    /**
     * Null when the JSON or the parcel holds a name that is not a WorksheetSreQuestionType
     * constant; writeToParcel then writes an empty string in its place.
     */
    private var type: WorksheetSreQuestionType? = null
    var data: WorksheetSreQuestionData? = null
        private set

    @Throws(OyoException.JsonException::class)
    constructor(json: JSONObject) : this() {
        // Any JSONException, such as a missing "question_type" or "data" key, is rethrown wrapped
        // in OyoException.JsonException.
        try {
            val questionTypeStr = json.getString("question_type")

            this.type = try {
                // Uppercased with Locale.ROOT, so "words" and "Words" both resolve to WORDS
                // whatever the device locale; an unknown name gives a null type instead of an
                // exception.
                WorksheetSreQuestionType.valueOf(questionTypeStr.uppercase(Locale.ROOT))
            } catch (e: IllegalArgumentException) {
                null
            }

            val dataJsonObj = json.getJSONObject("data")
            val srePhrase = KazTextUtils.getJsonOptString(dataJsonObj, "sre_phrase")
            val imageUrl = KazTextUtils.getJsonOptString(dataJsonObj, "image_url")
            val audioUrl = KazTextUtils.getJsonOptString(dataJsonObj, "audio_url")
            val skipAutoGrade = dataJsonObj.optBoolean("skip_auto_grade", false)
            // Each branch needs both its key and a matching type, so a "words" key on a SENTENCE
            // question is ignored. Only one branch can match, because type holds a single value.
            if (dataJsonObj.has("words") &&
                this.type == WorksheetSreQuestionType.WORDS
            ) {
                // optJSONArray returns null when "words" is not an array, and data is then left
                // null; an empty array gives an empty word list.
                val wordsJsonArray = dataJsonObj.optJSONArray("words")
                if (wordsJsonArray != null) {
                    val wordList = ArrayList<String>()
                    if (wordsJsonArray.length() > 0) {
                        for (i in 0 until wordsJsonArray.length()) {
                            // Elements are read by index, so wordList keeps the JSON order.
                            wordList.add(wordsJsonArray.getString(i))
                        }
                    }

                    data = WorksheetSreQuestionData.Words(
                        srePhrase = srePhrase,
                        imageUrl = imageUrl,
                        audioUrl = audioUrl,
                        skipAutoGrade = skipAutoGrade,
                        wordList = wordList
                    )
                }
            }
            if (dataJsonObj.has("sentence") &&
                this.type == WorksheetSreQuestionType.SENTENCE
            ) {
                val sentence = KazTextUtils.getJsonOptString(dataJsonObj, "sentence")
                data = WorksheetSreQuestionData.Sentence(
                    srePhrase = srePhrase,
                    imageUrl = imageUrl,
                    audioUrl = audioUrl,
                    skipAutoGrade = skipAutoGrade,
                    sentence = sentence
                )
            }
            // IMAGE_ONLY needs no extra key, so only the shared fields go into data.
            if (this.type == WorksheetSreQuestionType.IMAGE_ONLY) {
                data = WorksheetSreQuestionData.ImageOnly(
                    srePhrase = srePhrase,
                    imageUrl = imageUrl,
                    audioUrl = audioUrl,
                    skipAutoGrade = skipAutoGrade
                )
            }
        } catch (e: JSONException) {
            throw OyoException.JsonException(e)
        }
    }

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Parcel Methods
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null type is written as an empty string, so the reader always finds a string at this
        // position.
        dest.writeString(type?.name ?: "")
        dest.writeParcelable(data, 0)
    }

    constructor(source: Parcel) : this() {
        try {
            // The enum name comes from writeToParcel, so no uppercasing is needed here. The empty
            // string written for a null type fails valueOf, and the catch turns that back into
            // null.
            this.type = WorksheetSreQuestionType.valueOf(source.readString() ?: "")
        } catch (ex: IllegalArgumentException) {
            this.type = null
        }

        // Read after the type string, in the order it was written. The class loader of
        // WorksheetSreQuestionData lets the parcel rebuild whichever subtype was stored, and a
        // null data comes back as null.
        this.data = source.readParcelable(WorksheetSreQuestionData::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<WorksheetSreQuestionViewDataBean> {
        override fun createFromParcel(parcel: Parcel): WorksheetSreQuestionViewDataBean =
            WorksheetSreQuestionViewDataBean(parcel)

        override fun newArray(size: Int): Array<WorksheetSreQuestionViewDataBean?> =
            arrayOfNulls(size)
    }
}
