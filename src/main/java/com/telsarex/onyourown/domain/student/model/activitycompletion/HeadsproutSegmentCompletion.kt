package com.telsarex.onyourown.domain.student.model.activitycompletion

import com.telsarex.onyourown.domain.student.model.badges.BadgeEarned

/**
 * The server's answer to a finished Headsprout segment: the reward texts, and the work that comes
 * next (the next segment's package, or a book as JSON in bookList).
 */
data class HeadsproutSegmentCompletion(
    val activityId: Int,
    val activityType: String,
    val activityFormat: String,
    val applicationArea: String,
    val starsEarned: Int,
    val assignmentCompletionStars: Int,
    val image: String,
    val bannerImage: String,
    val topBannerMessage: String,
    val robotInstruction: String,
    val actionMessage: String,
    val nextViewType: String,
    val returnActionMessage: String,
    val audio: String,
    val bookList: String,
    val badgesEarned: MutableList<BadgeEarned>,
    val hasContinue: Boolean,
    val locale: String,
    val segmentPackageUrl: String,
    val nextSegmentPackageUrl: String,
    val episodeId: Int,
    val segmentNumber: Int,
    val speakOutLoud: Boolean,
    val lastSegment: Boolean,
    val description: String,
    val studentAssignmentId: String,
    val assignmentAddedAt: String,
)
