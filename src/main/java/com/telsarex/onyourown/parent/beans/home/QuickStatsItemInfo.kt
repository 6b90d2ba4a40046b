/*
 * Holds one labeled integer statistic for the home stats lists; it is built from a JSON object or
 * restored from a Parcel.
 */
package com.telsarex.onyourown.parent.beans.home

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class QuickStatsItemInfo(): Parcelable {
    var displayName: String? = null
        private set
    var value: Int = 0
        private set

    /**
     * Missing keys give an empty name and 0, and a null object gives the same defaults.
     */
    constructor(obj: JSONObject?) : this() {
        displayName = obj?.optString("display_name") ?: ""
        value = obj?.optInt("value") ?: 0
    }

    /**
     * Reads the name and then the value, the order in which writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        displayName = parcel.readString()
        value = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeInt(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuickStatsItemInfo?> {
        override fun createFromParcel(parcel: Parcel): QuickStatsItemInfo = QuickStatsItemInfo(parcel)
        override fun newArray(size: Int): Array<QuickStatsItemInfo?> = arrayOfNulls(size)
    }
}
