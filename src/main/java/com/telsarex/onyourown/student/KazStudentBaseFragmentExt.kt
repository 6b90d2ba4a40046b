/*
 * Fragment extensions that apply a finished activity's reward to beans already held: stars first,
 * then the book's activity state and its saved offline copy, then badges through the KazActivity.
 * The beans are changed in place, and no request is made here.
 */
package com.telsarex.onyourown.student

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.beans.BadgeEarnedBean
import com.telsarex.onyourown._legacy.beans.QuizBean
import com.telsarex.onyourown._legacy.framework.OyoUtils
import com.telsarex.onyourown.core.activity.KazActivity
import com.telsarex.onyourown.core.beans.BookListBookBean
import com.telsarex.onyourown.core.beans.LevelMetaDataBean
import com.telsarex.onyourown.core.beans.StudentBean
import com.telsarex.onyourown.core.offline.OfflineBookManager
import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity

/**
 * What a finished activity's reward changes before the reward page shows: the student's stars,
 * the book's activity (done, perfect, its star potential, a quiz the reward locks), the saved
 * offline copy of the book, and the badges it earned.
 */
fun Fragment.handleActivityRewardResponse(
    activityReward: ActivityReward,
    activityType: ResourceActivity.ActivityType,
    book: BookListBookBean?,
    quiz: QuizBean?,
    student: StudentBean?,
    levelMetaData: LevelMetaDataBean?,
    offlineBookManager: OfflineBookManager?
) {
    // A null student skips only the stars; the book and badge steps still run.
    if (student != null) {
        handleStarsEarned(student, activityReward.getTotalStarsEarned())
    }
    // NONE, which the recording reward uses, has no book activity to mark, and a too-fast read
    // leaves the book untouched.
    if (book != null && activityType != ResourceActivity.ActivityType.NONE && !activityReward.bookReadTooFast()) {
        val activityName = activityType.toActivityString()
        book.setActivityCompletionStatus(activityName, true, activityReward.isPerfect)
        // A negative starPotential keeps the book's earlier value; zero is written.
        if (activityReward.starPotential >= 0) {
            book.setActivityStarPotential(activityName, activityReward.starPotential)
        }
        // The quiz checks run in this order, so if both flags were set the quiz would end inactive
        // and locked. Of the rewards built on the device, only the offline quiz's second failure
        // sets disableQuiz.
        if (activityReward.enableQuiz) {
            book.setActivityActive(ResourceActivity.ActivityType.QUIZ.toActivityString(), true)
            book.setActivityLocked(ResourceActivity.ActivityType.QUIZ.toActivityString(), false)
        }
        if (activityReward.disableQuiz) {
            book.setActivityActive(ResourceActivity.ActivityType.QUIZ.toActivityString(), false)
            book.setActivityLocked(ResourceActivity.ActivityType.QUIZ.toActivityString(), true)
        }
        book.setActivityHasBookmark(activityName, false)
        // Only a copy that is already saved is rewritten, so it carries the state just set.
        if (offlineBookManager != null && offlineBookManager.isBookSaved(book.kidsBookNum)) {
            offlineBookManager.updateSavedBookData(book, null, quiz)
        }
    }
    if (activityReward.badgesEarned.isNotEmpty()) {
        (activity as? KazActivity)?.showBadgesEarned(ArrayList(activityReward.badgesEarned.map { BadgeEarnedBean(it) }))
    }
}

/** Adds stars the student earned and shows the new count in the stars header. */
fun Fragment.handleStarsEarned(student: StudentBean, starsEarned: Int) {
    // Zero or negative amounts change nothing, so stars are never taken away here.
    if (starsEarned <= 0) return
    // For example, 120 available and 900 total, plus 15, become 135 and 915.
    student.availableStars += starsEarned
    student.totalStarsEarned += starsEarned
    activity?.findViewById<TextView>(R.id.starsText)?.let {
        it.text = OyoUtils.commaSep(student.availableStars)
        it.contentDescription = "${student.availableStars} stars available"
    }
}
