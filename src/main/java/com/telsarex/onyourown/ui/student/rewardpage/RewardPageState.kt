/*
 * Holds the reward page's screen state as one immutable value for the MVI State type, grouping
 * title, favoriting, banner, main-view and activity data.
 */
package com.telsarex.onyourown.ui.student.rewardpage

import com.telsarex.onyourown.domain.student.model.rewardpage.RewardBannerMessageData
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardFavoritingData
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageActivityViewData
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData
import com.telsarex.onyourown.ui.common.mvi.State

/**
 * Every property has a default, so the no-argument constructor gives a blank title and the Reward
 * main view; being a data class adds copy() and value equality.
 */
data class RewardPageState(
    val title: String = "",
    val favoritingData: RewardFavoritingData = RewardFavoritingData(),
    val bannerMessageData: RewardBannerMessageData = RewardBannerMessageData(),
    val mainViewData: RewardPageMainViewData = RewardPageMainViewData.Reward(),
    val activityViewData: RewardPageActivityViewData = RewardPageActivityViewData(),
) : State
