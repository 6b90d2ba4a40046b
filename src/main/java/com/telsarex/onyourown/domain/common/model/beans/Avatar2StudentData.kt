/*
 * Makes this one-field bean a Parcelable: writeToParcel writes the description and the Parcel
 * constructor reads it back.
 */
package com.telsarex.onyourown.domain.common.model.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * The student's data for one part group: its description, read for accessibility.
 */
data class Avatar2StudentData(
    var description: String? = null
) : Parcelable {

    /**
     * A null description is written and read back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
    }

    /**
     * 0: no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Avatar2StudentData> {
            override fun createFromParcel(parcel: Parcel): Avatar2StudentData {
                return Avatar2StudentData(parcel)
            }

            // Every slot starts null.
            override fun newArray(size: Int): Array<Avatar2StudentData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
