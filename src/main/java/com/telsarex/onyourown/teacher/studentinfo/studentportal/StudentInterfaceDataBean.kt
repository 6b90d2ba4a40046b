/*
 * Holds one interface option read from a JSON object and carries it through a Parcel. The JSON
 * constructor reads three keys, and the Parcel constructor reads back the fields in the same order
 * that writeToParcel writes them.
 */
package com.telsarex.onyourown.teacher.studentinfo.studentportal

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * Student Interface data for a single interface option
 */
class StudentInterfaceDataBean : Parcelable {
    val interfaceCode: String?
    var displayName: String?
    val isSelected: Boolean

    /**
     * The opt getters return a default for a missing key instead of throwing, so this constructor
     * does not fail on absent fields.
     */
    constructor(jo: JSONObject) {
        interfaceCode = jo.optString("interface")
        displayName = jo.optString("display_name")
        isSelected = jo.optBoolean("selected")
    }

    /*
     * Implements Parcelable
     */
    private constructor(`in`: Parcel) {
        // This read order must match writeToParcel: both strings first, then the flag as one byte.
        interfaceCode = `in`.readString()
        displayName = `in`.readString()
        isSelected = `in`.readByte().toInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(interfaceCode)
        dest.writeString(displayName)
        // The flag is written as 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((if (isSelected) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudentInterfaceDataBean> {
        override fun createFromParcel(`in`: Parcel): StudentInterfaceDataBean {
            return StudentInterfaceDataBean(`in`)
        }

        override fun newArray(size: Int): Array<StudentInterfaceDataBean?> {
            return arrayOfNulls(size)
        }
    }
}
