/*
 * Wraps an optional question view bean as a WorksheetSreDataBean and can build it from JSON or
 * from a Parcel. createFromJson reads the nested "question_data" object. writeToParcel and the
 * Parcel constructor must stay symmetric, since each handles the single nullable parcelable.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewbean

import android.os.Parcel
import android.os.Parcelable

import com.telsarex.onyourown._legacy.framework.OyoException
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewbean.questiondata.WorksheetSreQuestionViewDataBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.sredata.data.WorksheetSreDataBean

import org.json.JSONObject

data class WorksheetSreQuestionDataBean(
    val questionViewDataBean: WorksheetSreQuestionViewDataBean?
) : WorksheetSreDataBean() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the only field. The Parcel constructor reads it back using the class loader of
        // WorksheetSreQuestionViewDataBean.
        dest.writeParcelable(this.questionViewDataBean, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WorksheetSreQuestionDataBean> {
        override fun createFromParcel(parcel: Parcel): WorksheetSreQuestionDataBean {
            return WorksheetSreQuestionDataBean(parcel)
        }

        override fun newArray(size: Int): Array<WorksheetSreQuestionDataBean?> {
            return arrayOfNulls(size)
        }

        @Throws(OyoException.JsonException::class)
        fun createFromJson(json: JSONObject): WorksheetSreQuestionDataBean {
            // optJSONObject returns null when "question_data" is absent or not an object, so the
            // bean then holds null rather than failing.
            return WorksheetSreQuestionDataBean(
                json.optJSONObject("question_data")?.let { questionDataJson ->
                    WorksheetSreQuestionViewDataBean(
                        questionDataJson
                    )
                }
            )
        }
    }


    /**
     * Must read fields in the same order writeToParcel writes them; any field added later needs a
     * matching write and read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<WorksheetSreQuestionViewDataBean>(WorksheetSreQuestionViewDataBean::class.java.classLoader)
    )

}
