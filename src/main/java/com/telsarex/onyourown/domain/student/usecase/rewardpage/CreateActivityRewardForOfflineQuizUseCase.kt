package com.telsarex.onyourown.domain.student.usecase.rewardpage

import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.rewardpage.QuizResults

/**
 * The reward of a quiz taken offline, scored on the device: a pass, a first failure, or a second
 * failure in a row, which locks the quiz until the book is read again.
 */
class CreateActivityRewardForOfflineQuizUseCase {
    fun execute(
        quizResults: QuizResults,
        failedQuizCount: Int,
        passRobotInstruction: String,
        failRobotInstruction: String,
        secondFailRobotInstruction: String,
        failActionMessage: String,
        secondFailActionMessage: String
    ): ActivityReward {
        val passed = quizResults.isPassed()
        return localActivityReward(
            activityType = ResourceActivity.ActivityType.QUIZ,
            robotInstruction = when {
                passed -> passRobotInstruction
                failedQuizCount >= 2 -> secondFailRobotInstruction
                else -> failRobotInstruction
            },
            actionMessage = when {
                passed -> ""
                failedQuizCount >= 2 -> secondFailActionMessage
                else -> failActionMessage
            },
            isPassed = passed,
            isPerfect = quizResults.isPerfect(),
            numberOfQuestions = quizResults.numQuestions,
            numberOfCorrectAnswers = quizResults.numAnswersCorrect,
            disableQuiz = !passed && failedQuizCount >= 2
        )
    }
}
