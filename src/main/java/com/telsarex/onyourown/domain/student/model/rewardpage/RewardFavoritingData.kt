/*
 * Parcelable favoriting state for a book on the reward page. Each field defaults to empty or
 * false.
 */
package com.telsarex.onyourown.domain.student.model.rewardpage

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RewardFavoritingData(val kidsBookNum: String = "", val isFavoriteRelevant: Boolean = false,
                           val isFavorited: Boolean = false): Parcelable
