/*
 * Defines the state, the user actions and the single effect that the word journal screen and
 * WordJournalViewModel pass between them. The screen sends intents, and the view model's handler
 * folds them into WordJournalState. A request to close goes out as an effect and never becomes
 * part of the state.
 */
package com.telsarex.onyourown.ui.student.wordjournal

import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.wordjournal.WordJournalList
import com.telsarex.onyourown.domain.student.model.wordjournal.WordJournalWord
import com.telsarex.onyourown.ui.common.mvi.Effect
import com.telsarex.onyourown.ui.common.mvi.Intent
import com.telsarex.onyourown.ui.common.mvi.State
import com.telsarex.onyourown.ui.student.wordjournal.WordJournalViewModel.WordJournalWordEditParams

/** The journal's words, and the word being added or edited (null while the list shows). */
data class WordJournalState(
    val wordList: Result<WordJournalList> = Result.Uninitialized,
    val wordEditParams: WordJournalWordEditParams? = null
) : State

sealed interface WordJournalIntent : Intent {
    object OnAddWordButtonClicked : WordJournalIntent
    data class OnWordClicked(val word: WordJournalWord) : WordJournalIntent
    /**
     * Carries the whole edited word. The view model stores it exactly as given and replaces the
     * previous params rather than merging field by field.
     */
    data class OnEditingJournalWordChanged(val editingWord: WordJournalWordEditParams) : WordJournalIntent
    object OnSaveWordButtonClicked : WordJournalIntent
    object OnCancelSaveWordClicked : WordJournalIntent
    object OnDeleteWordClicked : WordJournalIntent
    object OnCloseButtonClicked : WordJournalIntent
}

sealed interface WordJournalEffect : Effect {
    object OnCloseDialog : WordJournalEffect
}
