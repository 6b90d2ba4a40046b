/*
 * Gathers everything the reward page shows into one parcelable object, built from an
 * `ActivityReward`, an optional book item, an optional recording and optional quiz results.
 * `create` splits the reward into favoriting, banner, main view, activity list, button forwarding,
 * audio and badge sections. The book and recording only add detail to some of these sections.
 */
package com.telsarex.onyourown.domain.student.model.rewardpage

import android.os.Parcelable
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.badges.BadgeEarned
import com.telsarex.onyourown.domain.student.model.booklist.BookListResourceItem
import com.telsarex.onyourown.domain.student.model.recording.UploadRecording
import kotlinx.parcelize.Parcelize

@Parcelize
data class RewardPageData (
        val title: String,
        val favoritingData: RewardFavoritingData,
        val bannerMessageData: RewardBannerMessageData,
        val mainViewData: RewardPageMainViewData,
        val activityViewData: RewardPageActivityViewData,
        val quizResults: QuizResults? = null,
        val actionButtonForwardingData: ActionButtonForwardingData,
        val audioData: RewardAudioData,
        val badgesEarned: MutableList<BadgeEarned> = mutableListOf()
) : Parcelable {
    companion object {
        /**
         * The recording and quiz results default to null. The recording is passed only to the main
         * view, while the quiz results go to the main view and are also stored on the page.
         */
        fun create(
                activityReward: ActivityReward,
                bookListResourceItem: BookListResourceItem?,
                uploadRecording: UploadRecording? = null,
                quizResults: QuizResults? = null
                ): RewardPageData {
            return RewardPageData(
                title = bookListResourceItem?.title ?: "",
                favoritingData = RewardFavoritingData(
                    kidsBookNum = bookListResourceItem?.kidsBookNum ?: "",
                    isFavoriteRelevant = activityReward.isFavoriteRelevant,
                    isFavorited = bookListResourceItem?.isFavorited ?: false
                ),
                bannerMessageData = RewardBannerMessageData(activityReward.topBannerMessage),
                mainViewData = RewardPageMainViewData.create(
                    activityReward,
                    uploadRecording,
                    quizResults,
                ),
                activityViewData = RewardPageActivityViewData.create(activityReward, bookListResourceItem),
                actionButtonForwardingData = ActionButtonForwardingData.create(activityReward),
                audioData = RewardAudioData(activityReward.audio),
                quizResults = quizResults,
                badgesEarned = activityReward.badgesEarned.toMutableList()
            )
        }
    }
}
