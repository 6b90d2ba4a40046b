/*
 * Turns an uploaded recording into the retell assessment's reward: createActivityReward hands the
 * recording, which may be null, to the use case, and createRewardPageData wraps that reward in
 * page data.
 */
package com.telsarex.onyourown._legacy.assessments

import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.recording.UploadRecording
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageData
import com.telsarex.onyourown.domain.student.usecase.rewardpage.CreateActivityRewardFromUploadRecordingUseCase

/** The reward of the recording this assessment uploads. */
class RetellViewModel(
    private val createActivityRewardFromUploadRecordingUseCase: CreateActivityRewardFromUploadRecordingUseCase
) : ViewModel() {
    fun createActivityReward(uploadRecording: UploadRecording?): ActivityReward =
        createActivityRewardFromUploadRecordingUseCase.execute(uploadRecording)

    /**
     * Builds its own reward through createActivityReward, so each call runs the use case again;
     * the second argument to create stays null.
     */
    fun createRewardPageData(uploadRecording: UploadRecording?): RewardPageData =
        RewardPageData.create(createActivityReward(uploadRecording), null)
}
