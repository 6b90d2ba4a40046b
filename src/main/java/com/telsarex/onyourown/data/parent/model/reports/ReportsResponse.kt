/*
 * Gson binds the reports answer to a tree of nullable section classes, and StudentReportMapper
 * flattens each entry into one StudentReport.
 */
package com.telsarex.onyourown.data.parent.model.reports

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a child's reports. Every section of a report is optional.
 */
data class ReportsResponse(
    @SerializedName("student_reports") val studentReports: List<StudentReportResponse>?,
)

/**
 * Each section has its own class, and headsprout_episodes_completed reuses the general title and
 * value pair.
 */
data class StudentReportResponse(
    @SerializedName("title") val title: String?,
    @SerializedName("ready_test") val readyTest: ReadyTestResponse?,
    @SerializedName("assignment_progress") val assignmentProgress: AssignmentProgressResponse?,
    @SerializedName("percentage_stat") val percentageStat: PercentageStatResponse?,
    @SerializedName("headsprout_episodes_completed") val headsproutEpisodesCompleted: TitleValueResponse?,
    @SerializedName("recent_activities") val recentActivities: RecentActivitiesSectionResponse?,
)

/**
 * Becomes readyTestTitle and readyTestName, each empty when missing.
 */
data class ReadyTestResponse(
    @SerializedName("title") val title: String?,
    @SerializedName("test_name") val testName: String?,
)

/**
 * percentage_complete is a nullable float and stays null in the domain when missing. Both levels
 * go through LevelMapper.
 */
data class AssignmentProgressResponse(
    @SerializedName("title") val title: String?,
    @SerializedName("assignment_name") val assignmentName: String?,
    @SerializedName("progress_text") val progressText: String?,
    @SerializedName("percentage_complete") val percentageComplete: Float?,
    @SerializedName("current_level") val currentLevel: LevelResponse?,
    @SerializedName("next_level") val nextLevel: LevelResponse?,
)

/**
 * level is the displayed text. Without it, LevelMapper returns null even when the id and colors
 * are present.
 */
data class LevelResponse(
    @SerializedName("level_id") val levelId: Int?,
    @SerializedName("level") val level: String?,
    @SerializedName("colors") val colors: ColorsResponse?,
)

/**
 * Color strings shared by levels and episodes; the mappers turn each missing one into "#FFFFFF".
 */
data class ColorsResponse(
    @SerializedName("bg") val bg: String?,
    @SerializedName("border") val border: String?,
)

/**
 * value is a float and stays nullable, unlike the string value of TitleValueResponse.
 */
data class PercentageStatResponse(
    @SerializedName("title") val title: String?,
    @SerializedName("value") val value: Float?,
    @SerializedName("headsprout_episode") val headsproutEpisode: EpisodeResponse?,
)

/**
 * Has the same shape as LevelResponse. EpisodeIconBeanMapper returns null when episode is missing.
 */
data class EpisodeResponse(
    @SerializedName("episode_id") val episodeId: Int?,
    @SerializedName("episode") val episode: String?,
    @SerializedName("colors") val colors: ColorsResponse?,
)

/**
 * value is text here, so a count arrives as a string and is copied as one.
 */
data class TitleValueResponse(
    @SerializedName("title") val title: String?,
    @SerializedName("value") val value: String?,
)

/**
 * The section's title and its list of activities; a missing list maps to an empty one.
 */
data class RecentActivitiesSectionResponse(
    @SerializedName("title") val title: String?,
    @SerializedName("activities") val activities: List<ActivityResponse>?,
)

/**
 * All fields are strings, and ActivityMapper turns each missing one into an empty string.
 */
data class ActivityResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("thumbnail_url") val thumbnailUrl: String?,
)
