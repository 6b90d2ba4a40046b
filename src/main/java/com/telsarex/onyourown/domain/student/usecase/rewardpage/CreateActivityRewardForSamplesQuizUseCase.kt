/*
 * Builds a guest's quiz reward from device-scored QuizResults through localActivityReward. Pass,
 * perfect and the question and correct-answer counts are copied straight across, and no stars or
 * quiz lock are set.
 */
package com.telsarex.onyourown.domain.student.usecase.rewardpage

import com.telsarex.onyourown.domain.student.model.activitycompletion.ActivityReward
import com.telsarex.onyourown.domain.student.model.booklist.ResourceActivity
import com.telsarex.onyourown.domain.student.model.rewardpage.QuizResults

/** The reward of a sample quiz taken by a guest: scored on the device, no stars. */
class CreateActivityRewardForSamplesQuizUseCase {
    /**
     * Any result that is not perfect shows incorrectRobotInstruction, even a pass; a perfect one
     * leaves the instruction empty.
     */
    fun execute(quizResults: QuizResults, incorrectRobotInstruction: String): ActivityReward = localActivityReward(
        activityType = ResourceActivity.ActivityType.QUIZ,
        robotInstruction = if (quizResults.isPerfect()) "" else incorrectRobotInstruction,
        isPassed = quizResults.isPassed(),
        isPerfect = quizResults.isPerfect(),
        numberOfQuestions = quizResults.numQuestions,
        numberOfCorrectAnswers = quizResults.numAnswersCorrect
    )
}
