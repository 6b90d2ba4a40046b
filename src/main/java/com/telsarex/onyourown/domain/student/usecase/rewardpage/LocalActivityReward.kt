package com.telsarex.onyourown.domain.student.usecase.rewardpage

import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData

/**
 * A reward made on the device, where no server computes one (offline, samples, a recording's
 * upload): no stars, the given messages, and the activity id 1 unless the book was read too fast.
 */
internal fun localActivityReward(
    activityType: ResourceActivity.ActivityType,
    readTooFast: Boolean = false,
    robotInstruction: String = "",
    actionMessage: String = "",
    starsEarned: Int = 0,
    isPassed: Boolean = false,
    isPerfect: Boolean = false,
    numberOfQuestions: Int = 0,
    numberOfCorrectAnswers: Int = 0,
    disableQuiz: Boolean = false
) = ActivityReward(
    activityId = if (readTooFast) 0 else 1,
    starsEarned = starsEarned,
    assignmentCompletionStars = 0,
    doubleStarBonus = 0,
    starPotential = 0,
    assignmentCompleted = false,
    enableQuiz = activityType != ResourceActivity.ActivityType.QUIZ,
    isFavoriteRelevant = false,
    isVocabGameAssessmentLocked = false,
    isPassed = isPassed,
    isPerfect = isPerfect,
    rewardImage = if (readTooFast) null else RewardPageMainViewData.Reward.RewardImage.Tier11,
    bannerImage = if (readTooFast || (activityType == ResourceActivity.ActivityType.QUIZ && !isPassed))
        RewardPageMainViewData.BannerImage.Fail1 else RewardPageMainViewData.BannerImage.Success1,
    topBannerMessage = "",
    robotInstruction = robotInstruction,
    actionMessage = actionMessage,
    nextViewType = "",
    returnActionMessage = "",
    audio = "",
    nextActivityBookJson = "",
    badgesEarned = emptyList(),
    numberOfQuestions = numberOfQuestions,
    numberOfCorrectAnswers = numberOfCorrectAnswers,
    wasPassed = isPassed,
    wasPerfect = isPerfect,
    quizType = "",
    disableQuiz = disableQuiz,
    continueInteractiveLesson = false,
    showContinueIcon = false,
    moveToCompletion = false,
    locale = "",
    activityType = activityType,
    applicationArea = ""
)
