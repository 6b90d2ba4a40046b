/*
 * Maps the answer to a recording upload, which may itself be null, into UploadRecording, passing
 * each earned badge to BadgeEarnedMapper.
 */
package com.telsarex.onyourown.data.student.mapper.recording

import com.telsarex.onyourown.data.student.mapper.badges.BadgeEarnedMapper
import com.telsarex.onyourown.data.student.model.recording.UploadRecordingResponse
import com.telsarex.onyourown.domain.student.model.recording.UploadRecording

class UploadRecordingMapper(private val badgeEarnedMapper: BadgeEarnedMapper) {
    /**
     * With a null response every text field is "", starsEarned is 0 and badgesEarned is empty.
     * status is kept as text; it is not turned into a success flag.
     */
    operator fun invoke(type: UploadRecordingResponse?) = UploadRecording(
        recordingId = type?.recordingId ?: "",
        studentAssignmentId = type?.studentAssignmentId ?: "",
        resourceId = type?.resourceId ?: "",
        starsEarned = type?.starsEarned ?: 0,
        status = type?.status ?: "",
        recordingType = type?.recordingType ?: "",
        recordingUrl = type?.recordingUrl ?: "",
        licenseDeliveryId = type?.licenseDeliveryId ?: "",
        assignmentAddedAt = type?.assignmentAddedAt ?: "",
        applicationArea = type?.applicationArea ?: "",
        message = type?.message ?: "",
        badgesEarned = type?.badgesEarned?.map { badgeEarnedMapper(it) } ?: emptyList()
    )
}
