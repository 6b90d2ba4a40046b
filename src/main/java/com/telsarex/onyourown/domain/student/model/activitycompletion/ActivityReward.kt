/*
 * Holds the outcome of finishing one activity, including star counts, pass and perfect flags,
 * reward and banner images, messages, badges and quiz details, and lets it pass between Android
 * components as a Parcelable. writeToParcel writes every field in a fixed order, and the nested
 * Creator reads them back in exactly that order, so the two must change together. Booleans travel
 * as 0/1 ints, each optional image as a presence int followed by an enum name, and badges as a
 * count followed by each badge's own parcel form. A few helpers derive the star total and choose
 * the action button's text and animation.
 */
package com.telsarex.onyourown.domain.student.model.activitycompletion

import android.os.Parcel
import android.os.Parcelable
import com.telsarex.onyourown.domain.student.model.badges.BadgeEarned
import com.telsarex.onyourown.domain.student.model.booklist.BookListResourceItem
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageMainViewData

data class ActivityReward(
    val activityId: Int,
    val starsEarned: Int,
    val assignmentCompletionStars: Int,
    val doubleStarBonus: Int,
    val starPotential: Int,
    val assignmentCompleted: Boolean,
    val enableQuiz: Boolean,
    val isFavoriteRelevant: Boolean,
    val isVocabGameAssessmentLocked: Boolean,
    val isPassed: Boolean,
    val isPerfect: Boolean,
    val rewardImage: RewardPageMainViewData.Reward.RewardImage?,
    val bannerImage: RewardPageMainViewData.BannerImage?,
    val topBannerMessage: String,
    val robotInstruction: String,
    val actionMessage: String,
    val nextViewType: String,
    val returnActionMessage: String,
    val audio: String,
    val nextActivityBookJson: String,
    val badgesEarned: List<BadgeEarned>,
    val numberOfQuestions: Int,
    val numberOfCorrectAnswers: Int,
    val wasPassed: Boolean,
    val wasPerfect: Boolean,
    val quizType: String,
    val disableQuiz: Boolean,
    val continueInteractiveLesson: Boolean,
    val showContinueIcon: Boolean,
    val moveToCompletion: Boolean,
    val locale: String,
    val activityType: ResourceActivity.ActivityType,
    val applicationArea: String
) : Parcelable {
    /**
     * Adds the three star sources and leaves out starPotential. For example, 3 earned, 2 for
     * completing the assignment and a 3 bonus give 8.
     */
    fun getTotalStarsEarned(): Int {
        return starsEarned + assignmentCompletionStars + doubleStarBonus
    }


    /**
     * A non-empty actionMessage always wins. Otherwise returnActionMessage is used only when
     * actionButtonIsReturnAction holds, and every other case yields an empty string.
     */
    fun getActionButtonValue(currentBookListResourceItem: BookListResourceItem?): String {
        return when {
            actionMessage.isNotEmpty() -> actionMessage
            actionButtonIsReturnAction(currentBookListResourceItem) -> returnActionMessage
            else -> ""
        }
    }

    /**
     * Uses the same condition that selects returnActionMessage, so the button animates only while
     * it shows the return text.
     */
    fun shouldAnimateActionButton(currentBookListResourceItem: BookListResourceItem?) =
        actionButtonIsReturnAction(currentBookListResourceItem)

    /**
     * True only when a return message exists, there is no action message, and the work counts as
     * done: the item reports all activities completed, the assignment is completed, or assignment
     * completion stars are above zero. A null item counts as not completed, which leaves the other
     * two checks to decide.
     */
    fun actionButtonIsReturnAction(currentBookListResourceItem: BookListResourceItem?) =
        returnActionMessage.isNotEmpty() &&
                actionMessage.isEmpty() &&
                (currentBookListResourceItem?.isAllActivitiesCompleted ?: false ||
                        assignmentCompleted ||
                        assignmentCompletionStars > 0)

    /**
     * The only check is a zero activityId, and no other field is consulted.
     */
    fun bookReadTooFast(): Boolean = activityId == 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(activityId)
        parcel.writeInt(starsEarned)
        parcel.writeInt(assignmentCompletionStars)
        parcel.writeInt(doubleStarBonus)
        parcel.writeInt(starPotential)
        parcel.writeInt(if (assignmentCompleted) 1 else 0)
        parcel.writeInt(if (enableQuiz) 1 else 0)
        parcel.writeInt(if (isFavoriteRelevant) 1 else 0)
        parcel.writeInt(if (isVocabGameAssessmentLocked) 1 else 0)
        parcel.writeInt(if (isPassed) 1 else 0)
        parcel.writeInt(if (isPerfect) 1 else 0)

        // Presence marker: 0 means null with no name following, and 1 means the enum name follows.
        // The reader tests this int before reading a string, so the pair must stay together.
        if (rewardImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(rewardImage.name)
        }

        if (bannerImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(bannerImage.name)
        }
        parcel.writeString(topBannerMessage)
        parcel.writeString(robotInstruction)
        parcel.writeString(actionMessage)
        parcel.writeString(nextViewType)
        parcel.writeString(returnActionMessage)
        parcel.writeString(audio)
        parcel.writeString(nextActivityBookJson)

        // The count goes first so the reader knows how many badge records to consume, and each
        // badge writes its own fields.
        parcel.writeInt(badgesEarned.size)
        badgesEarned.forEach {
            it.writeToParcel(parcel, flags)
        }

        parcel.writeInt(numberOfQuestions)
        parcel.writeInt(numberOfCorrectAnswers)
        parcel.writeInt(if (wasPassed) 1 else 0)
        parcel.writeInt(if (wasPerfect) 1 else 0)
        parcel.writeString(quizType)
        parcel.writeInt(if (disableQuiz) 1 else 0)
        parcel.writeInt(if (continueInteractiveLesson) 1 else 0)
        parcel.writeInt(if (showContinueIcon) 1 else 0)
        parcel.writeInt(if (moveToCompletion) 1 else 0)
        parcel.writeString(locale)
        // Enums are stored by name and restored with valueOf, which throws when the name matches
        // no constant of the type.
        parcel.writeString(activityType.name)
        parcel.writeString(applicationArea)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<ActivityReward> {
        /**
         * Kotlin evaluates named arguments in source order, so this argument list is the read
         * order and must mirror writeToParcel. All non-null strings are read with !!, which throws
         * if the parcel is out of step.
         */
        override fun createFromParcel(parcel: Parcel) =
            ActivityReward(
                activityId = parcel.readInt(),
                starsEarned = parcel.readInt(),
                assignmentCompletionStars = parcel.readInt(),
                doubleStarBonus = parcel.readInt(),
                starPotential = parcel.readInt(),
                assignmentCompleted = parcel.readInt() != 0,
                enableQuiz = parcel.readInt() != 0,
                isFavoriteRelevant = parcel.readInt() != 0,
                isVocabGameAssessmentLocked = parcel.readInt() != 0,
                isPassed = parcel.readInt() != 0,
                isPerfect = parcel.readInt() != 0,
                rewardImage = if (parcel.readInt() == 0) {
                    null
                } else {
                    RewardPageMainViewData.Reward.RewardImage.valueOf(
                        parcel.readString()!!
                    )
                },
                bannerImage = if (parcel.readInt() == 0) {
                    null
                } else {
                    RewardPageMainViewData.BannerImage.valueOf(
                        parcel.readString()!!
                    )
                },
                topBannerMessage = parcel.readString()!!,
                robotInstruction = parcel.readString()!!,
                actionMessage = parcel.readString()!!,
                nextViewType = parcel.readString()!!,
                returnActionMessage = parcel.readString()!!,
                audio = parcel.readString()!!,
                nextActivityBookJson = parcel.readString()!!,
                badgesEarned = mutableListOf<BadgeEarned>().apply {
                    // This count is read after nextActivityBookJson and before numberOfQuestions,
                    // matching where the writer put it.
                    val size = parcel.readInt()
                    // Each badge is rebuilt by its own creator, which consumes exactly the fields
                    // BadgeEarned.writeToParcel wrote.
                    for (i in 0 until size) this.add(BadgeEarned.CREATOR.createFromParcel(parcel))
                },
                numberOfQuestions = parcel.readInt(),
                numberOfCorrectAnswers = parcel.readInt(),
                wasPassed = parcel.readInt() != 0,
                wasPerfect = parcel.readInt() != 0,
                quizType = parcel.readString()!!,
                disableQuiz = parcel.readInt() != 0,
                continueInteractiveLesson = parcel.readInt() != 0,
                showContinueIcon = parcel.readInt() != 0,
                moveToCompletion = parcel.readInt() != 0,
                locale = parcel.readString()!!,
                activityType = ResourceActivity.ActivityType.valueOf(
                    parcel.readString()!!
                ),
                applicationArea = parcel.readString()!!
            )

        override fun newArray(size: Int): Array<ActivityReward?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityReward> = Creator()
    }

}
