/*
 * Builds the view data for the main area of the reward page from an activity reward, an optional
 * recording upload and quiz results. The result is either a robot instruction text or a reward
 * with an image and a message. Both variants carry an optional banner and are Parcelable, so they
 * can travel in bundles. The nested enums convert their cases to and from string keys, and parsing
 * falls back to a default instead of failing.
 */
package com.telsarex.onyourown.domain.student.model.rewardpage

import android.os.Parcelable
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.recording.UploadRecording
import kotlinx.parcelize.Parcelize

/**
 * Each subclass overrides bannerImage with its own property and also passes it to this
 * constructor, so reading bannerImage on the base type returns the subclass's value.
 */
sealed class RewardPageMainViewData(open val bannerImage: BannerImage? = null) : Parcelable {

    companion object {
        fun create(
            activityReward: ActivityReward?,
            uploadRecording: UploadRecording? = null,
            quizResults: QuizResults?
        ) =
            if (activityReward != null) {
                // A non-empty robotInstruction takes priority over every reward field. For
                // example, an instruction of "Try again" gives RobotInstruction, and rewardImage,
                // uploadRecording and quizResults are ignored.
                if (activityReward.robotInstruction.isNotEmpty()) {
                    RobotInstruction(
                        bannerImage = activityReward.bannerImage,
                        text = activityReward.robotInstruction
                    )
                } else {
                    // The message is built from the same reward and the upload, with numQuestions
                    // set to 0 when quizResults is null.
                    Reward(
                        bannerImage = activityReward.bannerImage,
                        rewardImage = activityReward.rewardImage,
                        rewardMessageData = RewardMessageData.create(
                            activityReward = activityReward,
                            uploadRecording = uploadRecording,
                            numQuestions = quizResults?.numQuestions ?: 0
                        )
                    )
                }
            } else {
                // A null activityReward gives a Reward with only defaults: no banner, no image and
                // a Normal message.
                Reward()
            }
    }

    @Parcelize
    data class RobotInstruction(
        override val bannerImage: BannerImage? = null,
        val text: String? = null
    ) : RewardPageMainViewData(bannerImage)

    /**
     * Every field has a default, which is what lets create return Reward() for a missing activity
     * reward.
     */
    @Parcelize
    data class Reward(
        override val bannerImage: BannerImage? = null,
        val rewardImage: RewardImage? = null,
        val rewardMessageData: RewardMessageData = RewardMessageData.Normal()
    ) : RewardPageMainViewData(bannerImage), Parcelable {
        enum class RewardImage {
            Tier11, Tier12, Tier13,
            Tier21, Tier22, Tier23,
            Tier31, Tier32, Tier33,
            Tier41, Tier42, Tier43,
            Tier51, Tier52, Tier53;

            /**
             * Each case maps to its name in lowercase. Because the when is used as an expression,
             * a new constant added without a branch will not compile.
             */
            fun toValue() =
                when (this) {
                    Tier11 -> "tier11"
                    Tier12 -> "tier12"
                    Tier13 -> "tier13"
                    Tier21 -> "tier21"
                    Tier22 -> "tier22"
                    Tier23 -> "tier23"
                    Tier31 -> "tier31"
                    Tier32 -> "tier32"
                    Tier33 -> "tier33"
                    Tier41 -> "tier41"
                    Tier42 -> "tier42"
                    Tier43 -> "tier43"
                    Tier51 -> "tier51"
                    Tier52 -> "tier52"
                    Tier53 -> "tier53"
                }

            /**
             * Matching is exact and case-sensitive. "tier32" gives Tier32, but "TIER32" or "tier32
             * " falls through to Tier11, so toValue followed by fromValue round-trips only exact
             * keys.
             */
            companion object {
                // Unknown values fall back to Tier11
                fun fromValue(value: String) =
                    when (value) {
                        "tier11" -> Tier11
                        "tier12" -> Tier12
                        "tier13" -> Tier13
                        "tier21" -> Tier21
                        "tier22" -> Tier22
                        "tier23" -> Tier23
                        "tier31" -> Tier31
                        "tier32" -> Tier32
                        "tier33" -> Tier33
                        "tier41" -> Tier41
                        "tier42" -> Tier42
                        "tier43" -> Tier43
                        "tier51" -> Tier51
                        "tier52" -> Tier52
                        "tier53" -> Tier53
                        else -> Tier11
                    }
            }
        }
    }

    enum class BannerImage {
        Success1, Success2, Success3,
        Success4, Success5, Success6,
        Fail1, Fail2, Fail3,
        Fail4, Fail5, Fail6;

        /**
         * Only one trailing "-es-MX" is stripped. "rewardFail2-es-MX" gives Fail2, while
         * "rewardfail2" gives Success1 because the case differs.
         */
        companion object {
            // The "-es-MX" variants map to the same banner; unknown values fall back to Success1
            fun fromValue(value: String) =
                when (value.removeSuffix("-es-MX")) {
                    "rewardSuccess1" -> Success1
                    "rewardSuccess2" -> Success2
                    "rewardSuccess3" -> Success3
                    "rewardSuccess4" -> Success4
                    "rewardSuccess5" -> Success5
                    "rewardSuccess6" -> Success6
                    "rewardFail1" -> Fail1
                    "rewardFail2" -> Fail2
                    "rewardFail3" -> Fail3
                    "rewardFail4" -> Fail4
                    "rewardFail5" -> Fail5
                    "rewardFail6" -> Fail6
                    else -> Success1
                }
        }

        /**
         * The suffix is never added back, so parsing "rewardFail3-es-MX" and then calling toValue
         * yields "rewardFail3".
         */
        fun toValue() =
            when (this) {
                Success1 -> "rewardSuccess1"
                Success2 -> "rewardSuccess2"
                Success3 -> "rewardSuccess3"
                Success4 -> "rewardSuccess4"
                Success5 -> "rewardSuccess5"
                Success6 -> "rewardSuccess6"
                Fail1 -> "rewardFail1"
                Fail2 -> "rewardFail2"
                Fail3 -> "rewardFail3"
                Fail4 -> "rewardFail4"
                Fail5 -> "rewardFail5"
                Fail6 -> "rewardFail6"
            }
    }
}
