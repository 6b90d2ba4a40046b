/*
 * Holds display state for one avatar position: a faded flag plus the current and previous
 * drawables. Only faded survives parcelling, so an instance rebuilt from a parcel has both
 * drawables null.
 */
package com.telsarex.onyourown.domain.common.model.beans

import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

data class Avatar2PositionStateBean(
    var faded: Boolean = false,

    // drawables are not written to the parcel
    var drawable: Drawable? = null,
    var previousDrawable: Drawable? = null
) : Parcelable {
    /**
     * Reads the single int that writeToParcel writes, and any nonzero value counts as faded.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (faded) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Avatar2PositionStateBean> {
            override fun createFromParcel(parcel: Parcel): Avatar2PositionStateBean {
                return Avatar2PositionStateBean(parcel)
            }

            override fun newArray(size: Int): Array<Avatar2PositionStateBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
