package com.telsarex.onyourown.domain.student.usecase.rewardpage

import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity

/** The reward of a sample book read or heard by a guest, who earns no stars. */
class CreateActivityRewardForSamplesReadListenUseCase {
    fun execute(activityType: ResourceActivity.ActivityType): ActivityReward = localActivityReward(activityType)
}
