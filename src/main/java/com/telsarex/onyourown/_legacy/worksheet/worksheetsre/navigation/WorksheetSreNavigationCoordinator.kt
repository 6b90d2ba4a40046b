/*
 * Turns worksheet Back and Next presses into jumps to a question through
 * WorksheetItemWrapperFragment.javascriptGoToQuestion. It keeps the question indexes as shared
 * state in a process-wide singleton, and every index starts at 0. Callers must set the indexes
 * through the setters before a press, because each press reads them at that moment. Next jumps to
 * the bookmarked question instead of the next one when calibration has not happened and the
 * bookmark lies ahead.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.navigation

import com.telsarex.onyourown._legacy.worksheet.WorksheetItemWrapperFragment

object WorksheetSreNavigationCoordinator {

    private var mCurrentQuestionIndex = 0
    private var mBackQuestionIndex = 0
    private var mNextQuestionIndex = 0
    private var mBookmarkedQuestionIndex = 0
    var mSreWasCalibrated = false
    var mRemovingWorksheetItem = false


    fun setMCurrentQuestionIndex(mCurrentQuestionIndex: Int) {
        WorksheetSreNavigationCoordinator.mCurrentQuestionIndex = mCurrentQuestionIndex
    }

    fun setMBackQuestionIndex(mBackQuestionIndex: Int) {
        WorksheetSreNavigationCoordinator.mBackQuestionIndex = mBackQuestionIndex
    }

    fun setMNextQuestionIndex(mNextQuestionIndex: Int) {
        WorksheetSreNavigationCoordinator.mNextQuestionIndex = mNextQuestionIndex
    }

    fun setMBookmarkedQuestionIndex(mBookmarkedQuestionIndex: Int) {
        WorksheetSreNavigationCoordinator.mBookmarkedQuestionIndex = mBookmarkedQuestionIndex
    }

    /**
     * Example: current 3, bookmark 7, not calibrated gives true, so Next jumps to 7. A bookmark of
     * 3 or less, or a set mSreWasCalibrated, gives false.
     */
    private val shouldGoToSreBookmarkedQuestion
        get() = !mSreWasCalibrated && mBookmarkedQuestionIndex > mCurrentQuestionIndex


    private fun javascriptGoToPreviousQuestion() {
        WorksheetItemWrapperFragment.javascriptGoToQuestion(mBackQuestionIndex)
    }

    private fun javascriptGoToNextQuestion() {
        WorksheetItemWrapperFragment.javascriptGoToQuestion(mNextQuestionIndex)
    }

    private fun javascriptGoToBookmarkedQuestion() {
        WorksheetItemWrapperFragment.javascriptGoToQuestion(mBookmarkedQuestionIndex)
    }




    /**
     * The choice is evaluated on each press, so a change to mSreWasCalibrated or to the indexes
     * between presses changes where Next goes.
     */
    fun sreNextButtonPressed() {
        // Go to bookmarked question:
        if (shouldGoToSreBookmarkedQuestion) {
            javascriptGoToBookmarkedQuestion()

            // Go to next question:
        } else {
            javascriptGoToNextQuestion()
        }
    }


    /**
     * Back never consults the bookmark; it always uses the stored back index.
     */
    fun sreBackButtonPressed() {
        javascriptGoToPreviousQuestion()
    }

}
