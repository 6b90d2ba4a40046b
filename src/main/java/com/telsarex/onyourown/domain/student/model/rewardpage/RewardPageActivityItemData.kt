/*
 * Describes how one activity entry on the reward page is drawn, and carries it across Android
 * Parcel boundaries. The companion's create copies the icon, enabled flag, completion state and
 * the checkmark, bookmark and alert results from a ResourceActivity, then marks whether this entry
 * is the activity just finished. writeToParcel and CREATOR share one field order: three enum names
 * as strings and five booleans as ints.
 */
package com.telsarex.onyourown.domain.student.model.rewardpage

import android.os.Parcel
import android.os.Parcelable

import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity

data class RewardPageActivityItemData(
    val activityType: ResourceActivity.ActivityType,
    val activityIcon: ResourceActivity.ActivityIcon,
    val isEnabled: Boolean = true,
    val completionState: CompletionState = CompletionState.NONE,
    val showCheckmark: Boolean = false,
    val showBookmark: Boolean = false,
    val showAlert: Boolean = false,
    val isTheCompletedActivity: Boolean = false
) : Parcelable {
    /**
     * Sent through a Parcel by constant name, so renaming a constant breaks reading back any
     * parcel written with the old name.
     */
    enum class CompletionState {
        NONE,
        PASSED,
        PERFECT
    }

    override fun describeContents(): Int { return 0 }

    /**
     * Each boolean becomes 1 or 0, and each enum becomes its name; the write order here must match
     * the argument order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityType.name)
        parcel.writeString(activityIcon.name)
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeString(completionState.name)
        parcel.writeInt(if (showCheckmark) 1 else 0)
        parcel.writeInt(if (showBookmark) 1 else 0)
        parcel.writeInt(if (showAlert) 1 else 0)
        parcel.writeInt(if (isTheCompletedActivity) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<RewardPageActivityItemData> {
            override fun createFromParcel(parcel: Parcel): RewardPageActivityItemData {
                // Any nonzero int reads back as true; valueOf throws on an unknown name, and !!
                // throws if a string reads back as null.
                return RewardPageActivityItemData(
                    ResourceActivity.ActivityType.valueOf(parcel.readString()!!),
                    ResourceActivity.ActivityIcon.valueOf(parcel.readString()!!),
                    (parcel.readInt() != 0),
                    CompletionState.valueOf(parcel.readString()!!),
                    (parcel.readInt() != 0),
                    (parcel.readInt() != 0),
                    (parcel.readInt() != 0),
                    (parcel.readInt() != 0)
                )
            }

            override fun newArray(size: Int): Array<RewardPageActivityItemData?> {
                return arrayOfNulls<RewardPageActivityItemData>(size)
            }
        }

        /**
         * The last flag is true only when activityType equals completedActivity and the activity
         * is done or perfect; for example, QUIZ against QUIZ with neither gives false.
         */
        fun create(
            activityType: ResourceActivity.ActivityType,
            resourceActivity: ResourceActivity,
            completedActivity: ResourceActivity.ActivityType
        ): RewardPageActivityItemData {
            return RewardPageActivityItemData(
                activityType,
                resourceActivity.activityIcon,
                resourceActivity.isEnabled,
                resourceActivity.completionState,
                resourceActivity.showCheckmark(),
                resourceActivity.showBookmark(),
                resourceActivity.showAlert(),
                (activityType == completedActivity) && (resourceActivity.activityDone || resourceActivity.activityPerfect)
            )
        }
    }
}
