/*
 * Holds one parsed recent-activity response: a total count and a list of RecentActivityItemBean
 * entries. populateFromJson fills both fields from a JSON object. writeToParcel and the Parcel
 * constructor carry the same two fields in the same order, count first and then list, so they must
 * be changed together.
 */
package com.telsarex.onyourown.parent.beans.recentactivity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.data.LazJsonBean
import org.json.JSONException
import org.json.JSONObject

class RecentActivityBean : LazJsonBean, Parcelable {
    var totalActivities: Int? = null
    var activities = ArrayList<RecentActivityItemBean>()

    constructor() {}
    @SuppressLint("ParcelClassLoader")
    constructor(source: Parcel) {
        // readValue pairs with writeValue below, so a count that was null when written comes back
        // null rather than 0.
        totalActivities = source.readValue(Int::class.java.classLoader) as? Int
        source.readList(activities, RecentActivityItemBean::class.java.classLoader)
    }

    //    {
    //          "total_items": 0,
    //          "activities": [...]
    //    }
    @Throws(LazException.LazJsonException::class)
    override fun populateFromJson(json: JSONObject, os: Array<Any>?) {
        try {
            // optInt yields 0 when "total_items" is absent or not numeric, so a successful parse
            // never leaves the count null.
            totalActivities = json.optInt("total_items")

            val jsonArray = json.getJSONArray("activities")
            // The list is replaced only after getJSONArray succeeds. If "activities" is missing,
            // the earlier list stays while the count has already been updated.
            activities = ArrayList()
            val sz = jsonArray.length()
            for (i in 0 until sz) {
                // Each array element becomes one item, kept in array order.
                activities.add(RecentActivityItemBean(jsonArray[i] as JSONObject))
            }
        } catch (e: JSONException) {
            // errors are propagated to the caller; the bean keeps what was parsed
            throw LazException.LazJsonException(e)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(totalActivities)
        dest.writeList(activities)
    }

    companion object {
        @JvmField
		val CREATOR : Parcelable.Creator<RecentActivityBean?> = object : Parcelable.Creator<RecentActivityBean?> {
            override fun createFromParcel(source: Parcel): RecentActivityBean? {
                return RecentActivityBean(source)
            }

            override fun newArray(size: Int): Array<RecentActivityBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
