/*
 * Shows an AlertMessage in a frameless, translucent dialog built with Compose. newInstance puts
 * the message into the fragment's arguments. Screen taps become intents to AlertMessageViewModel,
 * its state drives AlertMessageScreen, and its Dismiss effect closes the dialog.
 */
package com.telsarex.onyourown.ui.student.alertmessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.telsarex.onyourown.domain.student.model.explorezone.AlertMessage
import com.telsarex.onyourown.ui.common.mvi.collectAsState
import com.telsarex.onyourown.ui.common.mvi.collectEffect
import com.telsarex.onyourown.ui.common.theme.lazComposeView
import com.telsarex.onyourown.ui.student.alertmessage.components.AlertMessageScreen
import dagger.hilt.android.AndroidEntryPoint

/**
 * A screen's one-time message (gallery, book list, Explore Zone) over the screen, with its audio.
 */
@AndroidEntryPoint
class AlertMessageDialogFragment : Hilt_AlertMessageDialogFragment() {
    /**
     * Scoped to this fragment by viewModels, with Hilt providing the factory.
     */
    private val viewModel: AlertMessageViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame and a translucent theme, so the screen behind stays visible around the message.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        lazComposeView {
            // Collected inside a LaunchedEffect keyed on the view model, so recomposition does not
            // restart the collection.
            viewModel.collectEffect { effect ->
                when (effect) {
                    // dismissAllowingStateLoss lets the dialog close even after its state has been
                    // saved.
                    AlertMessageEffect.Dismiss -> dismissAllowingStateLoss()
                }
            }
            val state = viewModel.collectAsState().value
            // Nothing is drawn while the state holds no message.
            state.alertMessage?.let { alertMessage ->
                AlertMessageScreen(
                    alertMessage = alertMessage,
                    audioPlayerState = state.audioPlayerState,
                    onMessageClosed = { viewModel.dispatchIntent(AlertMessageIntent.OnMessageClosed) },
                    onAudioClicked = { viewModel.dispatchIntent(AlertMessageIntent.OnAudioClicked) }
                )
            }
        }

    companion object {
        /**
         * bundleOf accepts only types a Bundle can hold, so AlertMessage must be one of them, for
         * example Parcelable or Serializable.
         */
        fun newInstance(alertMessage: AlertMessage): AlertMessageDialogFragment =
            AlertMessageDialogFragment().apply { arguments = bundleOf("alertMessage" to alertMessage) }
    }
}
