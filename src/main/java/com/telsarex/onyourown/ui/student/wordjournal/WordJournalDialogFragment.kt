/*
 * Shows the word journal as a dialog fragment whose view is a Compose screen, bound to a view
 * model scoped to this fragment. The screen's close callback dismisses the dialog, and newInstance
 * passes the starting word in as an argument.
 */
package com.telsarex.onyourown.ui.student.wordjournal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.telsarex.onyourown.ui.common.theme.lazComposeView
import dagger.hilt.android.AndroidEntryPoint

/** The word journal over a book, opened on a word of it or on the list. */
@AndroidEntryPoint
class WordJournalDialogFragment : Hilt_WordJournalDialogFragment() {

    private val viewModel: WordJournalViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        lazComposeView {
            WordJournalScreen(onCloseDialog = { dismissAllowingStateLoss() }, viewModel = viewModel)
        }

    companion object {
        fun newInstance(word: String?): WordJournalDialogFragment {
            val fragment = WordJournalDialogFragment()
            // The view model reads this "word" through its SavedStateHandle under the same key. A
            // null or empty word opens the list instead of a new entry.
            fragment.arguments = Bundle().apply { putString("word", word) }
            return fragment
        }
    }
}
