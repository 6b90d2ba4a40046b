/*
 * Describes a teacher that class chart data is shared with, built from a JSON object or restored
 * from a Parcel. username is private with no accessor here, yet it still travels through the
 * Parcel, third after id and displayName.
 */
package com.telsarex.onyourown.teacher.classchart.beans

import android.os.Parcel
import android.os.Parcelable

import com.telsarex.onyourown._legacy.framework.OyoException

import org.json.JSONException
import org.json.JSONObject

class SharedTeacherBean : Parcelable {
    @JvmField
    var id = ""
    @JvmField
    var displayName = ""
    private var username = ""


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(displayName)
        out.writeString(username)
    }

    private constructor(`in`: Parcel) {
        id = `in`.readString() ?: ""
        displayName = `in`.readString() ?: ""
        username = `in`.readString() ?: ""
    }

    @Throws(OyoException.JsonException::class)
    constructor(json: JSONObject) {
        // getString needs all three keys, and JSON "name" fills displayName. A missing key raises
        // JSONException, which is rethrown as OyoException.JsonException so callers catch a single
        // exception type.
        try {
            id = json.getString("id")
            displayName = json.getString("name")
            username = json.getString("username")
        } catch (e: JSONException) {
            throw OyoException.JsonException(e)
        }
    }

    companion object CREATOR : Parcelable.Creator<SharedTeacherBean> {
        override fun createFromParcel(`in`: Parcel): SharedTeacherBean {
            return SharedTeacherBean(`in`)
        }

        override fun newArray(size: Int): Array<SharedTeacherBean?> {
            return arrayOfNulls(size)
        }
    }
}
