/*
 * Shows a cancellable instructions dialog whose text is rendered from HTML and whose optional
 * audio plays through an audio button. The host calls setInstructionsData before the dialog is
 * built. Text and audio source are written to the instance state bundle and read back in onCreate,
 * so a recreated dialog shows the same content. onCreateDialog inflates the layout into an
 * AlertDialog and keeps the view and binding, and onCreateView returns that view. initializeView
 * runs from both onCreateDialog and onViewCreated to cap the text area height, fill the text, set
 * up or hide the audio button, and wire OK; dismissing stops the audio.
 */
package com.telsarex.onyourown.student.writing.instructionsdialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.telsarex.lazlibrary.ui.DialogFragmentCatch
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.framework.KazTextUtils
import com.telsarex.onyourown.databinding.WritingSpaceInstructionsDialogFragmentBinding

import net.nightwhistler.htmlspanner.HtmlSpanner

class WritingSpaceInstructionsDialogFragment : DialogFragmentCatch() {
    private var mViewBinding: WritingSpaceInstructionsDialogFragmentBinding? = null
    private var mDialogView: View? = null

    private var mInstructionsText: String? = null
    /**
     * Both fields are read only when the views are initialized, so calling setInstructionsData
     * later does not update a dialog that is already shown.
     */
    private var mInstructionsAudio: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isCancelable = true

        // A non-null bundle restores the values written by onSaveInstanceState.
        if (savedInstanceState != null) {
            mInstructionsText = savedInstanceState.getString(KEY_INSTRUCTION_TEXT)
            mInstructionsAudio = savedInstanceState.getString(KEY_INSTRUCTION_AUDIO)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        super.onCreateDialog(savedInstanceState)
        val dialogBuilder = AlertDialog.Builder(requireActivity(), R.style.OyoThemeDialogMinWidth)
        val inflater = LayoutInflater.from(context)

        val initialView =
            inflater.inflate(R.layout.writing_space_instructions_dialog_fragment, null).apply {
                val binding = WritingSpaceInstructionsDialogFragmentBinding.bind(this)
                mDialogView = this
                mViewBinding = binding
            }

        dialogBuilder.setView(initialView)
        initializeView()

        return dialogBuilder.create().apply {
            @Suppress("DEPRECATION")
            window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuse the view inflated for the dialog
        return mDialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeView()
    }

    override fun onDestroyView() {
        if (retainInstance) {
            dialog?.setDismissMessage(null)
        }
        mDialogView = null

        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Stops playback so the audio does not continue after the dialog closes.
        mViewBinding?.instructionsTextAudioButton?.stopAudio()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(KEY_INSTRUCTION_TEXT, mInstructionsText)
        outState.putString(KEY_INSTRUCTION_AUDIO, mInstructionsAudio)
    }

    fun setInstructionsData(text: String?, audio: String?) {
        mInstructionsText = text
        mInstructionsAudio = audio
    }

    private fun initializeView() {
        initOkButton()
        initInstructionsViews()
    }

    private fun initInstructionsViews() {
        initInstructionsContainerSize()
        initInstructionsText()
        initAudioButton()
    }

    private fun initOkButton() {
        mViewBinding?.okButton?.setOnClickListener {
            dismiss()
        }
    }

    private fun initInstructionsContainerSize() {
        val screenHeight = resources.displayMetrics.heightPixels
        val instructionButtonsHeight =
            resources.getDimension(R.dimen.writing_instruction_dialog_buttons_container_height)
        val mascotHeight = resources.getDimension(R.dimen.writing_instruction_dialog_mascot_height)
        // All values are raw pixels. For example, a 1920 px screen with a 200 px button row and a
        // 300 px mascot gives 1920 - 200 - 300 - 24 = 1396.
        val dialogHeight = screenHeight - instructionButtonsHeight - mascotHeight - 24

        mViewBinding?.instructionsTextContainer?.run {
            val params: ConstraintLayout.LayoutParams =
                layoutParams as? ConstraintLayout.LayoutParams ?: return@run
            // This cap only applies when the container's height comes from its constraints; the
            // float is truncated, so 1396.7 becomes 1396.
            params.matchConstraintMaxHeight = dialogHeight.toInt()
            layoutParams = params
        }
    }

    private fun initInstructionsText() {
        // With no text set, the layout's own text stays in place.
        val text = mInstructionsText ?: return
        mViewBinding?.instructionsText?.run {
            // HtmlSpanner turns the HTML markup into styled spans, which are kept as a spannable
            // buffer.
            val spannedText: Spanned = HtmlSpanner().fromHtml(text)
            setText(spannedText, TextView.BufferType.SPANNABLE)
        }
    }

    private fun initAudioButton() {
        val audioSource = mInstructionsAudio
        // GONE hides the button and frees its space; otherwise the button is shown and loaded with
        // the source.
        if (KazTextUtils.isEmpty(audioSource)) {
            mViewBinding?.instructionsTextAudioButton?.run {
                visibility = View.GONE
            }
        } else {
            mViewBinding?.instructionsTextAudioButton?.run {
                visibility = View.VISIBLE
                initialize(audioSource)
            }
        }
    }

    companion object {
        /**
         * Bundle keys for the two saved fields.
         */
        private const val KEY_INSTRUCTION_TEXT = "mInstructionsText"
        private const val KEY_INSTRUCTION_AUDIO = "mInstructionsAudio"

        @JvmStatic
        fun newInstance() = WritingSpaceInstructionsDialogFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }
}
