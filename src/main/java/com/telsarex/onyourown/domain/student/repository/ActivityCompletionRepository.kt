/*
 * Declares one suspending call per activity type to report a finished activity and get back the
 * reward it earns. Listen, watch and the call after watch take the same four ids. Read adds
 * duration and pages. The interactive lesson adds the answer and extra tokens, and the vocabulary
 * game adds a map. Quiz, assessment quiz and alpha match send only a map of posted fields. Every
 * parameter may be null except in the last call, which takes non-null strings and returns a
 * segment completion instead of an ActivityReward.
 */
package com.telsarex.onyourown.domain.student.repository

import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.activitycompletion.HeadsproutSegmentCompletion

/** Reports a finished activity to the server and returns the reward it computed. */
interface ActivityCompletionRepository {
    suspend fun trackActivityCompletionListen(licenseDeliveryId: String?, studentAssignmentId: String?, assignmentAddedAt: String?, applicationArea: String?): ActivityReward
    /**
     * Duration and pages are passed as strings, not numbers, so any formatting is left to the
     * caller.
     */
    suspend fun trackActivityCompletionRead(licenseDeliveryId: String?, studentAssignmentId: String?, assignmentAddedAt: String?, applicationArea: String?, duration: String?, pages: String?): ActivityReward
    suspend fun trackActivityCompletionQuiz(postDataMap: Map<String, String>?): ActivityReward
    suspend fun trackActivityCompletionAssessmentQuiz(postDataMap: Map<String, String>?): ActivityReward
    suspend fun trackActivityCompletionAlphaMatch(postDataMap: Map<String, String>?): ActivityReward
    suspend fun trackActivityCompletionWatch(licenseDeliveryId: String?, studentAssignmentId: String?, assignmentAddedAt: String?, applicationArea: String?): ActivityReward
    suspend fun trackActivityCompletionInteractiveLesson(licenseDeliveryId: String?, studentAssignmentId: String?, assignmentAddedAt: String?, applicationArea: String?, studentAnswer: String?, extraTokens: String?): ActivityReward
    /**
     * Keyed by resource deployment id instead of license delivery id, and takes no
     * assignmentAddedAt.
     */
    suspend fun trackActivityCompletionWorksheet(resourceDeploymentId: String?, studentAssignmentId: String?, applicationArea: String?): ActivityReward
    suspend fun trackActivityCompletionVocabGame(licenseDeliveryId: String?, studentAssignmentId: String?, assignmentAddedAt: String?, applicationArea: String?, postDataMap: Map<String, String>?): ActivityReward
    suspend fun trackActivityCompletionWalt(licenseDeliveryId: String?, studentAssignmentId: String?, assignmentAddedAt: String?, applicationArea: String?): ActivityReward
    suspend fun trackActivityCompletionHeadsprout(episode: String, segment: String, assignmentAddedAt: String, studentAssignmentId: String, progressData: String): HeadsproutSegmentCompletion
}
