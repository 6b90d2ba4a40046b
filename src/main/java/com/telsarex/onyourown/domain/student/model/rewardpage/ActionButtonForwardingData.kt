/*
 * Copies the navigation fields of an ActivityReward into a Parcelable value, so the reward page
 * can put them in an Android Bundle or Intent and pass them to the next screen. The value holds
 * the next view type, the two action messages, the next book as a JSON string, and two completion
 * flags.
 */
package com.telsarex.onyourown.domain.student.model.rewardpage

import android.os.Parcelable
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import kotlinx.parcelize.Parcelize

/** What the reward page's action button hands on: where to go next and the book to open there. */
@Parcelize
data class ActionButtonForwardingData(
    val nextViewType: String,
    val actionMessage: String,
    val returnActionMessage: String,
    val nextActivityBookJson: String,
    val assignmentCompleted: Boolean,
    val moveToCompletion: Boolean
) : Parcelable {
    companion object {
        /**
         * Copies the six fields one to one, unchanged; nothing else on the reward is carried. A
         * field added to the class must also be set here, or this call stops compiling.
         */
        fun create(activityReward: ActivityReward) = ActionButtonForwardingData(
            nextViewType = activityReward.nextViewType,
            actionMessage = activityReward.actionMessage,
            returnActionMessage = activityReward.returnActionMessage,
            nextActivityBookJson = activityReward.nextActivityBookJson,
            assignmentCompleted = activityReward.assignmentCompleted,
            moveToCompletion = activityReward.moveToCompletion
        )
    }
}
