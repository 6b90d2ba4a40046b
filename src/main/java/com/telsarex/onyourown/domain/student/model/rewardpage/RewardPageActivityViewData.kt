/*
 * Builds the parcelable state for the reward page's list of activities and its action button.
 * `create` makes one item per activity of the book, if a book is given, and takes the button
 * label, animation flag and return-action flag from the reward. A null reward gives the default
 * state: an empty list and a hidden button.
 */
package com.telsarex.onyourown.domain.student.model.rewardpage

import android.os.Parcelable
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.BookListResourceItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class RewardPageActivityViewData(
    val itemList: MutableList<RewardPageActivityItemData> = mutableListOf(),
    val actionButtonValue: String = "",
    val animateActionButton: Boolean = false,
    val actionButtonIsReturnAction: Boolean = false
) : Parcelable {
    /**
     * The button shows only when a label was set, so the default empty label keeps it hidden.
     */
    fun showActionButton() = actionButtonValue.isNotEmpty()

    companion object {
        fun create(activityReward: ActivityReward?, bookListResourceItem: BookListResourceItem?): RewardPageActivityViewData {
            if (activityReward == null) return RewardPageActivityViewData()

            val rewardPageActivityItemDataList = mutableListOf<RewardPageActivityItemData>()

            if (bookListResourceItem != null) {
                // Items keep the iteration order of `activityBeanMap`. Each item also gets the
                // type of the rewarded activity, so it can be checked against that item's own
                // type.
                bookListResourceItem.activityBeanMap.forEach { (activityType, resourceActivity) ->
                    rewardPageActivityItemDataList.add(RewardPageActivityItemData.create(activityType, resourceActivity, activityReward.activityType))
                }
            }

            // The button fields are still taken from the reward when the book is null, because all
            // three calls accept the nullable book item.
            return RewardPageActivityViewData(
                itemList = rewardPageActivityItemDataList,
                actionButtonValue = activityReward.getActionButtonValue(bookListResourceItem),
                animateActionButton = activityReward.shouldAnimateActionButton(bookListResourceItem),
                actionButtonIsReturnAction = activityReward.actionButtonIsReturnAction(bookListResourceItem)
            )
        }
    }
}
