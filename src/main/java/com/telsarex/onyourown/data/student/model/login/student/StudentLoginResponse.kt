/*
 * Holds the decoded body of a student login reply, which Gson fills from the JSON keys named in
 * each SerializedName annotation; nested objects such as teacher info, activity options,
 * backgrounds and reading level up are decoded into their own response types in the same pass.
 */
package com.telsarex.onyourown.data.student.model.login.student

import com.google.gson.annotations.SerializedName
import com.telsarex.onyourown.data.student.model.login.classroom.TeacherInfoResponse

/**
 * Every property is nullable because Gson sets fields by reflection and leaves any key missing
 * from the JSON as null, so readers must handle null for each one. The studentId property also
 * accepts the key rk_student_id, so either reply shape fills it. Star totals and the message count
 * arrive as strings, unlike the Int counters, so callers parse them before doing arithmetic.
 */
data class StudentLoginResponse(

    @SerializedName("require_password")
    val requirePassword: String?,

    @SerializedName("activity_options")
    val activityOptions: List<StudentActivityOptionResponse>?,

    @SerializedName("available_stars")
    val availableStars: String?,

    @SerializedName("classroom_id")
    val classroomId: String?,

    @SerializedName("faz_15_sub_planet_enabled")
    val faz15SubPlanetEnabled: Boolean?,

    @SerializedName("first_name")
    val firstName: String?,

    @SerializedName("homeroom_member_id")
    val homeroomMemberId: String?,

    @SerializedName("last_name")
    val lastName: String?,

    @SerializedName("login_icon")
    val loginIcon: String?,

    @SerializedName("screen_name")
    val screenName: String?,

    @SerializedName("skin")
    val skin: String?,

    @SerializedName(value = "student_id", alternate = ["rk_student_id"])
    val studentId: String?,

    @SerializedName("teacher_info")
    val teacherInfo: TeacherInfoResponse?,

    @SerializedName("total_books_heard")
    val totalBooksHeard: Int?,

    @SerializedName("total_books_read")
    val totalBooksRead: Int?,

    @SerializedName("total_episodes_completed")
    val totalEpisodesCompleted: Int?,

    @SerializedName("total_lessons_completed")
    val totalLessonsCompleted: Int?,

    @SerializedName("total_quizzes_taken")
    val totalQuizzesTaken: Int?,

    @SerializedName("total_stars_earned")
    val totalStarsEarned: String?,

    @SerializedName("total_videos_watched")
    val totalVideosWatched: Int?,

    @SerializedName("total_worksheets_completed")
    val totalWorksheetsCompleted: Int?,

    @SerializedName("active_background_id")
    val activeBackgroundId: String?,

    @SerializedName("available_background_ids")
    val availableBackgroundIds: List<String>?,

    @SerializedName("backgrounds")
    val backgrounds: List<BackgroundResponse>?,

    @SerializedName("earned_badge_count")
    val earnedBadgeCount: Int?,

    @SerializedName("new_message_count")
    val newMessageCount: String?,

    @SerializedName("reading_level_up")
    val readingLevelUp: ReadingLevelUpResponse?
)
