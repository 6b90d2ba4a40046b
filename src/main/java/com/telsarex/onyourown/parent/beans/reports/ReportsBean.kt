/*
 * Wraps the "student_reports" array as a list of ReportItemBean. populateFromJson builds one
 * report per array element and turns JSON errors into LazJsonException. The Parcelable methods
 * carry only the list. getReportsCount treats a list that was never filled as empty.
 */
package com.telsarex.onyourown.parent.beans.reports

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.data.LazJsonBean
import org.json.JSONException
import org.json.JSONObject

class ReportsBean : LazJsonBean, Parcelable {
    var reportItems: ArrayList<ReportItemBean>? = null

    constructor() {}
    @SuppressLint("ParcelClassLoader")
    constructor(source: Parcel) {
        // readList appends into an existing list, so the list is created before reading.
        reportItems = ArrayList()
        source.readList(reportItems!!, ReportItemBean::class.java.classLoader)
    }

    @Throws(LazException.LazJsonException::class)
    override fun populateFromJson(json: JSONObject, os: Array<Any>?) {
        try {
            // A missing or non-array "student_reports" throws here, before the list is reassigned,
            // so the previous reports stay in place.
            val jsonArray = json.getJSONArray("student_reports")
            reportItems = ArrayList()
            val sz = jsonArray.length()
            for (i in 0 until sz) {
                // A JSONException thrown inside a report's constructor also reaches the catch
                // below, so one malformed report fails the whole parse.
                reportItems?.add(ReportItemBean(jsonArray[i] as JSONObject))
            }
        } catch (e: JSONException) {
            // errors are propagated to the caller as a LazJsonException
            throw LazException.LazJsonException(e)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(reportItems)
    }

    companion object {
        @JvmField
		val CREATOR : Parcelable.Creator<ReportsBean?> = object : Parcelable.Creator<ReportsBean?> {
            override fun createFromParcel(source: Parcel): ReportsBean? {
                return ReportsBean(source)
            }

            override fun newArray(size: Int): Array<ReportsBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun getReportsCount(): Int {
        // Before any parse or unparcel, reportItems is null and the count is 0. An empty array
        // also gives 0.
        return (if (reportItems != null) reportItems!!.size else 0)
    }
}
