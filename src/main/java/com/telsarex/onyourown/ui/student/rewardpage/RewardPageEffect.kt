package com.telsarex.onyourown.ui.student.rewardpage

import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.rewardpage.ActionButtonForwardingData
import com.telsarex.onyourown.ui.common.mvi.Effect

sealed interface RewardPageEffect : Effect {
    /** Open another activity of the same book. */
    data class OpenActivity(val activityType: ResourceActivity.ActivityType) : RewardPageEffect

    /** The action button: go on as the server said (next activity, back to the list). */
    data class ActionButton(val forwardingData: ActionButtonForwardingData) : RewardPageEffect
}
