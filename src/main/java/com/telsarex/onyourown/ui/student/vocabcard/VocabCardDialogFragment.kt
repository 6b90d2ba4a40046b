/*
 * Hosts VocabCardScreen in a dialog. newInstance stores the word id under "vocabWordId", which the
 * view model reads from its SavedStateHandle. The screen's close callback dismisses the dialog.
 */
package com.telsarex.onyourown.ui.student.vocabcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.telsarex.onyourown.ui.common.theme.lazComposeView
import dagger.hilt.android.AndroidEntryPoint

/** The card of a word tapped in a book. */
@AndroidEntryPoint
class VocabCardDialogFragment : Hilt_VocabCardDialogFragment() {

    private val viewModel: VocabCardViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        lazComposeView {
            // The close callback uses dismissAllowingStateLoss, so closing after the instance
            // state has been saved does not throw.
            VocabCardScreen(onCloseDialog = { dismissAllowingStateLoss() }, viewModel = viewModel)
        }

    companion object {
        fun newInstance(vocabWordId: String): VocabCardDialogFragment {
            val fragment = VocabCardDialogFragment()
            // The key must match the one VocabCardViewModel reads, or the view model requests an
            // empty id.
            fragment.arguments = Bundle().apply { putString("vocabWordId", vocabWordId) }
            return fragment
        }
    }
}
