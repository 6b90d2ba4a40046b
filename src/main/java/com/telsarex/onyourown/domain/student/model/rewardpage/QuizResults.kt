/*
 * Holds a quiz's score as a parcelable value, with optional per-question answer, lock and response
 * data. The pass and perfect checks use only the two counts.
 */
package com.telsarex.onyourown.domain.student.model.rewardpage

import android.os.Parcelable
import android.util.SparseArray
import android.util.SparseIntArray
import kotlinx.parcelize.Parcelize

@Parcelize
data class QuizResults(val numQuestions: Int, val numAnswersCorrect: Int,
                       val answers: SparseIntArray? = null,
                       val answerNeedsToChange: HashSet<Int>? = null,
                       val answersLocked: HashSet<Int>? = null,
                       val constructedResponseTexts: SparseArray<String>? = null) : Parcelable {

    companion object {
        const val QUIZ_FAIL_PERCENTAGE:Float = 0.8F // minimum fraction of correct answers needed to pass
    }

    /**
     * The threshold is a Float product. With 10 questions, 8 correct passes (8 >= 8.0) and 7
     * fails.
     */
    fun isPassed() = numAnswersCorrect >= (numQuestions * QUIZ_FAIL_PERCENTAGE)

    fun isPerfect() = numAnswersCorrect == numQuestions

    /**
     * True only when all four optional collections are non-null.
     */
    fun containsQuizInstructionInfo() = answers != null && answerNeedsToChange != null && answersLocked != null
            && constructedResponseTexts != null
}
