/*
 * Lets one avatar part be passed as a Parcelable: its three strings are written and read back in
 * the same order.
 */
package com.telsarex.onyourown.domain.common.model.beans

import android.os.Parcel
import android.os.Parcelable

/**
 * One picture of a part group, drawn at its part position.
 */
data class Avatar2PartBean(
    var position: String = "",
    var partGroupId: String? = null,
    var imageName: String? = null
) : Parcelable {

    /**
     * position is non-null, so a null read from the parcel becomes an empty string; the other two
     * keep null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * The field order here is the read order of the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(position)
        parcel.writeString(partGroupId)
        parcel.writeString(imageName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Avatar2PartBean> {
            override fun createFromParcel(parcel: Parcel): Avatar2PartBean {
                return Avatar2PartBean(parcel)
            }

            // Every slot starts null.
            override fun newArray(size: Int): Array<Avatar2PartBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
