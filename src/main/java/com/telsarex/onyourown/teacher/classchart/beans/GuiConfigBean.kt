/*
 * Holds one named GUI setting with an on/off flag, built from a JSON object or restored from a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order: name,
 * displayName, then the flag as one byte.
 */
package com.telsarex.onyourown.teacher.classchart.beans

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class GuiConfigBean : Parcelable {
    val name: String
    val displayName: String
    var isEnabled: Boolean

    constructor(`in`: Parcel) {
        name = `in`.readString() ?: ""
        displayName = `in`.readString() ?: ""
        isEnabled = `in`.readByte().toInt() != 0
    }

    constructor(jo: JSONObject) {
        // Missing keys fall back to empty strings and false, so this constructor does not throw on
        // absent fields.
        name = jo.optString("name", "")
        displayName = jo.optString("display_name", "")
        isEnabled = jo.optBoolean("enabled", false)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(name)
        out.writeString(displayName)
        out.writeByte((if (isEnabled) 1 else 0).toByte())
    }

    companion object CREATOR : Parcelable.Creator<GuiConfigBean> {
        override fun createFromParcel(`in`: Parcel): GuiConfigBean {
            return GuiConfigBean(`in`)
        }

        override fun newArray(size: Int): Array<GuiConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
