/*
 * Holds the word journal's list and the one word being added or edited, turning each intent into a
 * new WordJournalState. At start it may open the editor on a word passed in, then loads the list.
 * Save and delete call the matching use case. Once that flow reports success, they close the
 * editor and load the list again. An edit is under way while wordEditParams is non-null.
 */
package com.telsarex.onyourown.ui.student.wordjournal

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.usecase.wordjournal.AddWordJournalWordUseCase
import com.telsarex.onyourown.domain.student.usecase.wordjournal.DeleteWordJournalWordUseCase
import com.telsarex.onyourown.domain.student.usecase.wordjournal.GetWordJournalListUseCase
import com.telsarex.onyourown.domain.student.usecase.wordjournal.UpdateWordJournalWordUseCase
import com.telsarex.onyourown.ui.common.mvi.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The word journal: its list, and one word added or edited at a time. Opened from a word of the
 * book ("word"), it starts adding that word.
 */
class WordJournalViewModel(
    private val getWordJournalListUseCase: GetWordJournalListUseCase,
    private val addWordJournalWordUseCase: AddWordJournalWordUseCase,
    private val updateWordJournalWordUseCase: UpdateWordJournalWordUseCase,
    private val deleteWordJournalWordUseCase: DeleteWordJournalWordUseCase,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<WordJournalIntent, WordJournalState, WordJournalEffect>(WordJournalState()) {

    /** The word being edited; wordId is null for a new word. */
    data class WordJournalWordEditParams(
        val word: String = "",
        val partOfSpeech: String = "",
        val partOfSpeechSelectedIndex: Int = 0,
        val definition: String = "",
        val sentence: String = "",
        val synonym: String = "",
        val antonym: String = "",
        val wordId: String? = null
    )

    init {
        /**
         * A missing or empty "word" argument leaves the editor closed. A word such as "cat" opens
         * a new entry with word "cat" and wordId null, so saving it adds rather than updates.
         */
        val word = savedStateHandle.get<String>("word").orEmpty()
        if (word.isNotEmpty()) {
            reduceState { it.copy(wordEditParams = WordJournalWordEditParams(word = word)) }
        }
        loadList()
    }

    /**
     * Each call starts a collection of the list flow in viewModelScope, and every result it emits
     * replaces wordList as it arrives.
     */
    private fun loadList() {
        getWordJournalListUseCase(GetWordJournalListUseCase.Params())
            .onEach { result -> reduceState { it.copy(wordList = result) } }
            .launchIn(viewModelScope)
    }

    override suspend fun handleIntent(intent: WordJournalIntent) = when (intent) {
        WordJournalIntent.OnAddWordButtonClicked -> reduceState { it.copy(wordEditParams = WordJournalWordEditParams()) }
        is WordJournalIntent.OnWordClicked -> reduceState {
            it.copy(wordEditParams = with(intent.word) {
                // partOfSpeechSelectedIndex starts at 0 on every open, whatever partOfSpeech the
                // stored word has. The wordId kept here is what makes a later save an update.
                WordJournalWordEditParams(word, partOfSpeech, 0, definition, sentence, synonym, antonym, wordId)
            })
        }
        is WordJournalIntent.OnEditingJournalWordChanged -> reduceState { it.copy(wordEditParams = intent.editingWord) }
        WordJournalIntent.OnSaveWordButtonClicked -> save()
        WordJournalIntent.OnCancelSaveWordClicked -> reduceState { it.copy(wordEditParams = null) }
        WordJournalIntent.OnDeleteWordClicked -> delete()
        WordJournalIntent.OnCloseButtonClicked -> dispatchEffect(WordJournalEffect.OnCloseDialog)
    }

    private fun save() {
        // Does nothing when no edit is open, or when the word is blank, such as only spaces. The
        // editor then stays as it is.
        val edit = state.value.wordEditParams ?: return
        if (edit.word.isBlank()) return
        // A null wordId means a new word, so the add use case runs; otherwise the word is updated
        // under its id. partOfSpeechSelectedIndex is not sent to either.
        val flow = if (edit.wordId == null) {
            addWordJournalWordUseCase(AddWordJournalWordUseCase.Params(edit.word, edit.partOfSpeech, edit.definition, edit.sentence, edit.synonym, edit.antonym))
        } else {
            updateWordJournalWordUseCase(UpdateWordJournalWordUseCase.Params(edit.wordId, edit.word, edit.partOfSpeech, edit.definition, edit.sentence, edit.synonym, edit.antonym))
        }
        thenReload(flow)
    }

    private fun delete() {
        // Only a stored word, one with a non-null wordId, can be deleted. For a new, unsaved word
        // this returns without a call.
        val wordId = state.value.wordEditParams?.wordId ?: return
        thenReload(deleteWordJournalWordUseCase(DeleteWordJournalWordUseCase.Params(wordId)))
    }

    /** Back to the list, fresh from the server, once the change is made. */
    private fun thenReload(flow: Flow<Result<*>>) {
        // Only a Success result closes the editor and reloads the list. Any other result leaves
        // the edit open with what was typed.
        flow.onEach { result ->
            if (result is Result.Success<*>) {
                reduceState { it.copy(wordEditParams = null) }
                loadList()
            }
        }.launchIn(viewModelScope)
    }
}
