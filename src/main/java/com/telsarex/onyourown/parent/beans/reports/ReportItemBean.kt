/*
 * Flattens one student report from a nested JSON object into optional sections: ready test,
 * assignment progress with current and next reading-level icons, a percentage stat with an episode
 * icon, completed episodes, and a titled list of recent activity items. A section is read only
 * when its key is present and not JSON null, so a missing section leaves its fields null.
 * writeToParcel and the Parcel constructor handle the same sixteen fields in the same order. A new
 * field must be added at the same position in both, or every later read shifts.
 */
package com.telsarex.onyourown.parent.beans.reports

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.telsarex.onyourown.teacher.studentinfo.assignments.headsproutassignment.EpisodeIconBean
import com.telsarex.onyourown.teacher.studentinfo.assignments.readingassignment.ReadingLevelIconBean
import org.json.JSONException
import org.json.JSONObject

class ReportItemBean : Parcelable {
    var title: String? = null
    var readyTestTitle: String? = null
    var readyTestName: String? = null
    var assignmentProgressTitle: String? = null
    var assignmentName: String? = null
    var assignmentProgressText: String? = null
    var assignmentPercentageComplete: Int? = null
    var assignmentCurrentReadingLevel: ReadingLevelIconBean? = null
    var assignmentNextReadingLevel: ReadingLevelIconBean? = null
    var percentageStatTitle: String? = null
    var headsproutEpisode: EpisodeIconBean? = null
    var percentageStatValue: Int? = null
    var headsproutEpisodesCompletedTitle: String? = null
    /**
     * Stored as a string and read with getString, unlike percentageStatValue, which is read with
     * getInt.
     */
    var headsproutEpisodesCompletedValue: String? = null
    var recentActivityTitle: String? = null
    var recentActivityItems: ArrayList<ReportsRecentActivityItemBean?>? = null

    constructor() {}
    @SuppressLint("ParcelClassLoader")
    constructor(source: Parcel) {
        title = source.readString()
        readyTestTitle = source.readString()
        readyTestName = source.readString()
        assignmentProgressTitle = source.readString()
        assignmentName = source.readString()
        assignmentProgressText = source.readString()
        // readValue pairs with writeValue, so a null percentage survives the round trip as null
        // rather than becoming 0.
        assignmentPercentageComplete = source.readValue(Int::class.java.classLoader) as? Int
        // readParcelable pairs with writeParcelable, so an icon written as null comes back as
        // null.
        assignmentCurrentReadingLevel = source.readParcelable(ReadingLevelIconBean::class.java.classLoader)
        assignmentNextReadingLevel = source.readParcelable(ReadingLevelIconBean::class.java.classLoader)
        percentageStatTitle = source.readString()
        headsproutEpisode = source.readParcelable(EpisodeIconBean::class.java.classLoader)
        percentageStatValue = source.readValue(Int::class.java.classLoader) as? Int
        headsproutEpisodesCompletedTitle = source.readString()
        headsproutEpisodesCompletedValue = source.readString()
        recentActivityTitle = source.readString()
        // readList appends into the list it is given, so a fresh list must exist before the call.
        recentActivityItems = ArrayList()
        source.readList(recentActivityItems!!, ReportsRecentActivityItemBean::class.java.classLoader)
    }

    @Throws(JSONException::class)
    constructor(json: JSONObject?) : this() {
        // When json is null, every guard fails and the bean keeps all sixteen fields null.
        if (json != null && json.has("title") && !json.isNull("title")) {
            title = json.getString("title")
        }
        if (json != null && json.has("ready_test") && !json.isNull("ready_test")) {
            // "ready_test": {},
            val jsonReadyTest = json.getJSONObject("ready_test")
            // isNull is true both for an absent key and for JSON null, so either case stores null.
            // Non-string values are converted by getString, for example the number 3 becomes "3".
            readyTestTitle = if (!jsonReadyTest.isNull("title")) jsonReadyTest.getString("title") else null
            readyTestName = if (!jsonReadyTest.isNull("test_name")) jsonReadyTest.getString("test_name") else null
        }
        if (json != null && json.has("assignment_progress") && !json.isNull("assignment_progress")) {
            // "assignment_progress": {},
            val jsonAssignmentProgress = json.getJSONObject("assignment_progress")
            assignmentProgressTitle = if (!jsonAssignmentProgress.isNull("title")) jsonAssignmentProgress.getString("title") else null
            assignmentName = if (!jsonAssignmentProgress.isNull("assignment_name")) jsonAssignmentProgress.getString("assignment_name") else null
            assignmentProgressText = if (!jsonAssignmentProgress.isNull("progress_text")) jsonAssignmentProgress.getString("progress_text") else null
            // getInt coerces numeric strings, so "75" becomes 75. A value such as "abc" throws
            // JSONException out of this constructor.
            assignmentPercentageComplete = if (!jsonAssignmentProgress.isNull("percentage_complete")) jsonAssignmentProgress.getInt("percentage_complete") else null
            if (!jsonAssignmentProgress.isNull("current_level")) {
                // An icon bean is built only when the nested value is present. getJSONObject
                // throws if that value is not an object.
                assignmentCurrentReadingLevel = ReadingLevelIconBean(jsonAssignmentProgress.getJSONObject("current_level"))
            }
            if (!jsonAssignmentProgress.isNull("next_level")) {
                assignmentNextReadingLevel = ReadingLevelIconBean(jsonAssignmentProgress.getJSONObject("next_level"))
            }
        }
        if (json != null && json.has("percentage_stat") && !json.isNull("percentage_stat")) {
            // "percentage_stat": {
            val jsonPercentageStat = json.getJSONObject("percentage_stat")
            percentageStatTitle = if (!jsonPercentageStat.isNull("title")) jsonPercentageStat.getString("title") else null
            percentageStatValue = if (!jsonPercentageStat.isNull("value")) jsonPercentageStat.getInt("value") else null
            // "headsprout_episode": {}
            if (!jsonPercentageStat.isNull("headsprout_episode")) {
                // The episode icon is nested inside "percentage_stat", not at the top level, so it
                // is absent whenever that section is absent.
                headsproutEpisode = EpisodeIconBean(jsonPercentageStat.getJSONObject("headsprout_episode"))
            }
        }
        if (json != null && json.has("headsprout_episodes_completed") && !json.isNull("headsprout_episodes_completed")) {
            // "headsprout_episodes_completed": {}
            val jsonHeadsproutCompleted = json.getJSONObject("headsprout_episodes_completed")
            headsproutEpisodesCompletedTitle = if (!jsonHeadsproutCompleted.isNull("title")) jsonHeadsproutCompleted.getString("title") else null
            // Read as a string, so a numeric value such as 4 is stored as "4".
            headsproutEpisodesCompletedValue = if (!jsonHeadsproutCompleted.isNull("value")) jsonHeadsproutCompleted.getString("value") else null
        }
        if (json != null && json.has("recent_activities") && !json.isNull("recent_activities")) {
            // "recent_activities": {
            //	 "title": "string",
            //	 "activities": []
            // }
            val jsonTmp = json.getJSONObject("recent_activities")
            recentActivityTitle = if (!jsonTmp.isNull("title")) jsonTmp.getString("title") else null
            // Unlike "title", "activities" is required once "recent_activities" is present. If it
            // is missing, getJSONArray throws JSONException out of the constructor.
            val jsonArray = jsonTmp.getJSONArray("activities")
            // The list is created only here, so reports without the section keep
            // recentActivityItems null. An empty array gives an empty list.
            recentActivityItems = ArrayList()
            val sz = jsonArray.length()
            for (i in 0 until sz) {
                recentActivityItems?.add(ReportsRecentActivityItemBean(jsonArray[i] as JSONObject))
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(readyTestTitle)
        dest.writeString(readyTestName)
        dest.writeString(assignmentProgressTitle)
        dest.writeString(assignmentName)
        dest.writeString(assignmentProgressText)
        dest.writeValue(assignmentPercentageComplete)
        // Flags of 0 are passed to the nested icons regardless of the flags this method received.
        dest.writeParcelable(assignmentCurrentReadingLevel, 0)
        dest.writeParcelable(assignmentNextReadingLevel, 0)
        dest.writeString(percentageStatTitle)
        dest.writeParcelable(headsproutEpisode, 0)
        dest.writeValue(percentageStatValue)
        dest.writeString(headsproutEpisodesCompletedTitle)
        dest.writeString(headsproutEpisodesCompletedValue)
        dest.writeString(recentActivityTitle)
        // writeList writes each element through its own writeToParcel;
        // ReportsRecentActivityItemBean.CREATOR rebuilds the elements on read.
        dest.writeList(recentActivityItems)
    }

    companion object CREATOR : Parcelable.Creator<ReportItemBean> {

        override fun createFromParcel(parcel: Parcel): ReportItemBean {
            return ReportItemBean(parcel)
        }

        override fun newArray(size: Int): Array<ReportItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
