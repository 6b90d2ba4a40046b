/*
 * Passes one recent-activity tile of a report between screens by parcelling its four strings by
 * hand and rebuilding it through CREATOR.
 */
package com.telsarex.onyourown.domain.parent.model.reports

import android.os.Parcel
import android.os.Parcelable

/**
 * One tile of a report's recent activities.
 */
data class ReportsRecentActivityItem(val id: String, val thumbnailUrl: String, val title: String, val subtitle: String) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes id, thumbnail, title, subtitle; createFromParcel reads four strings positionally, so
     * swapping two writes would swap those fields silently, since all are strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(thumbnailUrl)
        dest.writeString(title)
        dest.writeString(subtitle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportsRecentActivityItem> = object : Parcelable.Creator<ReportsRecentActivityItem> {
            override fun createFromParcel(parcel: Parcel) =
                ReportsRecentActivityItem(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int): Array<ReportsRecentActivityItem?> = arrayOfNulls(size)
        }
    }
}
