package com.telsarex.onyourown.domain.student.model.badges

import android.os.Parcel
import android.os.Parcelable

/**
 * A badge the server awarded with an activity, a recording or a favourite. Parcelable by hand,
 * since ActivityReward writes and reads each badge inside its own parcel.
 */
data class BadgeEarned(
    val id: String,
    val title: String,
    val imageUrl: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BadgeEarned> {
            override fun createFromParcel(parcel: Parcel) =
                BadgeEarned(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "")

            override fun newArray(size: Int): Array<BadgeEarned?> = arrayOfNulls(size)
        }
    }
}
