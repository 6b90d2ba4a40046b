/*
 * Wraps the name of a reward's audio clip as a parcelable value. An empty name means no audio
 * should play.
 */
package com.telsarex.onyourown.domain.student.model.rewardpage

import android.os.Parcelable
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import kotlinx.parcelize.Parcelize

@Parcelize
data class RewardAudioData(val audioName: String):Parcelable {
    companion object {
        /**
         * Copies only the reward's audio field.
         */
        fun create(activityReward: ActivityReward) = RewardAudioData(activityReward.audio)
    }

    fun shouldPlayAudio() = audioName.isNotEmpty()
}
