/*
 * Pairs an SRE type with a type-specific data bean, parsed from JSON or restored from a Parcel.
 * Parsing reads sre_type first and uses it to pick which bean class builds the data object. The
 * Parcel form stores the type as its enum name followed by the data bean, and the Parcel
 * constructor reads them back in that order.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.sredata

import android.os.Parcel
import android.os.Parcelable

import com.telsarex.onyourown._legacy.framework.OyoException
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.viewbean.WorksheetSreCalibrationDataBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewbean.WorksheetSreQuestionDataBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.sredata.data.WorksheetSreDataBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.sredata.sretype.WorksheetSreType

import org.json.JSONException
import org.json.JSONObject

class WorksheetSreViewDataBean() : Parcelable {

    var type: WorksheetSreType? = null
        private set

    var dataBean: WorksheetSreDataBean? = null
        private set

    @Throws(OyoException.JsonException::class)
    constructor(json: JSONObject) : this() {

        try {
            // An unknown sre_type leaves the type null
            type = try {
                // Uppercasing maps "calibration" to CALIBRATION. A missing sre_type throws
                // JSONException, which the inner catch does not handle, so the outer catch wraps
                // it.
                val typeString = json.getString("sre_type")
                WorksheetSreType.valueOf(typeString.uppercase())
            } catch (e: IllegalArgumentException) {
                null
            }

            // data is required even when the type is unknown; if it is absent, a JSONException is
            // thrown.
            val jsonData = json.getJSONObject("data")
            // An unknown type leaves dataBean null even when data was present.
            dataBean = when (type) {
                WorksheetSreType.QUESTION -> WorksheetSreQuestionDataBean.CREATOR.createFromJson(jsonData)
                WorksheetSreType.CALIBRATION -> WorksheetSreCalibrationDataBean.CREATOR.createFromJson(jsonData)
                else -> null
            }
        } catch (e: JSONException) {
            throw OyoException.JsonException(e)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null type is written as an empty string, which valueOf rejects on reading, so it comes
        // back as null.
        out.writeString(type?.name ?: "")
        out.writeParcelable(dataBean, 0)
    }

    constructor(source: Parcel) : this() {
        type = try {
            WorksheetSreType.valueOf(source.readString() ?: "")
        } catch (e: IllegalArgumentException) {
            null
        }
        dataBean = source.readParcelable(WorksheetSreDataBean::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<WorksheetSreViewDataBean> {
        override fun createFromParcel(parcel: Parcel): WorksheetSreViewDataBean {
            return WorksheetSreViewDataBean(parcel)
        }

        override fun newArray(size: Int): Array<WorksheetSreViewDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
