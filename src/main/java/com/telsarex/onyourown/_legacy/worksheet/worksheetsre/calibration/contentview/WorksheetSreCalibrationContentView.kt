/*
 * Shows one calibration step inside a ConstraintLayout that inflates its own layout. The step's
 * instruction text, a character or a recording image, an optional instruction-audio button and a
 * help button all come from that layout. Call initialize once to store the audio callback, wire
 * the help button, apply the step and pick the backgrounds. After that,
 * updateWithCalibrationStepData can swap in later steps. setAudioPlaying and
 * updateHelpButtonVisibility adjust state from outside. The paddings are read from resources once,
 * at construction.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.contentview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.viewbean.calibrationstepdata.WorksheetSreCalibrationStep
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.viewbean.calibrationstepdata.WorksheetSreCalibrationStepBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.studentinterface.WorksheetSreStudentInterface
import com.telsarex.onyourown.databinding.WorksheetSreCalibrationContentViewBinding

class WorksheetSreCalibrationContentView(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attributeSet,
    defStyleAttr
) {

    // Constructor used when the view is inflated from XML
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    private var mViewBinding: WorksheetSreCalibrationContentViewBinding? = null

    /**
     * Read at click time by the handler that each update installs, so a later initialize call
     * redirects existing clicks.
     */
    private var onAudioButtonClickCallback: ((bean: WorksheetSreCalibrationStepBean) -> Unit)? =
        null

    /**
     * Pixel values truncated by toInt. The left padding is chosen per step by whether the step has
     * audio.
     */
    private var textPaddingLeftAudio = 0
    private var textPaddingLeftNoAudio = 0
    private var textPaddingRight = 0

    init {
        inflate(context, R.layout.worksheet_sre_calibration_content_view, this)
        mViewBinding = WorksheetSreCalibrationContentViewBinding.bind(rootView)

        initTextPaddings()
    }

    private fun initTextPaddings() {
        textPaddingLeftAudio = this.context.resources.getDimension(
            R.dimen.sre_calibration_instruction_text_padding_start_with_audio
        ).toInt()
        textPaddingLeftNoAudio = this.context.resources.getDimension(
            R.dimen.sre_calibration_instruction_text_padding_start_without_audio
        ).toInt()
        textPaddingRight = this.context.resources.getDimension(
            R.dimen.sre_calibration_instruction_text_padding_end
        ).toInt()
    }

    /**
     * A null bean leaves the text and visibility untouched. A null or non-INTERMEDIATE interface
     * gets the default backgrounds.
     */
    fun initialize(
        bean: WorksheetSreCalibrationStepBean?,
        wssi: WorksheetSreStudentInterface?,
        audioButtonCallback: (bean: WorksheetSreCalibrationStepBean) -> Unit,
        helpButtonCallback: () -> Unit
    ) {
        onAudioButtonClickCallback = audioButtonCallback

        mViewBinding?.helpButton.apply {
            this?.setOnClickListener {
                helpButtonCallback.invoke()
            }
        }

        updateWithCalibrationStepData(bean)

        mViewBinding?.instructionAudioButton?.setContentDescription(
            R.string.sre_calibration_instruction_audio_button_content_description
        )

        mViewBinding?.root?.setBackgroundResource(getQuestionContentBackgroundResource(wssi))

        mViewBinding?.helpButton?.setBackgroundResource(getHelpButtonBackgroundResource(wssi))

        val padding =
            resources.getDimensionPixelSize(R.dimen.worksheet_sre_navigation_button_padding)

        // Set after the background because applying a background drawable that has its own padding
        // replaces the view's padding.
        mViewBinding?.helpButton?.setPadding(padding, 0, padding, 0)
    }

    fun updateWithCalibrationStepData(bean: WorksheetSreCalibrationStepBean?) {

        val vb = mViewBinding

        // A null bean makes this method do nothing.
        bean?.let {
            // A RECORDING step shows the recording image and hides the character. Every other step
            // type does the reverse.
            if (it.stepType == WorksheetSreCalibrationStep.RECORDING) {
                vb?.characterViewContainer?.visibility = View.GONE
                vb?.recordingImageContainer?.visibility = View.VISIBLE
            } else {
                vb?.characterViewContainer?.visibility = View.VISIBLE
                vb?.recordingImageContainer?.visibility = View.GONE
            }

            vb?.instructionText?.text = it.text
            vb?.instructionText?.gravity = it.displayTextGravity
            // The size is a dimension resource id resolved to pixels and applied as
            // COMPLEX_UNIT_PX, so it is not scaled a second time as sp. Both text views get the
            // same size.
            val textSizeDimen = it.displayTextSizeDimen
            val textSize = context.resources.getDimension(textSizeDimen)
            vb?.instructionText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            vb?.recordingImageTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

            // Top and bottom padding are always reset to 0 here.
            if (it.hasAudio()) {
                vb?.instructionAudioButton?.visibility = View.VISIBLE
                vb?.instructionText?.setPadding(textPaddingLeftAudio, 0, textPaddingRight, 0)
            } else {
                vb?.instructionAudioButton?.visibility = View.GONE
                vb?.instructionText?.setPadding(textPaddingLeftNoAudio, 0, textPaddingRight, 0)
            }
            // The click handler is reinstalled on every update.
            vb?.instructionAudioButton?.initialize {
                onAudioButtonClickCallback?.invoke(it)
            }

            // The recording text mirrors the instruction text and gravity, so either visible
            // container shows the same words.
            vb?.recordingImageTextView?.text = it.text
            vb?.recordingImageTextView?.gravity = it.displayTextGravity
        }
    }

    fun setAudioPlaying(isPlaying: Boolean) {
        mViewBinding?.instructionAudioButton?.updateIsPlaying(isPlaying)
    }

    /**
     * Only INTERMEDIATE selects the intermediate drawable.
     */
    private fun getQuestionContentBackgroundResource(wssi: WorksheetSreStudentInterface?): Int {
        return if (wssi == WorksheetSreStudentInterface.INTERMEDIATE) {
            R.drawable.sre_content_view_intermediate_background
        } else {
            R.drawable.sre_content_view_background
        }
    }

    private fun getHelpButtonBackgroundResource(wssi: WorksheetSreStudentInterface?): Int {
        return if (wssi == WorksheetSreStudentInterface.INTERMEDIATE) {
            R.drawable.worksheet_sre_intermediate_button
        } else {
            R.drawable.worksheet_sre_button
        }
    }

    /**
     * Expects a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    fun updateHelpButtonVisibility(visibility: Int) {
        mViewBinding?.helpButton?.visibility = visibility
    }
}
