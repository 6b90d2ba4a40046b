/*
 * Holds one recent-activity entry, built either from a JSON object or from a Parcel. resourceId
 * and thumbnailUrl may be null, while the five other strings are never null and fall back to "".
 * writeToParcel writes the seven fields in declaration order, and the Parcel constructor reads
 * them back in that same order.
 */
package com.telsarex.onyourown.parent.beans.recentactivity

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class RecentActivityItemBean : Parcelable {
    var resourceId: String? = null;
    var thumbnailUrl: String? = null;
    var title: String = ""
    var stat: String = ""
    var product: String = ""
    var type: String = ""
    var date: String = ""

    constructor() {}

    constructor(parcel: Parcel) : this() {
        resourceId = parcel.readString()
        thumbnailUrl = parcel.readString()
        // The elvis fallback turns a null read into "", so the non-null fields keep their
        // guarantee after unparceling.
        title = parcel.readString() ?: ""
        stat = parcel.readString() ?: ""
        product = parcel.readString() ?: ""
        type = parcel.readString() ?: ""
        date = parcel.readString() ?: ""
    }

    constructor(json: JSONObject?){
        // A null json leaves both fields null. A json without the key gives "" instead, because
        // the one-argument optString defaults to an empty string.
        resourceId = json?.optString("resource_id")
        thumbnailUrl = json?.optString("thumbnail_url")
        title = json?.optString("title","") ?: ""
        stat = json?.optString("stat", "") ?: ""
        product = json?.optString("product", "") ?: ""
        type = json?.optString("type", "") ?: ""
        date = json?.optString("date", "") ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resourceId)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(title)
        parcel.writeString(stat)
        parcel.writeString(product)
        parcel.writeString(type)
        parcel.writeString(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR is how Parcel.readList in RecentActivityBean finds this factory
     * when it rebuilds each list element.
     */
    companion object CREATOR : Parcelable.Creator<RecentActivityItemBean> {

        override fun createFromParcel(parcel: Parcel): RecentActivityItemBean {
            return RecentActivityItemBean(parcel)
        }

        override fun newArray(size: Int): Array<RecentActivityItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
