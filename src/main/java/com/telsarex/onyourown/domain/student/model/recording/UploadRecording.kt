package com.telsarex.onyourown.domain.student.model.recording

import com.telsarex.onyourown.domain.student.model.badges.BadgeEarned

/** The server's answer to a recording upload: the stars and badges it gave for it. */
data class UploadRecording(
    val recordingId: String,
    val studentAssignmentId: String,
    val resourceId: String,
    val starsEarned: Int,
    val status: String,
    val recordingType: String,
    val recordingUrl: String,
    val licenseDeliveryId: String,
    val assignmentAddedAt: String,
    val applicationArea: String,
    val message: String,
    val badgesEarned: List<BadgeEarned>
)
