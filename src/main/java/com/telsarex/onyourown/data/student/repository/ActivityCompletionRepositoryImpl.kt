/*
 * Turns each kind of finished student activity into a reporting call: every method forwards its
 * arguments to the matching suspend function on apiService and passes the response through a
 * mapper into a domain object. Most methods return an ActivityReward built by the injected
 * activityRewardMapper. Headsprout segments instead return a HeadsproutSegmentCompletion through a
 * mapper this class builds itself. Nothing here catches exceptions, so a failing api or mapper
 * call reaches the caller's coroutine unchanged.
 */
package com.telsarex.onyourown.data.student.repository

import com.telsarex.onyourown.data.student.api.ActivityCompletionApiService
import com.telsarex.onyourown.data.student.mapper.activitycompletion.ActivityRewardMapper
import com.telsarex.onyourown.data.student.mapper.activitycompletion.HeadsproutSegmentCompletionMapper
import com.telsarex.onyourown.data.student.mapper.badges.BadgeEarnedMapper
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.activitycompletion.HeadsproutSegmentCompletion
import com.telsarex.onyourown.domain.student.repository.ActivityCompletionRepository

/**
 * Implementation of the ActivityCompletionRepository interface.
 */
class ActivityCompletionRepositoryImpl(
    private val apiService: ActivityCompletionApiService,
    private val activityRewardMapper: ActivityRewardMapper
) : ActivityCompletionRepository {
    /**
     * Built in the class rather than injected, with its own BadgeEarnedMapper, so a test cannot
     * swap it. One instance serves every Headsprout call on this repository.
     */
    private val headsproutSegmentCompletionMapper = HeadsproutSegmentCompletionMapper(BadgeEarnedMapper())

    /**
     * The four ids are nullable and not checked here, so a null goes straight to the api call. The
     * argument order must match the api signature, because every value is a String and a swap
     * would still compile.
     */
    override suspend fun trackActivityCompletionListen(
        licenseDeliveryId: String?,
        studentAssignmentId: String?,
        assignmentAddedAt: String?,
        applicationArea: String?
    ): ActivityReward {
        return activityRewardMapper.invoke(apiService.trackActivityCompletionListen(
            licenseDeliveryId, studentAssignmentId, assignmentAddedAt, applicationArea
        ))
    }

    /**
     * Same path as listen plus duration and pages, which stay strings; the repository does no
     * parsing or unit conversion.
     */
    override suspend fun trackActivityCompletionRead(
        licenseDeliveryId: String?,
        studentAssignmentId: String?,
        assignmentAddedAt: String?,
        applicationArea: String?,
        duration: String?,
        pages: String?
    ): ActivityReward {
        return activityRewardMapper.invoke(apiService.trackActivityCompletionRead(
            licenseDeliveryId, studentAssignmentId, assignmentAddedAt,
            applicationArea, duration, pages
        ))
    }

    /**
     * The map is handed over as it is, null included; no keys are added or checked here.
     */
    override suspend fun trackActivityCompletionQuiz(
        postDataMap: Map<String, String>?
    ): ActivityReward {
        return activityRewardMapper.invoke(apiService.trackActivityCompletionQuiz(postDataMap))
    }

    /**
     * Same shape as the quiz method; only the api function called tells the two reports apart.
     */
    override suspend fun trackActivityCompletionAssessmentQuiz(
        postDataMap: Map<String, String>?
    ): ActivityReward {
        return activityRewardMapper.invoke(apiService.trackActivityCompletionAssessmentQuiz(postDataMap))
    }

    override suspend fun trackActivityCompletionAlphaMatch(
        postDataMap: Map<String, String>?
    ): ActivityReward {
        return activityRewardMapper.invoke(apiService.trackActivityCompletionAlphaMatch(postDataMap))
    }

    /**
     * Takes the same arguments as listen but calls a separate api function.
     */
    override suspend fun trackActivityCompletionWatch(
        licenseDeliveryId: String?,
        studentAssignmentId: String?,
        assignmentAddedAt: String?,
        applicationArea: String?
    ): ActivityReward {
        return activityRewardMapper.invoke(apiService.trackActivityCompletionWatch(
            licenseDeliveryId, studentAssignmentId, assignmentAddedAt, applicationArea
        ))
    }

    /**
     * studentAnswer and extraTokens are forwarded untouched alongside the usual four ids.
     */
    override suspend fun trackActivityCompletionInteractiveLesson(
        licenseDeliveryId: String?,
        studentAssignmentId: String?,
        assignmentAddedAt: String?,
        applicationArea: String?,
        studentAnswer: String?,
        extraTokens: String?
    ): ActivityReward {
        return activityRewardMapper.invoke(apiService.trackActivityCompletionInteractiveLesson(
            licenseDeliveryId, studentAssignmentId, assignmentAddedAt,
            applicationArea, studentAnswer, extraTokens
        ))
    }

    /**
     * Keyed by resourceDeploymentId instead of licenseDeliveryId, and it sends no
     * assignmentAddedAt.
     */
    override suspend fun trackActivityCompletionWorksheet(
        resourceDeploymentId: String?,
        studentAssignmentId: String?,
        applicationArea: String?
    ): ActivityReward {
        return activityRewardMapper.invoke(apiService.trackActivityCompletionWorksheet(
            resourceDeploymentId, studentAssignmentId, applicationArea
        ))
    }

    /**
     * Combines the fixed ids with a free-form map; both are forwarded without merging.
     */
    override suspend fun trackActivityCompletionVocabGame(
        licenseDeliveryId: String?,
        studentAssignmentId: String?,
        assignmentAddedAt: String?,
        applicationArea: String?,
        postDataMap: Map<String, String>?
    ): ActivityReward {
        return activityRewardMapper.invoke(apiService.trackActivityCompletionVocabGame(
            licenseDeliveryId, studentAssignmentId, assignmentAddedAt,
            applicationArea, postDataMap
        ))
    }

    /**
     * Same arguments as listen and watch, sent to its own api function.
     */
    override suspend fun trackActivityCompletionWalt(
        licenseDeliveryId: String?,
        studentAssignmentId: String?,
        assignmentAddedAt: String?,
        applicationArea: String?
    ): ActivityReward {
        return activityRewardMapper.invoke(apiService.trackActivityCompletionWalt(
            licenseDeliveryId, studentAssignmentId, assignmentAddedAt, applicationArea
        ))
    }

    /**
     * The only method with non-null parameters and a different return type, so callers cannot pass
     * null here.
     */
    override suspend fun trackActivityCompletionHeadsprout(
        episode: String,
        segment: String,
        assignmentAddedAt: String,
        studentAssignmentId: String,
        progressData: String
    ): HeadsproutSegmentCompletion {
        // All five values are Strings passed by position, so episode and segment, for example,
        // must keep this order to line up with the api call.
        return headsproutSegmentCompletionMapper.invoke(apiService.trackActivityCompletionHeadsprout(
            episode, segment, assignmentAddedAt, studentAssignmentId, progressData
        ))
    }
}
