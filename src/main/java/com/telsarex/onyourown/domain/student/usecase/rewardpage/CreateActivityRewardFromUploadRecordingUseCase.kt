package com.telsarex.onyourown.domain.student.usecase.rewardpage

import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.recording.UploadRecording

/** The reward of an assessment recording (retell, say the word): the stars its upload earned. */
class CreateActivityRewardFromUploadRecordingUseCase {
    fun execute(uploadRecording: UploadRecording?): ActivityReward = localActivityReward(
        activityType = ResourceActivity.ActivityType.NONE,
        starsEarned = uploadRecording?.starsEarned ?: 0
    ).copy(badgesEarned = uploadRecording?.badgesEarned ?: emptyList())
}
