/*
 * Gson model of the answer to a recording upload, which UploadRecordingMapper reads.
 */
package com.telsarex.onyourown.data.student.model.recording

import com.google.gson.annotations.SerializedName
import com.telsarex.onyourown.data.student.model.badges.BadgeEarnedResponse

/**
 * stars_earned is a number, while the ids and URLs are text. badges_earned holds
 * BadgeEarnedResponse entries. Any field may be missing, and the mapper supplies its empty value.
 */
data class UploadRecordingResponse(
    @SerializedName("recording_id") val recordingId: String?,
    @SerializedName("student_assignment_id") val studentAssignmentId: String?,
    @SerializedName("resource_id") val resourceId: String?,
    @SerializedName("stars_earned") val starsEarned: Int?,
    @SerializedName("status") val status: String?,
    @SerializedName("recording_type") val recordingType: String?,
    @SerializedName("recording_url") val recordingUrl: String?,
    @SerializedName("license_delivery_id") val licenseDeliveryId: String?,
    @SerializedName("assignment_added_at") val assignmentAddedAt: String?,
    @SerializedName("application_area") val applicationArea: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("badges_earned") val badgesEarned: List<BadgeEarnedResponse>?
)
