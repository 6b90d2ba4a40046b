/*
 * Carries a Headsprout episode's icon between screens by writing its four fields to a Parcel by
 * hand and reading them back through CREATOR in the same order.
 */
package com.telsarex.onyourown.domain.parent.model.reports

import android.os.Parcel
import android.os.Parcelable

/**
 * A Headsprout episode's icon: its id, name, background and border colours ("#RRGGBB").
 */
data class EpisodeIconBean(val id: Int, val episodeName: String, val colorBg: String, val colorBorder: String) : Parcelable {
    override fun describeContents() = 0

    /**
     * The order id, name, background, border must match the reads in createFromParcel; changing
     * one side alone scrambles the fields on the way back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(episodeName)
        dest.writeString(colorBg)
        dest.writeString(colorBorder)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EpisodeIconBean> = object : Parcelable.Creator<EpisodeIconBean> {
            override fun createFromParcel(parcel: Parcel) = EpisodeIconBean(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int): Array<EpisodeIconBean?> = arrayOfNulls(size)
        }
    }
}
