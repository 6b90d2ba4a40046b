package com.telsarex.onyourown.domain.student.usecase.rewardpage

import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity

/** The reward of a book read or heard offline: the completion is kept for later, and a book read too fast says so. */
class CreateActivityRewardForOfflineReadListenUseCase {
    fun execute(
        activityType: ResourceActivity.ActivityType,
        readTooFast: Boolean,
        robotInstructionForReadTooFast: String,
        actionMessageForReadTooFast: String
    ): ActivityReward = localActivityReward(
        activityType = activityType,
        readTooFast = readTooFast,
        robotInstruction = if (readTooFast) robotInstructionForReadTooFast else "",
        actionMessage = if (readTooFast) actionMessageForReadTooFast else ""
    )
}
