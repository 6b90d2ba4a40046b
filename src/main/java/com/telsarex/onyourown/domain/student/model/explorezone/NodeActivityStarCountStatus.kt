/*
 * Carries four star counters for an activity node and parcels them as four ints in field order.
 * NodeActivity embeds this write directly after its presence flag, so its layout must stay fixed.
 */
package com.telsarex.onyourown.domain.student.model.explorezone

import android.os.Parcel
import android.os.Parcelable

data class NodeActivityStarCountStatus(
    val starsEarned: Int,
    val starsPotential: Int,
    val starIconsEarned: Int,
    val starIcons: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel. Values are written as they
     * are, including zero or negatives.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.starsEarned)
        parcel.writeInt(this.starsPotential)
        parcel.writeInt(this.starIconsEarned)
        parcel.writeInt(this.starIcons)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NodeActivityStarCountStatus> = object : Parcelable.Creator<NodeActivityStarCountStatus> {
            // Reads exactly four ints, so a caller such as NodeActivity can continue reading its
            // own fields right after.
            override fun createFromParcel(parcel: Parcel): NodeActivityStarCountStatus {
                return NodeActivityStarCountStatus(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<NodeActivityStarCountStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
