/*
 * Turns the banner choice of the reward page's main view into a drawable id and a matching string
 * id for its content description. Both getters switch on the same bannerImage value over the same
 * twelve named cases, six success and six fail, so each banner pairs its picture with its own
 * description.
 */
package com.telsarex.onyourown.ui.student.rewardpage.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData
import com.telsarex.onyourownui.student.R

/**
 * Any bannerImage value not named here reaches else and yields null, so callers must handle a
 * missing banner. A new case must be added to both getters, or the image and its description will
 * disagree.
 */
@get:DrawableRes
internal val RewardPageMainViewData.bannerImageId: Int?
    get() = when (bannerImage) {
        RewardPageMainViewData.BannerImage.Success1 -> R.drawable.reward_page_reward_success_1
        RewardPageMainViewData.BannerImage.Success2 -> R.drawable.reward_page_reward_success_2
        RewardPageMainViewData.BannerImage.Success3 -> R.drawable.reward_page_reward_success_3
        RewardPageMainViewData.BannerImage.Success4 -> R.drawable.reward_page_reward_success_4
        RewardPageMainViewData.BannerImage.Success5 -> R.drawable.reward_page_reward_success_5
        RewardPageMainViewData.BannerImage.Success6 -> R.drawable.reward_page_reward_success_6
        RewardPageMainViewData.BannerImage.Fail1 -> R.drawable.reward_page_reward_fail_1
        RewardPageMainViewData.BannerImage.Fail2 -> R.drawable.reward_page_reward_fail_2
        RewardPageMainViewData.BannerImage.Fail3 -> R.drawable.reward_page_reward_fail_3
        RewardPageMainViewData.BannerImage.Fail4 -> R.drawable.reward_page_reward_fail_4
        RewardPageMainViewData.BannerImage.Fail5 -> R.drawable.reward_page_reward_fail_5
        RewardPageMainViewData.BannerImage.Fail6 -> R.drawable.reward_page_reward_fail_6
        else -> null
    }

/**
 * Mirrors bannerImageId case for case, so it returns null exactly when that getter does, and a
 * view can skip the image and its description together.
 */
@get:StringRes
internal val RewardPageMainViewData.bannerImageContentDescriptionId: Int?
    get() = when (bannerImage) {
        RewardPageMainViewData.BannerImage.Success1 -> R.string.reward_page_reward_success_1
        RewardPageMainViewData.BannerImage.Success2 -> R.string.reward_page_reward_success_2
        RewardPageMainViewData.BannerImage.Success3 -> R.string.reward_page_reward_success_3
        RewardPageMainViewData.BannerImage.Success4 -> R.string.reward_page_reward_success_4
        RewardPageMainViewData.BannerImage.Success5 -> R.string.reward_page_reward_success_5
        RewardPageMainViewData.BannerImage.Success6 -> R.string.reward_page_reward_success_6
        RewardPageMainViewData.BannerImage.Fail1 -> R.string.reward_page_reward_fail_1
        RewardPageMainViewData.BannerImage.Fail2 -> R.string.reward_page_reward_fail_2
        RewardPageMainViewData.BannerImage.Fail3 -> R.string.reward_page_reward_fail_3
        RewardPageMainViewData.BannerImage.Fail4 -> R.string.reward_page_reward_fail_4
        RewardPageMainViewData.BannerImage.Fail5 -> R.string.reward_page_reward_fail_5
        RewardPageMainViewData.BannerImage.Fail6 -> R.string.reward_page_reward_fail_6
        else -> null
    }
