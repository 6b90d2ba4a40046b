/*
 * Holds the JSON reply for a completed segment as an immutable Gson-mapped data class, with badges
 * nested as BadgeEarnedResponse items. Every property is nullable, so a key missing from the reply
 * leaves that property null rather than failing the parse, and readers must check each value
 * before use.
 */
package com.telsarex.onyourown.data.student.model.activitycompletion

import com.google.gson.annotations.SerializedName
import com.telsarex.onyourown.data.student.model.badges.BadgeEarnedResponse

/**
 * The SerializedName names map snake_case JSON keys to properties, and activityType also accepts
 * the key "activity"; if both keys appear, Gson keeps whichever comes last. Because bookList is
 * typed as List<Any>, Gson fills it with generic values, such as maps for objects and Double for
 * numbers, so callers must cast each element themselves.
 */
data class HeadsproutSegmentCompletionResponse(

    @SerializedName("activity_type", alternate = ["activity"])
    val activityType: String?,

    @SerializedName("activity_id")
    val activityId: Int?,

    @SerializedName("activity_format")
    val activityFormat: String?,

    @SerializedName("stars_earned")
    val starsEarned: Int?,

    @SerializedName("assignment_completion_stars")
    val assignmentCompletionStars: Int?,

    @SerializedName("image")
    val image: String?,

    @SerializedName("banner_image")
    val bannerImage: String?,

    @SerializedName("top_banner_message")
    val topBannerMessage: String?,

    @SerializedName("robot_instruction")
    val robotInstruction: String?,

    @SerializedName("action_message")
    val actionMessage: String?,

    @SerializedName("next_view_type")
    val nextViewType: String?,

    @SerializedName("return_action_message")
    val returnActionMessage: String?,

    @SerializedName("audio")
    val audio: String?,

    @SerializedName("book_list")
    val bookList: List<Any>?,

    @SerializedName("badges_earned")
    val badgesEarned: List<BadgeEarnedResponse>?,

    @SerializedName("action_options")
    val actionOptions: Map<String, String>?,

    @SerializedName("locale")
    val locale: String?,

    @SerializedName("application_area")
    val applicationArea: String?,

    @SerializedName("segment_package_url")
    val segmentPackageUrl: String?,

    @SerializedName("next_segment_package_url")
    val nextSegmentPackageUrl: String?,

    @SerializedName("episode_id")
    val episodeId: Int?,

    @SerializedName("segment_number")
    val segmentNumber: Int?,

    @SerializedName("is_speak_out_loud")
    val isSpeakOutLoud: Boolean?,

    @SerializedName("is_last_segment")
    val isLastSegment: Boolean?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("student_assignment_id")
    val studentAssignmentId: String?,

    @SerializedName("assignment_added_at")
    val assignmentAddedAt: String?
)
