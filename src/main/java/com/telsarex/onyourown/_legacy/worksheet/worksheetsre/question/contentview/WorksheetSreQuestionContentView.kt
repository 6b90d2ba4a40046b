/*
 * Binds one question's data into the layout inflated in init: initialize sets the background,
 * shows or hides the text, image and audio button, and wires the button's click callback, while
 * setAudioPlaying later switches that button's playing look. Both methods go through the binding
 * made in init.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.contentview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import coil.load
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewbean.questiondata.data.WorksheetSreQuestionData
import com.telsarex.onyourown.databinding.WorksheetSreQuestionContentViewBinding

/**
 * The question of an SRE step: its words or sentence, its image and its audio button. The text,
 * the image and the audio button each show only when the question has them.
 */
class WorksheetSreQuestionContentView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private var mViewBinding: WorksheetSreQuestionContentViewBinding? = null

    init {
        inflate(context, R.layout.worksheet_sre_question_content_view, this)
        // The three-argument inflate attaches the layout to this view, so its root is child 0;
        // binding that child gives typed access to its views.
        mViewBinding = WorksheetSreQuestionContentViewBinding.bind(getChildAt(0))
    }

    fun initialize(data: WorksheetSreQuestionData?, backgroundResource: Int, audioButtonCallback: () -> Unit) {
        val vb = mViewBinding ?: return
        vb.root.setBackgroundResource(backgroundResource)

        // Null data or no display text gives an empty string, which hides the text view.
        val text = data?.getDisplayText() ?: ""
        vb.questionText.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        vb.questionText.text = text
        // Size is changed only when the data names a dimension resource; getDimension returns
        // pixels, hence COMPLEX_UNIT_PX, otherwise the layout's size stays.
        data?.getDisplayTextSizeDimen()?.let {
            vb.questionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(it))
        }
        data?.let { vb.questionText.gravity = it.getDisplayTextGravity() }

        val imageUrl = data?.imageUrl ?: ""
        if (imageUrl.isEmpty()) {
            vb.questionImageContainer.visibility = View.GONE
        } else {
            vb.questionImageContainer.visibility = View.VISIBLE
            // The progress indicator shows while the image loads and is hidden on success or
            // error, so a failed load leaves the container visible with no spinner.
            vb.questionImageProgress.visibility = View.VISIBLE
            vb.questionImage.load(imageUrl) {
                listener(
                    onSuccess = { _, _ -> vb.questionImageProgress.visibility = View.GONE },
                    onError = { _, _ -> vb.questionImageProgress.visibility = View.GONE }
                )
            }
        }

        // Visibility depends on audioUrl alone; the button still gets the callback when hidden.
        vb.questionAudioButtonContainer.visibility = if (data?.audioUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        vb.questionAudioButton.setContentDescription(R.string.sre_question_audio_button_content_description)
        vb.questionAudioButton.initialize(audioButtonCallback)
    }

    /**
     * Does nothing when the binding is null.
     */
    fun setAudioPlaying(isPlaying: Boolean) {
        mViewBinding?.questionAudioButton?.updateIsPlaying(isPlaying)
    }
}
