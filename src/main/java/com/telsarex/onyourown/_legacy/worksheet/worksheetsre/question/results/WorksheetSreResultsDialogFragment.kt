/*
 * Shows a results dialog that reads everything from a WorksheetSreViewModel handed in through
 * newInstance or setViewModel before the dialog is created. onCreate closes it when no view model
 * was set and makes it non-cancelable; onCreateView fills the message, mascot, audio button and
 * next button from the view model; onDestroyView drops the binding. The next button closes the
 * dialog and then hands control back to the view model.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.results

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telsarex.lazlibrary.ui.DialogFragmentCatch
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewmodels.WorksheetSreViewModel
import com.telsarex.onyourown.databinding.WorksheetSreResultsDialogFragmentBinding

/**
 * The result of a checked recording: the success or failure message with its audio and the
 * mascot. Its button continues (passed or out of attempts) or lets the student try again.
 */
class WorksheetSreResultsDialogFragment : DialogFragmentCatch() {

    private var mViewModel: WorksheetSreViewModel? = null
    private var mViewBinding: WorksheetSreResultsDialogFragmentBinding? = null

    fun setViewModel(viewModel: WorksheetSreViewModel) {
        mViewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is handed over in code: a recreated dialog has none and closes.
        if (mViewModel == null) dismissAllowingStateLoss()
        // Back presses and outside taps don't close it, so the next button is the user's way out.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.worksheet_sre_results_dialog_fragment, container, false)
        val vb = WorksheetSreResultsDialogFragmentBinding.bind(view)
        mViewBinding = vb
        mViewModel?.let { viewModel ->
            vb.dialogBackground.setBackgroundResource(viewModel.dialogBackgroundResource)
            vb.message.text = viewModel.getResultsMessageText() ?: ""
            vb.instructionsContainer.contentDescription = getString(R.string.sre_results_instructions_content_description)
            // A resource id of 0 means no mascot, so the layout's image is left as it is.
            if (viewModel.mascotImageNameResId != 0) vb.mascotImage.setImageResource(viewModel.mascotImageNameResId)
            // Hidden only when the audio url is null; an empty string still shows the button.
            vb.messageAudioButton.visibility = if (viewModel.getResultsMessageAudioUrl() == null) View.GONE else View.VISIBLE
            vb.messageAudioButton.setContentDescription(R.string.sre_message_banner_audio_button_content_description)
            vb.messageAudioButton.initialize { viewModel.onMessageAudioClicked() }
            // Observed with the view's lifecycle so updates stop when the view is gone; nothing is
            // observed when the results player view model is null.
            viewModel.mResultsMediaPlayerViewModel?.isPlaying?.observe(viewLifecycleOwner) { vb.messageAudioButton.updateIsPlaying(it) }
            // For example, a failed check with attempts left gives the retry label; a pass or no
            // attempts left gives the continue label.
            val continues = viewModel.mResultsPassed || viewModel.outOfAttempts()
            vb.nextButton.setText(if (continues) R.string.sre_results_dialog_next_button_continue else R.string.sre_results_dialog_next_button_retry)
            vb.nextButton.setBackgroundResource(viewModel.buttonBackgroundResource)
            vb.nextButton.setOnClickListener {
                // The dialog is closed before the view model moves on to the next step.
                dismissAllowingStateLoss()
                viewModel.onNextButtonPressed()
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views so the fragment holds none after its view is destroyed.
        mViewBinding = null
    }

    companion object {
        const val TAG = "WorksheetSreResultsDialogFragment"

        fun newInstance(viewModel: WorksheetSreViewModel): WorksheetSreResultsDialogFragment =
            WorksheetSreResultsDialogFragment().apply { setViewModel(viewModel) }
    }
}
