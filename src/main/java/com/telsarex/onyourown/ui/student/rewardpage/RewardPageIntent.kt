/*
 * User actions the reward page sends to RewardPageViewModel through dispatchIntent.
 */
package com.telsarex.onyourown.ui.student.rewardpage

import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.ui.common.mvi.Intent

sealed interface RewardPageIntent : Intent {
    object OnFavoriteClicked : RewardPageIntent
    object OnRobotAudioClicked : RewardPageIntent
    /**
     * Carries the type of the tapped activity so the view model can name which one to open.
     */
    data class OnActivityClicked(val activityType: ResourceActivity.ActivityType) : RewardPageIntent
    object OnActionButtonClicked : RewardPageIntent
}
