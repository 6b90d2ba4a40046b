/*
 * Holds one recent-activity entry inside a report as four nullable strings, filled from JSON or
 * from a Parcel. writeToParcel writes them in the order id, title, subtitle, thumbnailUrl, and the
 * Parcel constructor reads them back in that same order.
 */
package com.telsarex.onyourown.parent.beans.reports

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ReportsRecentActivityItemBean : Parcelable {
    var id: String? = null
    var title: String? = null
    var subtitle: String? = null
    var thumbnailUrl: String? = null

    constructor() {}
    constructor(json: JSONObject?) {
        // A null json leaves all four fields null. A json lacking a key stores "", because the
        // one-argument optString defaults to an empty string.
        id = json?.optString("id")
        title = json?.optString("title")
        subtitle = json?.optString("subtitle")
        thumbnailUrl = json?.optString("thumbnail_url")
    }

    constructor(source: Parcel) {
        id = source.readString()
        title = source.readString()
        subtitle = source.readString()
        thumbnailUrl = source.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(thumbnailUrl)
    }

    /**
     * This CREATOR is what ReportItemBean's readList relies on to rebuild each list element from
     * the parcel.
     */
    companion object CREATOR : Parcelable.Creator<ReportsRecentActivityItemBean> {

        override fun createFromParcel(parcel: Parcel): ReportsRecentActivityItemBean {
            return ReportsRecentActivityItemBean(parcel)
        }

        override fun newArray(size: Int): Array<ReportsRecentActivityItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
