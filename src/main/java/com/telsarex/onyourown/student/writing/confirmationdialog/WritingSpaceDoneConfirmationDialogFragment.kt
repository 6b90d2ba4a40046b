/*
 * Shows a cancellable confirmation dialog with cancel, confirm and audio buttons, built as an
 * AlertDialog around a layout the fragment inflates itself. onCreateDialog inflates the layout,
 * keeps the view and its binding in fields, and wires the buttons. onCreateView then hands that
 * same view back, so onViewCreated wires the buttons again on the fragment's view. The host passes
 * its action through setConfirmCallback; the confirm button runs it before dismissing, while
 * cancel only dismisses.
 */
package com.telsarex.onyourown.student.writing.confirmationdialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import com.telsarex.lazlibrary.ui.DialogFragmentCatch
import com.telsarex.onyourown.R
import com.telsarex.onyourown.databinding.WritingSpaceDoneConfirmationDialogFragmentBinding
import com.telsarex.onyourownui.student.R.raw

class WritingSpaceDoneConfirmationDialogFragment : DialogFragmentCatch() {
    private var mViewBinding: WritingSpaceDoneConfirmationDialogFragmentBinding? = null
    private var mDialogView: View? = null
    /**
     * Held only in memory and never saved to a bundle; when it is null, the confirm button just
     * dismisses the dialog.
     */
    private var mConfirmCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isCancelable = true
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        super.onCreateDialog(savedInstanceState)
        val dialogBuilder = AlertDialog.Builder(requireActivity(), R.style.OyoThemeDialogMinWidth)
        val inflater = LayoutInflater.from(context)

        val initialView =
            inflater.inflate(R.layout.writing_space_done_confirmation_dialog_fragment, null)
                .apply {
                    val binding =
                        WritingSpaceDoneConfirmationDialogFragmentBinding.bind(this)
                    mDialogView = this
                    mViewBinding = binding
                }

        dialogBuilder.setView(initialView)
        // Wires the buttons while the binding is fresh; each call replaces the click listeners, so
        // the second call from onViewCreated sets the same ones again.
        initializeView()

        return dialogBuilder.create().apply {
            // Asks for the keyboard to be shown when the dialog window opens, and keeps the window
            // from resizing or panning for it.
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
        savedInstanceState: Bundle?,
    ): View? {
        // Reuse the view inflated for the dialog
        return mDialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeView()
    }

    override fun onDestroyView() {
        // For a retained instance, the dialog's dismiss message is cleared before the view
        // reference is dropped.
        if (retainInstance) {
            dialog?.setDismissMessage(null)
        }
        mDialogView = null

        super.onDestroyView()
    }

    fun setConfirmCallback(confirmCallback: () -> Unit) {
        mConfirmCallback = confirmCallback
    }

    private fun initializeView() {
        initCancelButton()
        initConfirmButton()
        initAudioButton()
    }

    private fun initCancelButton() {
        mViewBinding?.cancelButton?.setOnClickListener {
            dismiss()
        }
    }

    private fun initConfirmButton() {
        mViewBinding?.confirmButton?.setOnClickListener {
            // The callback runs before dismiss, so the dialog is still showing while it executes.
            mConfirmCallback?.invoke()
            dismiss()
        }
    }

    private fun initAudioButton() {
        mViewBinding?.doneConfirmTextAudioButton?.initialize(
            audioResource = raw.raz_robo_end_fail_nostars_01
        )
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            WritingSpaceDoneConfirmationDialogFragment().apply {
                // The arguments bundle is empty; the confirm action has to be set on the returned
                // instance.
                arguments = Bundle().apply {

                }
            }
    }
}
