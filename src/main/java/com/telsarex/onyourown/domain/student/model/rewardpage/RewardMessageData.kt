package com.telsarex.onyourown.domain.student.model.rewardpage

import android.os.Parcel
import android.os.Parcelable

import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.recording.UploadRecording

/**
 * A sealed class that represents the different messages that can be displayed at the Reward page.  The message that should be
 * displayed is based on the student's performance on the activity they just completed.
 */
sealed class RewardMessageData(open val starsEarned: Int = 0) : Parcelable {

    // This should be used if the student just earned some stars, but it's neither a perfect quiz nor a double-star bonus
    data class Normal(override val starsEarned: Int = 0) : RewardMessageData(starsEarned) {
        override fun describeContents(): Int { return 0 }
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(starsEarned)
        }
        companion object {
            /**
             * Each concrete subclass needs its own CREATOR, since the parcel is read back through
             * that class; the sealed parent has none.
             */
            @JvmField val CREATOR = object : Parcelable.Creator<Normal> {
                override fun createFromParcel(parcel: Parcel) = Normal(parcel.readInt())
                override fun newArray(size: Int) = arrayOfNulls<Normal>(size)
            }
        }
    }

    // This should be used when the activity earned a double-star bonus
    data class DoubleStar(override val starsEarned: Int = 0) : RewardMessageData(starsEarned) {
        override fun describeContents(): Int { return 0 }
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(starsEarned)
        }
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<DoubleStar> {
                override fun createFromParcel(parcel: Parcel) = DoubleStar(parcel.readInt())
                override fun newArray(size: Int) = arrayOfNulls<DoubleStar>(size)
            }
        }
    }

    // This should be used for a perfect score on a quiz; it also carries the number of questions in the quiz
    data class PerfectQuiz(override val starsEarned: Int = 0, val numQuestions: Int = 0) : RewardMessageData(starsEarned) {
        override fun describeContents(): Int { return 0 }
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The write order must match the read order in createFromParcel below, or starsEarned
            // and numQuestions swap.
            parcel.writeInt(starsEarned)
            parcel.writeInt(numQuestions)
        }
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<PerfectQuiz> {
                override fun createFromParcel(parcel: Parcel) = PerfectQuiz(parcel.readInt(), parcel.readInt())
                override fun newArray(size: Int) = arrayOfNulls<PerfectQuiz>(size)
            }
        }
    }

    // This is simply the "null" case, used when no stars were earned.
    data class None(override val starsEarned: Int = 0) : RewardMessageData(starsEarned) {
        override fun describeContents(): Int { return 0 }
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(starsEarned)
        }
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<None> {
                override fun createFromParcel(parcel: Parcel) = None(parcel.readInt())
                override fun newArray(size: Int) = arrayOfNulls<None>(size)
            }
        }
    }

    companion object {
        /**
         * Checks run in priority order: a total of zero or less always yields None, even for a
         * perfect quiz or when the recording earned stars. After that, a perfect quiz wins over a
         * double-star bonus. numQuestions is kept only by PerfectQuiz.
         */
        fun create(activityReward: ActivityReward, uploadRecording: UploadRecording? = null, numQuestions: Int): RewardMessageData {
            return if (activityReward.getTotalStarsEarned() <= 0)
                None()
            else {
                if (activityReward.activityType == ResourceActivity.ActivityType.QUIZ && activityReward.isPerfect)
                    PerfectQuiz(getStarsEarned(activityReward, uploadRecording), numQuestions)
                else {
                    if (activityReward.doubleStarBonus > 0)
                        DoubleStar(getStarsEarned(activityReward, uploadRecording))
                    else
                        Normal(getStarsEarned(activityReward, uploadRecording))
                }
            }
        }

        /**
         * Adds the recording's stars to the activity's, e.g. 3 activity stars plus a recording
         * worth 2 gives 5; a null recording adds 0.
         */
        private fun getStarsEarned(activityReward: ActivityReward, uploadRecording: UploadRecording?) =
            activityReward.getTotalStarsEarned() + (uploadRecording?.starsEarned ?: 0)
    }
}
