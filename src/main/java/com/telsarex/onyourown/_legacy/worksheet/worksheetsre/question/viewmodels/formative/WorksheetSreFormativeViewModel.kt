/*
 * Specialises the shared worksheet question model for graded runs, allowing one attempt. The
 * question opens at RECORDED once results have passed or attempts are used up, and otherwise at
 * CONFIGURING. Each question step is mapped onto a recorder button state, and the button toggles
 * recording. Next triggers an answer check and moves to CHECKING_ANSWERS. The check result either
 * triggers the next command or returns to RECORDED, where the button is enabled again.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewmodels.formative

import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewmodels.WorksheetSreViewModel
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.recorderview.WorksheetSreRecorderView
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.WorksheetSreViewBean

class WorksheetSreFormativeViewModel(
    bean: WorksheetSreViewBean?
) : WorksheetSreViewModel(bean) {
    override fun getStartingStep(): WorksheetSreStep {
        // mResultsPassed and outOfAttempts come from the base class, and either one skips
        // configuring.
        if (mResultsPassed || outOfAttempts()) {
            return WorksheetSreStep.RECORDED
        }

        return WorksheetSreStep.CONFIGURING
    }

    override fun getRecorderState(): WorksheetSreRecorderView.RecorderState {
        return when (currentStep) {
            WorksheetSreStep.PENDING_RECORD -> {
                WorksheetSreRecorderView.RecorderState.PENDING
            }
            WorksheetSreStep.RECORDING -> {
                WorksheetSreRecorderView.RecorderState.RECORDING
            }
            // RECORDED shows the enabled IDLE look, which matches recorderButtonPressed starting a
            // new recording from this step.
            WorksheetSreStep.RECORDED -> {
                WorksheetSreRecorderView.RecorderState.IDLE
            }
            // CONFIGURING shows the RECORDED look, which the view draws as a disabled button.
            WorksheetSreStep.CONFIGURING -> {
                WorksheetSreRecorderView.RecorderState.RECORDED
            }
            else -> {
                WorksheetSreRecorderView.RecorderState.IDLE
            }
        }
    }

    /**
     * A press in any step other than WELCOME, RECORDED or RECORDING is ignored.
     */
    override fun recorderButtonPressed() {
        when (currentStep) {
            WorksheetSreStep.WELCOME, WorksheetSreStep.RECORDED -> {
                startRecording()
            }
            WorksheetSreStep.RECORDING -> {
                stopRecording()
            }
            else -> {
            }
        }
    }

    override fun onNextButtonPressed() {
        triggerCheckAnswersCommand()
        setCurrentStep(WorksheetSreStep.CHECKING_ANSWERS)
    }

    override fun getNumberOfAttemptsAllowed(): Int {
        // One attempt here, against two in the practice model.
        return 1
    }

    override fun onCheckAnswersResultsResponse(correct: Boolean) {
        // A wrong answer goes back to RECORDED, so the recorder shows IDLE and a press starts
        // recording again.
        if (correct) {
            triggerNextCommand()
        } else {
            setCurrentStep(WorksheetSreStep.RECORDED)
        }
    }

    override fun getNextButtonText(): Int {
        return R.string.worksheet_sre_assessment_next_button
    }

}
