/*
 * Holds one student's home screen data: profile, password and teacher fields from a studentInfo
 * object, plus three lists of QuickStatsItemInfo for the last week, the last month and the
 * student's lifetime. populateFromJson passes studentInfo to populateBasicUserData and then
 * rebuilds each list from its JSON array, so a later call replaces earlier data instead of adding
 * to it. A JSONException raised on the way is rethrown as LazJsonException. The bean also travels
 * as a Parcelable, so writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.telsarex.onyourown.parent.beans.home

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.lazlibrary.LazException
import com.telsarex.lazlibrary.data.LazJsonBean
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class HomeBean(): LazJsonBean, Parcelable {
    private var studentId: Int? = null
    private var studentName: String? = null
    private var studentScreenName: String? = null
    var studentJoinedAt: String? = null
        private set
    private var studentUserIcon: String? = null
    var studentPasswordText: String? = null
        private set
    var studentPasswordIcon1: String? = null
        private set
    var studentPasswordIcon2: String? = null
        private set
    var studentPasswordOption: String? = null
        private set
    var studentLastLoggedInAt: String? = null
        private set

    var teacherName: String? = null
        private set
    var teacherUsername: String? = null
        private set

    //Last Week Stats
    var lastWeekStats = arrayListOf<QuickStatsItemInfo>()
        private set

    //Last Month Stats
    var lastMonthStats = arrayListOf<QuickStatsItemInfo>()
        private set

    //Lifetime Stats
    var lifetimeStats = arrayListOf<QuickStatsItemInfo>()
        private set

    @Throws(LazException.LazJsonException::class)
    override fun populateFromJson(json: JSONObject, os: Array<Any>?) {
        try {
            // studentInfo, lastWeekStats, lastMonthStats and lifetimeStats are all required; a
            // missing key throws JSONException, which is rethrown as LazJsonException.
            populateBasicUserData(json.getJSONObject("studentInfo"))

            val weeklyInsightsArray = json.getJSONArray("lastWeekStats")
            // A fresh list is made so that entries from an earlier call don't remain; for example,
            // a two-element array leaves exactly two items.
            lastWeekStats = arrayListOf()
            (0 until weeklyInsightsArray.length()).forEach { ind ->
                lastWeekStats.add(QuickStatsItemInfo(weeklyInsightsArray.get(ind) as JSONObject))
            }

            val monthlyInsightsArray = json.getJSONArray("lastMonthStats")
            lastMonthStats = arrayListOf()
            (0 until monthlyInsightsArray.length()).forEach { ind ->
                lastMonthStats.add(QuickStatsItemInfo(monthlyInsightsArray.get(ind) as JSONObject))
            }

            val allTimePerformanceArray = json.getJSONArray("lifetimeStats")
            lifetimeStats = arrayListOf()
            (0 until allTimePerformanceArray.length()).forEach { ind ->
                lifetimeStats.add(QuickStatsItemInfo(allTimePerformanceArray.get(ind) as JSONObject))
            }

        } catch (e: JSONException) {
            throw LazException.LazJsonException(e)
        }
    }

    @Throws(LazException.LazJsonException::class)
    fun populateBasicUserData(obj: JSONObject?) {
        try {
            studentId = obj?.getInt("student_id")
            studentScreenName = obj?.getString("student_id")
            studentJoinedAt = obj?.getString("added_at")
            studentUserIcon = obj?.getString("user_icon")
            studentPasswordText = obj?.getString("password_text")
            studentPasswordIcon1 = obj?.getString("password_icon1")
            studentPasswordIcon2 = obj?.getString("password_icon2")
            studentName = obj?.getString("student_name")
            studentPasswordOption = obj?.getString("password_option")
            studentLastLoggedInAt = obj?.getString("lastLogin")

            teacherName = obj?.getString("teacher_name")
            teacherUsername = obj?.getString("homeroom_username")


        } catch (e: JSONException) {
            throw LazException.LazJsonException(e)
        }
    }

    constructor(source: Parcel) : this() {
        // readValue pairs with writeValue, so a null studentId comes back as null instead of a
        // number.
        studentId = source.readValue(Int::class.java.classLoader) as? Int
        studentName = source.readString()
        studentScreenName = source.readString()
        studentJoinedAt = source.readString()
        studentUserIcon = source.readString()
        studentPasswordText = source.readString()
        studentPasswordIcon1 = source.readString()
        studentPasswordIcon2 = source.readString()
        studentPasswordOption = source.readString()
        studentLastLoggedInAt = source.readString()
        teacherName = source.readString()
        teacherUsername = source.readString()
        // The three lists are read in the order they are written: week, month, then lifetime.
        lastWeekStats = ArrayList<QuickStatsItemInfo>().also {
            source.readList(it, QuickStatsItemInfo::class.java.classLoader)
        }
        lastMonthStats = ArrayList<QuickStatsItemInfo>().also {
            source.readList(it, QuickStatsItemInfo::class.java.classLoader)
        }
        lifetimeStats = ArrayList<QuickStatsItemInfo>().also {
            source.readList(it, QuickStatsItemInfo::class.java.classLoader)
        }
    }

    /**
     * Writes in the same order the Parcel constructor reads; a new field has to be added at the
     * same position in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(studentId)
        writeString(studentName)
        writeString(studentScreenName)
        writeString(studentJoinedAt)
        writeString(studentUserIcon)
        writeString(studentPasswordText)
        writeString(studentPasswordIcon1)
        writeString(studentPasswordIcon2)
        writeString(studentPasswordOption)
        writeString(studentLastLoggedInAt)
        writeString(teacherName)
        writeString(teacherUsername)
        writeList(lastWeekStats)
        writeList(lastMonthStats)
        writeList(lifetimeStats)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeBean> = object : Parcelable.Creator<HomeBean> {
            override fun createFromParcel(source: Parcel): HomeBean = HomeBean(source)
            override fun newArray(size: Int): Array<HomeBean?> = arrayOfNulls(size)
        }
    }

}
