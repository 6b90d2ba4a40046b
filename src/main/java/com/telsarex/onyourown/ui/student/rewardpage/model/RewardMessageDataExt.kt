/*
 * Turns each kind of reward message data into a formatted string resource, or into null when there
 * is no message.
 */
package com.telsarex.onyourown.ui.student.rewardpage.model

import com.telsarex.onyourown.domain.student.model.rewardpage.RewardMessageData
import com.telsarex.onyourown.ui.common.uistringvalue.UiStringValue
import com.telsarex.onyourownui.student.R

/**
 * The when is exhaustive over the four shown subtypes.
 */
fun RewardMessageData.getRewardMessage(): UiStringValue? =
    when (this) {
        is RewardMessageData.Normal -> {
            UiStringValue.StringResource(
                R.string.activity_done_stars_label,
                *arrayOf(starsEarned.toString())
            )
        }
        is RewardMessageData.DoubleStar -> {
            UiStringValue.StringResource(
                R.string.activity_done_stars_label_double_star,
                *arrayOf(starsEarned.toString())
            )
        }
        is RewardMessageData.PerfectQuiz -> {
            // The format arguments are positional. numQuestions is passed twice, followed by
            // starsEarned, so the placeholders in this string must take the arguments in that
            // order.
            UiStringValue.StringResource(
                R.string.activity_done_stars_label_quiz_perfect,
                *arrayOf(numQuestions.toString(), numQuestions.toString(), starsEarned.toString())
            )
        }
        is RewardMessageData.None -> null
    }
