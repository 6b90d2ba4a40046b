/*
 * Maps a reward's image choice to a drawable id and a string id for its content description. The
 * two getters switch on the same rewardImage value over the same fifteen named cases, Tier11
 * through Tier53. A reward's picture and its description stay paired only as long as both lists
 * change together.
 */
package com.telsarex.onyourown.ui.student.rewardpage.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData
import com.telsarex.onyourownui.student.R

/**
 * Each named case maps to the drawable of the same name. Any other rewardImage value falls to else
 * and gives null, so the caller must be ready for a reward with no image.
 */
@get:DrawableRes
internal val RewardPageMainViewData.Reward.rewardImageId: Int?
    get() = when (rewardImage) {
        RewardPageMainViewData.Reward.RewardImage.Tier11 -> R.drawable.reward_page_tier11
        RewardPageMainViewData.Reward.RewardImage.Tier12 -> R.drawable.reward_page_tier12
        RewardPageMainViewData.Reward.RewardImage.Tier13 -> R.drawable.reward_page_tier13
        RewardPageMainViewData.Reward.RewardImage.Tier21 -> R.drawable.reward_page_tier21
        RewardPageMainViewData.Reward.RewardImage.Tier22 -> R.drawable.reward_page_tier22
        RewardPageMainViewData.Reward.RewardImage.Tier23 -> R.drawable.reward_page_tier23
        RewardPageMainViewData.Reward.RewardImage.Tier31 -> R.drawable.reward_page_tier31
        RewardPageMainViewData.Reward.RewardImage.Tier32 -> R.drawable.reward_page_tier32
        RewardPageMainViewData.Reward.RewardImage.Tier33 -> R.drawable.reward_page_tier33
        RewardPageMainViewData.Reward.RewardImage.Tier41 -> R.drawable.reward_page_tier41
        RewardPageMainViewData.Reward.RewardImage.Tier42 -> R.drawable.reward_page_tier42
        RewardPageMainViewData.Reward.RewardImage.Tier43 -> R.drawable.reward_page_tier43
        RewardPageMainViewData.Reward.RewardImage.Tier51 -> R.drawable.reward_page_tier51
        RewardPageMainViewData.Reward.RewardImage.Tier52 -> R.drawable.reward_page_tier52
        RewardPageMainViewData.Reward.RewardImage.Tier53 -> R.drawable.reward_page_tier53
        else -> null
    }

/**
 * Case for case the same as rewardImageId, so it returns null exactly when that getter does. A
 * case added to only one of the two leaves an image without a description, or a description
 * without an image.
 */
@get:StringRes
internal val RewardPageMainViewData.Reward.rewardImageContentDescriptionId: Int?
    get() = when (rewardImage) {
        RewardPageMainViewData.Reward.RewardImage.Tier11 -> R.string.reward_page_tier11
        RewardPageMainViewData.Reward.RewardImage.Tier12 -> R.string.reward_page_tier12
        RewardPageMainViewData.Reward.RewardImage.Tier13 -> R.string.reward_page_tier13
        RewardPageMainViewData.Reward.RewardImage.Tier21 -> R.string.reward_page_tier21
        RewardPageMainViewData.Reward.RewardImage.Tier22 -> R.string.reward_page_tier22
        RewardPageMainViewData.Reward.RewardImage.Tier23 -> R.string.reward_page_tier23
        RewardPageMainViewData.Reward.RewardImage.Tier31 -> R.string.reward_page_tier31
        RewardPageMainViewData.Reward.RewardImage.Tier32 -> R.string.reward_page_tier32
        RewardPageMainViewData.Reward.RewardImage.Tier33 -> R.string.reward_page_tier33
        RewardPageMainViewData.Reward.RewardImage.Tier41 -> R.string.reward_page_tier41
        RewardPageMainViewData.Reward.RewardImage.Tier42 -> R.string.reward_page_tier42
        RewardPageMainViewData.Reward.RewardImage.Tier43 -> R.string.reward_page_tier43
        RewardPageMainViewData.Reward.RewardImage.Tier51 -> R.string.reward_page_tier51
        RewardPageMainViewData.Reward.RewardImage.Tier52 -> R.string.reward_page_tier52
        RewardPageMainViewData.Reward.RewardImage.Tier53 -> R.string.reward_page_tier53
        else -> null
    }
