/*
 * Shows calibration help in an AlertDialog styled from a calibration view model, with close, retry
 * and app-settings buttons. onCreateDialog inflates and binds the layout and applies styling.
 * onCreateView then returns that same view and registers a show listener that caps the scroll
 * view's height once the sections are measured. The view model may be set before or after
 * attachment: setViewModel restyles when a context exists, and onCreateDialog styles anyway.
 * initializeView skips view-model styling while the model is null and skips every step while the
 * binding is null.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.help

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.telsarex.lazlibrary.ui.DialogFragmentCatch
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.calibration.viewmodels.WorksheetSreCalibrationViewModel
import com.telsarex.onyourown.databinding.WorksheetSreCalibrationHelpDialogFragmentBinding

class WorksheetSreCalibrationHelpDialogFragment : DialogFragmentCatch() {
    // View reference - use ONLY if we *totally* have to
    private var mDialogView: View? = null
    private var mViewBinding: WorksheetSreCalibrationHelpDialogFragmentBinding? = null

    private var mWorksheetSreViewModel: WorksheetSreCalibrationViewModel? = null

    fun setViewModel(viewModel: WorksheetSreCalibrationViewModel) {
        mWorksheetSreViewModel = viewModel

        // Only apply the view model to the views once the fragment is attached
        if (context != null) {
            initializeView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val builder = AlertDialog.Builder(requireActivity(), R.style.OyoThemeDialogMinWidth)

        // The view is inflated with no parent because the AlertDialog hosts it, which is why the
        // lint check is suppressed. The binding is kept so later steps can find views without
        // lookups.
        mDialogView = LayoutInflater
            .from(context)
            .inflate(R.layout.worksheet_sre_calibration_help_dialog_fragment, null)
            .apply {
                mViewBinding = WorksheetSreCalibrationHelpDialogFragmentBinding.bind(this)
            }
        builder.setView(mDialogView)
        // This runs after binding so that styling and listeners reach real views, whatever order
        // setViewModel was called in.
        initializeView()
        return builder.create().apply {
            // The keyboard is forced visible and the window is never resized for it.
            window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Size the scroll view once the dialog is shown and its sections have been measured
        dialog?.setOnShowListener {
            setScrollViewMaxHeight()
        }
        return mDialogView
    }

    override fun onDestroyView() {
        // For a retained fragment, clearing the dismiss message stops the view teardown from
        // sending a dismiss.
        if (retainInstance) {
            dialog?.setDismissMessage(null)
        }
        mDialogView = null
        super.onDestroyView()
    }

    /*
      Page UX and initialization.
     */
    private fun initializeView() {
        initializeForInterface()
        initializeButtons()
    }

    private fun setScrollViewMaxHeight() {
        val dialogHeight = mViewBinding?.dialogRoot?.height
        val headerHeight = mViewBinding?.headerSection?.height
        val footerHeight = mViewBinding?.footerSection?.height

        // This padding is applied at both top and bottom, and the border on both edges, hence the
        // doubling below.
        val rootVerticalPadding = resources.getDimensionPixelSize(R.dimen.worksheet_sre_help_dialog_root_padding)
        val borderWidth = resources.getDimensionPixelSize(R.dimen.worksheet_sre_help_dialog_border_width)

        // If any section has not been measured, the scroll view keeps its current constraints.
        if (dialogHeight != null && headerHeight != null && footerHeight != null) {
            val totalVerticalPadding = rootVerticalPadding * 2
            val totalVerticalBorder = borderWidth * 2
            // For example, with a dialog of 1000 px, header 120, footer 160, padding 24 and border
            // 2: 120 + 160 + 48 + 4 = 332, so the scroll view is capped at 668.
            val totalSectionHeightWithPadding = headerHeight + footerHeight + totalVerticalPadding + totalVerticalBorder

            (mViewBinding?.scrollView?.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                params.matchConstraintMaxHeight = dialogHeight - totalSectionHeightWithPadding
                // Reassigning the params requests a new layout so the cap takes effect.
                mViewBinding?.scrollView?.layoutParams = params
            }
        }
    }

    private fun initializeForInterface() {
        mWorksheetSreViewModel?.let { viewModel ->
            mViewBinding?.dialogBackground?.setBackgroundResource(viewModel.helpDialogBackgroundResource)
            mViewBinding?.headerSection?.setBackgroundResource(viewModel.helpDialogHeaderBackgroundResource)
            mViewBinding?.mascotText?.setBackgroundResource(viewModel.helpDialogMascotTextBackgroundResource)

            // Buttons
            mViewBinding?.retryButton?.setBackgroundResource(viewModel.helpDialogButtonBackgroundResource)
            val buttonPaddingPx = resources.getDimensionPixelSize(R.dimen.worksheet_sre_navigation_button_padding)
            mViewBinding?.retryButton?.setPadding(buttonPaddingPx, 0, buttonPaddingPx, 0)
            mViewBinding?.settingsButton?.setBackgroundResource(viewModel.helpDialogButtonBackgroundResource)
            mViewBinding?.settingsButton?.setPadding(buttonPaddingPx, 0, buttonPaddingPx, 0)

            // Text Colors
            context?.let { context ->
                val titleTextColor: Int = ContextCompat.getColor(
                    context,
                    viewModel.helpDialogInfoTextTitleColorResourceId
                )
                mViewBinding?.info1TitleText?.setTextColor(titleTextColor)
                mViewBinding?.info2TitleText?.setTextColor(titleTextColor)
                mViewBinding?.info3TitleText?.setTextColor(titleTextColor)
            }
        }
    }

    private fun initializeButtons() {
        mViewBinding?.closeButton?.setOnClickListener {
            dismiss()
        }
        mViewBinding?.retryButton?.setOnClickListener {
            // Logic for retrying calibration
            mWorksheetSreViewModel?.onRetryCalibrationClicked()
            dismiss()
        }
        mViewBinding?.settingsButton?.setOnClickListener {
            // Open the system settings page for this app
            context?.let { context ->
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", context.packageName, null)
                    addCategory(Intent.CATEGORY_DEFAULT)
                    // The app's details page opens in its own task and is kept out of history and
                    // recents.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                }
                startActivity(intent)
            }
        }
    }

    companion object {

        // Factory method. This allows calls like WorksheetSreCalibrationHelpDialogFragment.newInstance()
        fun newInstance(): WorksheetSreCalibrationHelpDialogFragment {
            // No arguments are passed; the view model must be supplied through setViewModel.
            val args = Bundle()
            val fragment = WorksheetSreCalibrationHelpDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
