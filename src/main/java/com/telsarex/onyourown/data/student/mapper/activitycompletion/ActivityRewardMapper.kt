/*
 * Converts a server activity-completion reward into the domain ActivityReward in one pass, keeping
 * no state between calls. Image names go through the domain enums' fromValue. Badges go through
 * the injected BadgeEarnedMapper, and the book list collapses to a JSON string.
 */
package com.telsarex.onyourown.data.student.mapper.activitycompletion

import com.google.gson.Gson
import com.telsarex.onyourown.data.student.mapper.badges.BadgeEarnedMapper
import com.telsarex.onyourown.data.student.model.activitycompletion.ActivityRewardResponse
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData

/** As HeadsproutSegmentCompletionMapper: missing fields fall back to 0, "", false or empty. */
class ActivityRewardMapper(private val badgeEarnedMapper: BadgeEarnedMapper) {
    /**
     * Both continueInteractiveLesson and showContinueIcon come from the same test: actionOptions
     * has a "Continue" key, whatever its value. A missing map gives false for both.
     */
    operator fun invoke(type: ActivityRewardResponse): ActivityReward {
        // A list of exactly one book is serialised with a new Gson instance on each call. A null
        // list, an empty one or, say, a list of two books yields an empty nextActivityBookJson.
        val bookList = type.bookList
        // the next activity's book, when the server names exactly one
        val nextActivityBookJson = if (bookList != null && bookList.size == 1) Gson().toJson(bookList[0]) else ""
        // An empty image or banner string is treated like a missing one and gives null without
        // calling fromValue. activityType is passed raw, possibly null, to fromActivityString, so
        // its default is decided in that method.
        return ActivityReward(
            activityId = type.activityId ?: 0,
            starsEarned = type.starsEarned ?: 0,
            assignmentCompletionStars = type.assignmentCompletionStars ?: 0,
            doubleStarBonus = type.doubleStarBonus ?: 0,
            starPotential = type.starPotential ?: 0,
            assignmentCompleted = type.assignmentCompleted ?: false,
            enableQuiz = type.enableQuiz ?: false,
            isFavoriteRelevant = type.isFavoriteRelevant ?: false,
            isVocabGameAssessmentLocked = type.isVocabGameAssessmentLocked ?: false,
            isPassed = type.isPassed ?: false,
            isPerfect = type.isPerfect ?: false,
            rewardImage = type.image?.takeIf { it.isNotEmpty() }?.let { RewardPageMainViewData.Reward.RewardImage.fromValue(it) },
            bannerImage = type.bannerImage?.takeIf { it.isNotEmpty() }?.let { RewardPageMainViewData.BannerImage.fromValue(it) },
            topBannerMessage = type.topBannerMessage ?: "",
            robotInstruction = type.robotInstruction ?: "",
            actionMessage = type.actionMessage ?: "",
            nextViewType = type.nextViewType ?: "",
            returnActionMessage = type.returnActionMessage ?: "",
            audio = type.audio ?: "",
            nextActivityBookJson = nextActivityBookJson,
            badgesEarned = type.badgesEarned?.map { badgeEarnedMapper(it) } ?: emptyList(),
            numberOfQuestions = type.numberOfQuestions ?: 0,
            numberOfCorrectAnswers = type.numberOfCorrectAnswers ?: 0,
            wasPassed = type.wasPassed ?: false,
            wasPerfect = type.wasPerfect ?: false,
            quizType = type.quizType ?: "",
            disableQuiz = type.disableQuiz ?: false,
            continueInteractiveLesson = type.actionOptions?.containsKey("Continue") ?: false,
            showContinueIcon = type.actionOptions?.containsKey("Continue") ?: false,
            moveToCompletion = type.moveToCompletion ?: false,
            locale = type.locale ?: "",
            activityType = ResourceActivity.ActivityType.fromActivityString(type.activityType),
            applicationArea = type.applicationArea ?: ""
        )
    }
}
