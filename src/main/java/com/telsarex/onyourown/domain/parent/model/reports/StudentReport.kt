/*
 * Holds the text and values shown on a student's report, and flattens them into an Android Parcel
 * so the report can pass between components. writeToParcel writes every property in one fixed
 * order, and CREATOR.createFromParcel reads them back in exactly that order. Each nullable value
 * is preceded by an int marker, and the activity list is preceded by its size. Nested icon beans
 * and activity items write and read themselves inline through their own Parcelable code.
 */
package com.telsarex.onyourown.domain.parent.model.reports

import android.os.Parcel
import android.os.Parcelable

data class StudentReport(
    val title: String, // Reports title
    val readyTestTitle: String, // Ready Test title
    val readyTestName: String, // Ready Test name
    val assignmentProgressTitle: String, // Assignment Progress title
    val assignmentProgressName: String, // Assignment Progress name
    val assignmentProgressText: String, // Percentage of Assignment text
    val assignmentProgressPercentageComplete: Float?, // Percentage Value
    val assignmentProgressCurrentReadingLevel: ReadingLevelIconBean?, // Current Reading Level
    val assignmentProgressNextReadingLevel: ReadingLevelIconBean?, // Next Reading Level
    val percentageStatTitle: String, // Percentage Stat title
    val headsproutEpisode: EpisodeIconBean?, // Headsprout Episode
    val percentageStatValue: Float?, // Percentage value
    val headsproutEpisodesCompletedTitle: String, // Headsprout Episodes Completed title
    val headsproutEpisodesCompletedValue: String, // Headsprout Episodes Completed value
    val recentActivityTitle: String, // Recent Activity title
    val recentActivityItems: List<ReportsRecentActivityItem>, // Recent Activity items
) : Parcelable {
    /**
     * Returning 0 declares no special contents, such as file descriptors, for this report.
     */
    override fun describeContents() = 0

    /**
     * The write order here must match the read order in createFromParcel field for field, because
     * a Parcel has no field names; reordering, adding or removing one field on only one side
     * shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(title)
        writeString(readyTestTitle)
        writeString(readyTestName)
        writeString(assignmentProgressTitle)
        writeString(assignmentProgressName)
        writeString(assignmentProgressText)
        // A nullable float is written as a marker followed by the value when present, so 75.5f
        // becomes 1 then 75.5, while null becomes a lone 0.
        assignmentProgressPercentageComplete.let {
            dest.writeInt(if (it == null) 0 else 1)
            if (it != null) writeFloat(it)
        }
        // The nested bean writes its own fields straight into the same Parcel, so its CREATOR must
        // consume exactly what it wrote, or the reads that follow here go wrong.
        assignmentProgressCurrentReadingLevel.let {
            dest.writeInt(if (it == null) 0 else 1)
            if (it != null) it.writeToParcel(dest, flags)
        }
        assignmentProgressNextReadingLevel.let {
            dest.writeInt(if (it == null) 0 else 1)
            if (it != null) it.writeToParcel(dest, flags)
        }
        writeString(percentageStatTitle)
        headsproutEpisode.let {
            dest.writeInt(if (it == null) 0 else 1)
            if (it != null) it.writeToParcel(dest, flags)
        }
        percentageStatValue.let {
            dest.writeInt(if (it == null) 0 else 1)
            if (it != null) writeFloat(it)
        }
        writeString(headsproutEpisodesCompletedTitle)
        writeString(headsproutEpisodesCompletedValue)
        writeString(recentActivityTitle)
        // The count comes first so the reader knows how many items to rebuild, and an empty list
        // is written as just 0.
        writeInt(recentActivityItems.size)
        recentActivityItems.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentReport> = object : Parcelable.Creator<StudentReport> {
            // Reads mirror the writes: each marker of 0 yields null, otherwise the value or bean
            // follows, and every non-null string is asserted with !!, which throws
            // NullPointerException if the Parcel holds a null there.
            override fun createFromParcel(parcel: Parcel) = StudentReport(
                title = parcel.readString()!!,
                readyTestTitle = parcel.readString()!!,
                readyTestName = parcel.readString()!!,
                assignmentProgressTitle = parcel.readString()!!,
                assignmentProgressName = parcel.readString()!!,
                assignmentProgressText = parcel.readString()!!,
                assignmentProgressPercentageComplete = if (parcel.readInt() == 0) null else parcel.readFloat(),
                assignmentProgressCurrentReadingLevel = if (parcel.readInt() == 0) null else ReadingLevelIconBean.CREATOR.createFromParcel(parcel),
                assignmentProgressNextReadingLevel = if (parcel.readInt() == 0) null else ReadingLevelIconBean.CREATOR.createFromParcel(parcel),
                percentageStatTitle = parcel.readString()!!,
                headsproutEpisode = if (parcel.readInt() == 0) null else EpisodeIconBean.CREATOR.createFromParcel(parcel),
                percentageStatValue = if (parcel.readInt() == 0) null else parcel.readFloat(),
                headsproutEpisodesCompletedTitle = parcel.readString()!!,
                headsproutEpisodesCompletedValue = parcel.readString()!!,
                recentActivityTitle = parcel.readString()!!,
                recentActivityItems = mutableListOf<ReportsRecentActivityItem>().also { array ->
                    repeat(parcel.readInt()) { array.add(ReportsRecentActivityItem.CREATOR.createFromParcel(parcel)) }
                },
            )
            // Supplies a typed array of nulls for when the Parcel reads or writes arrays of
            // reports.
            override fun newArray(size: Int): Array<StudentReport?> = arrayOfNulls(size)
        }
    }
}
