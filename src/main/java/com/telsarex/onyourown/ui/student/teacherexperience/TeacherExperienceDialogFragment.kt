/*
 * Shows a message taken from its arguments, with one confirming button. Pressing the button marks
 * the view model acknowledged and dismisses the dialog. Because the view model survives a
 * configuration change, onResume dismisses a restored copy of an acknowledged dialog instead of
 * showing it again. newInstance is how the message gets stored under ARG_MESSAGE.
 */
package com.telsarex.onyourown.ui.student.teacherexperience

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.telsarex.onyourown.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * Tells the teacher about the experience the class is set to (the "message" argument), once.
 */
@AndroidEntryPoint(DialogFragment::class)
class TeacherExperienceDialogFragment : Hilt_TeacherExperienceDialogFragment() {

    /**
     * Scoped to this fragment, so the flag survives rotation but starts false in a new instance.
     */
    private val viewModel: TeacherExperienceViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                Column(modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // If the arguments or the key are missing, the dialog shows an empty text.
                    Text(text = arguments?.getString(ARG_MESSAGE) ?: "")
                    // Uses dismissAllowingStateLoss, so a dismissal after the instance state has
                    // been saved does not throw.
                    Button(onClick = {
                        viewModel.acknowledged = true
                        dismissAllowingStateLoss()
                    }) {
                        Text(text = stringResource(R.string.password_dialog_positive))
                    }
                }
            }
        }

    override fun onResume() {
        super.onResume()
        // Covers a dialog recreated after the flag was set but before the dismissal completed.
        if (viewModel.acknowledged) {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        const val TAG = "teacherExperience"
        private const val ARG_MESSAGE = "message"

        @JvmStatic
        fun newInstance(message: String) = TeacherExperienceDialogFragment().apply {
            arguments = bundleOf(ARG_MESSAGE to message)
        }
    }
}
