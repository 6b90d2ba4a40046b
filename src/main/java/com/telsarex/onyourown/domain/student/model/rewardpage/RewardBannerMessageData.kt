/*
 * Carries the reward page's top banner text. The default empty string means no banner is shown.
 */
package com.telsarex.onyourown.domain.student.model.rewardpage

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RewardBannerMessageData(val bannerMessage: String = "") : Parcelable {
    fun showTopBannerMessage() = bannerMessage.isNotEmpty()
}
