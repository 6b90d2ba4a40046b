/*
 * Carries a reading level's icon between screens by writing its id, name and two colours to a
 * Parcel by hand and reading them back through CREATOR.
 */
package com.telsarex.onyourown.domain.parent.model.reports

import android.os.Parcel
import android.os.Parcelable

/**
 * A reading level's icon: its id, name, background and border colours ("#RRGGBB").
 */
data class ReadingLevelIconBean(val id: Int, val levelName: String, val colorBg: String, val colorBorder: String) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order id, levelName, colorBg, colorBorder is the order createFromParcel reads, so
     * a new field must be added to both in the same place.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(levelName)
        dest.writeString(colorBg)
        dest.writeString(colorBorder)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReadingLevelIconBean> = object : Parcelable.Creator<ReadingLevelIconBean> {
            override fun createFromParcel(parcel: Parcel) = ReadingLevelIconBean(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int): Array<ReadingLevelIconBean?> = arrayOfNulls(size)
        }
    }
}
