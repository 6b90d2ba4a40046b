/*
 * Shows a sign-in message in a Compose dialog. newInstance packs the message and an optional audio
 * URL into the fragment arguments, and LoginPopupMessageViewModel reads them back from its
 * SavedStateHandle. The screen then redraws from the view model's state flow: the close button
 * dismisses the dialog, and the audio button appears only when a URL is present, switching its
 * label as audioPlaying changes.
 */
package com.telsarex.onyourown.ui.student.login.popupmessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.telsarex.onyourown.ui.student.login.popupmessage.components.LoginPopupMessageCloseButton
import com.telsarex.onyourownui.student.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt_LoginPopupMessageDialogFragment, extended below, injects this dialog and supplies the Hilt
 * factory that by viewModels() relies on.
 */
@AndroidEntryPoint(DialogFragment::class)
class LoginPopupMessageDialogFragment : Hilt_LoginPopupMessageDialogFragment() {

    private val viewModel: LoginPopupMessageViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // dismissAllowingStateLoss still closes the dialog after the host has saved its state,
            // where a plain dismiss would throw.
            setContent { LoginPopupMessageScreen(viewModel, onClose = { dismissAllowingStateLoss() }) }
        }

    companion object {
        const val TAG = "loginPopupMessage"

        @JvmStatic
        fun newInstance(message: String, audioUrl: String?) = LoginPopupMessageDialogFragment().apply {
            // These keys match the view model's constants, so its SavedStateHandle sees both
            // values; a null audioUrl leaves the audio button hidden.
            arguments = bundleOf(LoginPopupMessageViewModel.ARG_MESSAGE to message, LoginPopupMessageViewModel.ARG_AUDIO_URL to audioUrl)
        }
    }
}

@Composable
private fun LoginPopupMessageScreen(viewModel: LoginPopupMessageViewModel, onClose: () -> Unit) {
    // Recomposes whenever the view model replaces its state.
    val state by viewModel.state.collectAsState()
    // Alignment.End places the close button at the column's right edge, above the message row.
    Column(
        modifier = Modifier.background(colorResource(R.color.login_popup_main_background)).padding(16.dp),
        horizontalAlignment = Alignment.End
    ) {
        LoginPopupMessageCloseButton(modifier = Modifier.size(48.dp), onClick = onClose)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // No audio button appears when the view model holds no URL, whether the argument was
            // missing or empty.
            if (state.audioUrl != null) {
                Button(onClick = viewModel::onAudioClicked) {
                    // The label follows audioPlaying: the pause text while playing, the play text
                    // otherwise.
                    Text(
                        text = stringResource(
                            if (state.audioPlaying) R.string.login_pause_audio_button_description else R.string.login_play_audio_button_description
                        )
                    )
                }
            }
            Text(text = state.message, modifier = Modifier.padding(8.dp))
        }
    }
}
