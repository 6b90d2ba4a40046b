/*
 * Renders the student word journal as a Compose panel over a shared WordJournalState. The panel
 * either lists saved words or shows a form for adding or editing one. The first WordJournalScreen
 * overload turns view-model effects into the caller's close callback. The second reads state from
 * the view model and maps each user action to one WordJournalIntent, and the third is stateless
 * and chooses what to show from the state alone. Edits never change local state: each keystroke or
 * selection sends a changed copy of WordJournalWordEditParams back up, so the form shows only what
 * the state passed in holds.
 */
package com.telsarex.onyourown.ui.student.wordjournal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.common.base.data
import com.telsarex.onyourown.domain.common.base.isError
import com.telsarex.onyourown.domain.common.base.isLoading
import com.telsarex.onyourown.domain.student.model.wordjournal.WordJournalList
import com.telsarex.onyourown.domain.student.model.wordjournal.WordJournalWord
import com.telsarex.onyourown.ui.common.component.BasicDialogSelection
import com.telsarex.onyourown.ui.common.component.ErrorBoxColumn
import com.telsarex.onyourown.ui.common.component.LoadingIndicator
import com.telsarex.onyourown.ui.common.mvi.collectAsState
import com.telsarex.onyourown.ui.common.mvi.collectEffect
import com.telsarex.onyourown.ui.student.wordjournal.WordJournalViewModel.WordJournalWordEditParams
import com.telsarex.onyourownui.student.R

/**
 * Entry point for a host that shows the journal inside a dialog; it wires the close effect and
 * then delegates to the view-model overload.
 */
@Composable
fun WordJournalScreen(
    onCloseDialog: () -> Unit,
    viewModel: WordJournalViewModel
) {
    // OnCloseDialog is the only effect handled here, so the close button does not call
    // onCloseDialog directly; the view model has to emit this effect for the host to close.
    collectEffect(viewModel) { effect ->
        when (effect) {
            WordJournalEffect.OnCloseDialog -> onCloseDialog()
        }
    }

    // Rendering is delegated, which keeps effect collection and state collection in separate
    // overloads; the view-model overload can also be used where no close callback exists.
    WordJournalScreen(viewModel)
}

/**
 * Binds a WordJournalViewModel to the stateless screen: state flows down from the view model and
 * each callback dispatches exactly one intent back to it.
 */
@Composable
fun WordJournalScreen(
    viewModel: WordJournalViewModel
) {
    // Only the current state value is passed down, so the stateless screen never holds a reference
    // to the view model.
    val state = collectAsState(viewModel).value

    // Each lambda wraps a single dispatchIntent call; only onWordClicked and
    // onEditingJournalWordChanged carry data, the clicked word and the whole edited parameter set.
    WordJournalScreen(
        state = state,
        onCloseButtonClicked = { viewModel.dispatchIntent(WordJournalIntent.OnCloseButtonClicked) },
        onAddNewWordButtonClicked = { viewModel.dispatchIntent(WordJournalIntent.OnAddWordButtonClicked) },
        onCancelSaveWordClicked = { viewModel.dispatchIntent(WordJournalIntent.OnCancelSaveWordClicked) },
        onSaveWordClicked = { viewModel.dispatchIntent(WordJournalIntent.OnSaveWordButtonClicked) },
        onDeleteWordClicked = { viewModel.dispatchIntent(WordJournalIntent.OnDeleteWordClicked) },
        onWordClicked = { word -> viewModel.dispatchIntent(WordJournalIntent.OnWordClicked(word)) },
        onEditingJournalWordChanged = { editingWord ->
            viewModel.dispatchIntent(WordJournalIntent.OnEditingJournalWordChanged(editingWord))
        }
    )
}

/**
 * Stateless layout of the journal: a coloured header strip, a title row with a close button, and a
 * bounded content area whose contents depend only on state. Everything the user does is reported
 * through the callbacks; nothing here changes state itself.
 */
@Composable
fun WordJournalScreen(
    state: WordJournalState,
    onCloseButtonClicked: () -> Unit,
    onAddNewWordButtonClicked: () -> Unit,
    onCancelSaveWordClicked: () -> Unit,
    onSaveWordClicked: () -> Unit,
    onDeleteWordClicked: () -> Unit,
    onWordClicked: (WordJournalWord) -> Unit,
    onEditingJournalWordChanged: (WordJournalWordEditParams) -> Unit
) {

    // Clipping the outer column rounds the corners of both the header strip and the background
    // below it.
    Column(
        modifier = Modifier.clip(RoundedCornerShape(8.dp))
    ) {
        // Thin strip in the main journal colour across the top edge of the panel.
        Box(
            modifier = Modifier
                .height(8.dp)
                .fillMaxWidth()
                .background(color = colorResource(id = R.color.word_journal_main))
        )
        Column(
            modifier = Modifier
                .background(color = colorResource(R.color.word_journal_background))
        ) {
            Column(modifier = Modifier.padding(8.dp)) {
                // Bottom alignment lines the lower edge of the title up with the lower edge of the
                // 40dp close button.
                Row (
                    verticalAlignment = Alignment.Bottom
                ) {
                    JournalTitle(stringResource(R.string.word_journal_title))
                    // The weighted spacer takes all free width, pushing the close button to the
                    // right edge.
                    Spacer(modifier = Modifier.weight(1f))
                    CloseButton(onCloseButtonClicked)
                }
                Spacer(modifier = Modifier.height(8.dp))
                // The content area is capped at 480dp and fillMaxHeight takes the full height
                // allowed up to that cap, so the weighted children of the editor and the list have
                // a bounded height to divide.
                Box(modifier = Modifier.heightIn(min = 0.dp, max = 480.dp).fillMaxHeight().fillMaxWidth()) {
                    // Branch order sets priority: loading first, then error, then the editor when
                    // wordEditParams is set, and the list otherwise. So the editor is hidden while
                    // wordList is loading or failed, and in a successful state with edit params it
                    // replaces the list. If data() or its wordList is null, nothing is drawn. The
                    // cast assumes isError() is true only for Result.Error; a missing exception or
                    // message shows an empty string.
                    if (state.wordList.isLoading()) WordJournalLoading()
                    else if (state.wordList.isError()) WordJournalError(
                        (state.wordList as Result.Error).exception?.localizedMessage ?: ""
                    )
                    else if (state.wordEditParams != null) WordJournalEditWord(
                        wordEditParams = state.wordEditParams,
                        onCancelSaveWordClicked = onCancelSaveWordClicked,
                        onSaveWordClicked = onSaveWordClicked,
                        onDeleteWordClicked = onDeleteWordClicked,
                        onEditingJournalWordChanged = onEditingJournalWordChanged
                    )
                    else state.wordList.data()?.wordList?.let { wordList ->
                        WordJournalWordList(
                            wordList = wordList,
                            onAddNewWordButtonClicked = onAddNewWordButtonClicked,
                            onWordClicked = onWordClicked
                        )
                    }
                }
            }
        }
    }
}

/**
 * Form for one word: word, part of speech, definition, sentence, synonym and antonym, followed by
 * an action row. Each field change calls onEditingJournalWordChanged with a copy of wordEditParams
 * that differs in one property. The new text therefore appears only once the caller passes updated
 * params back in.
 */
@Composable
fun WordJournalEditWord(
    wordEditParams: WordJournalWordEditParams,
    onCancelSaveWordClicked: () -> Unit,
    onSaveWordClicked: () -> Unit,
    onDeleteWordClicked: () -> Unit,
    onEditingJournalWordChanged: (WordJournalWordEditParams) -> Unit
) {
    Column {
        // The fields take the weighted remaining height and scroll inside it, so the action row
        // below stays visible even with long text or a large font scale.
        Column(modifier = Modifier
            .weight(1f)
            .verticalScroll(rememberScrollState())
            )
        {
            Spacer(modifier = Modifier.height(4.dp))

            // The word field is held to one line; the definition and sentence fields below start
            // at two lines and have no line limit.
            JournalTextField(
                modifier =  Modifier.fillMaxWidth(),
                maxLines = 1,
                minLines = 1,
                placeholderText = stringResource(R.string.word_journal_edit_word_title),
                value = wordEditParams.word,
                onValueChange = { word ->
                    onEditingJournalWordChanged(wordEditParams.copy(word = word))
                }
            )

            Spacer(modifier = Modifier.height(4.dp))

            // The dropdown gets the params and the callback directly because it both reports
            // selections and, while composing, aligns the part-of-speech index and text.
            JournalPartOfSpeechDropdown(wordEditParams, onEditingJournalWordChanged)

            Spacer(modifier = Modifier.height(4.dp))

            JournalTextField(
                modifier =  Modifier.fillMaxWidth(),
                minLines = 2,
                placeholderText = stringResource(R.string.word_journal_edit_defintion_title),
                value = wordEditParams.definition,
                onValueChange = { definition ->
                    onEditingJournalWordChanged(wordEditParams.copy(definition = definition))
                }
            )

            Spacer(modifier = Modifier.height(4.dp))

            JournalTextField(
                modifier =  Modifier.fillMaxWidth(),
                minLines = 2,
                placeholderText = stringResource(R.string.word_journal_edit_sentence_title),
                value = wordEditParams.sentence,
                onValueChange = { sentence ->
                    onEditingJournalWordChanged(wordEditParams.copy(sentence = sentence))
                }
            )

            Spacer(modifier = Modifier.height(4.dp))

            // Synonym and antonym split the row equally through weight(1f) each, with 8dp between
            // them.
            Row(verticalAlignment = Alignment.Top) {
                JournalTextField(
                    modifier =  Modifier.weight(1f),
                    minLines = 1,
                    placeholderText = stringResource(R.string.word_journal_edit_synonym_title),
                    value = wordEditParams.synonym,
                    onValueChange = { synonym ->
                        onEditingJournalWordChanged(wordEditParams.copy(synonym = synonym))
                    }
                )
                Spacer(modifier = Modifier.width(8.dp))
                JournalTextField(
                    modifier =  Modifier.weight(1f),
                    minLines = 1,
                    placeholderText = stringResource(R.string.word_journal_edit_antonym_title),
                    value = wordEditParams.antonym,
                    onValueChange = { antonym ->
                        onEditingJournalWordChanged(wordEditParams.copy(antonym = antonym))
                    }
                )
            }

            Spacer(modifier = Modifier.height(4.dp))
        }
        // Action row: Delete on the left when it applies, Cancel and Save pushed to the right.
        Row(
            modifier =  Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            // A non-null wordId marks an existing word, so Delete is offered only when editing,
            // not when adding.
            if (wordEditParams.wordId != null) {
                // Remembered inside this branch, so the confirmation flag is dropped whenever
                // wordId becomes null, and it starts closed the next time the branch appears.
                val confirmDialogOpen = remember { mutableStateOf(false) }
                // Delete only opens the confirmation; onDeleteWordClicked runs from the dialog's
                // confirm button.
                JournalButton(
                    text = stringResource(R.string.word_journal_delete_word_button), onClicked = {
                        confirmDialogOpen.value = true
                    })
                if (confirmDialogOpen.value) {
                    // Tapping outside or pressing Cancel only clears the flag; confirming calls
                    // onDeleteWordClicked and leaves the flag as it is. The title is formatted
                    // with the current word text.
                    AlertDialog(
                        onDismissRequest = {
                            confirmDialogOpen.value = false
                        },
                        confirmButton = {
                            JournalButton(
                                text = stringResource(R.string.word_journal_delete_confirm_button),
                                onClicked = onDeleteWordClicked
                            )
                        },
                        dismissButton = {
                            JournalCancelButton(onClicked = {
                                confirmDialogOpen.value = false
                            })
                        },
                        title = {
                            Text(
                                text = stringResource(
                                    R.string.word_journal_delete_confirm_title,
                                    wordEditParams.word
                                )
                            )
                        },
                        text = {
                            Text(text = stringResource(R.string.word_journal_delete_confirm_message))
                        }
                    )
                }
            }
            // The weighted spacer pushes Cancel and Save to the right end regardless of whether
            // Delete is present.
            Spacer(modifier = Modifier.weight(1f))
            JournalCancelButton(onClicked = onCancelSaveWordClicked)
            Spacer(modifier = Modifier.width(8.dp))
            JournalButton(text = stringResource(R.string.word_journal_save_button), onClicked = onSaveWordClicked)
        }
    }
}

/**
 * Centres the shared error box in the content area, with the message chosen by the screen.
 */
@Composable
fun WordJournalError(message: String) {
   Column(modifier = Modifier.fillMaxSize(),
       verticalArrangement = Arrangement.Center,
       horizontalAlignment = Alignment.CenterHorizontally
   ) {
       ErrorBoxColumn(errorMessage = message)
   }
}

/**
 * Centres the loading indicator both ways across the content area.
 */
@Composable
private fun WordJournalLoading() {
    Row(modifier = Modifier.fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        LoadingIndicator()
    }
}

/**
 * Scrollable list of saved words between a top rule and an Add button. The list takes weight(1f),
 * so the button stays below it within the 480dp cap.
 */
@Composable
fun WordJournalWordList(wordList: List<WordJournalWord>, onAddNewWordButtonClicked: () -> Unit, onWordClicked: (WordJournalWord) -> Unit) {
    Column {
        JournalLineBreak()
        LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // wordId is the stable key, so items keep their identity as the list changes.
            // LazyColumn rejects duplicate keys, so each word in wordList needs a distinct wordId.
            items(wordList, key = { word -> word.wordId }) { word ->
                WordJournalWordListItem(word, onWordClicked)
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        JournalButton(text = stringResource(R.string.word_journal_add_word), onClicked = onAddNewWordButtonClicked)
    }
}

/**
 * One row per word, showing its text and a right arrow followed by a rule. The whole column, rule
 * included, is the click target, and the click reports the same WordJournalWord that was rendered.
 */
@Composable
fun WordJournalWordListItem(word: WordJournalWord, onWordClicked: (WordJournalWord) -> Unit) {
    Column(modifier = Modifier.clickable {
        onWordClicked(word)
    }) {
        Row(modifier = Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text = word.word, color = colorResource(R.color.word_journal_word_text))
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.arrow_right),
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                colorFilter = ColorFilter.tint(colorResource(R.color.word_journal_word_text))
            )
        }
        JournalLineBreak()
    }
}

/**
 * Fixed 40dp tappable close icon; its content description comes from a string resource because the
 * image has no visible label.
 */
@Composable
private fun CloseButton(callback: () -> Unit) {
    Box(
        Modifier
            .size(40.dp)
            .clickable(onClick = {
                callback()
            })
    ) {
        Image(
            painter = painterResource(R.drawable.close),
            contentDescription = stringResource(R.string.word_journal_close_button_content_description),
            modifier = Modifier.fillMaxSize(),
            colorFilter = ColorFilter.tint(colorResource(R.color.word_journal_close))
        )
    }
}

/**
 * Bold 20sp heading in the journal text colour.
 */
@Composable
private fun JournalTitle(text: String) {
    Text(text=text,
        color = colorResource(id = R.color.word_journal_text),
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold)
}

/**
 * Filled button in the main journal colour with text in the background colour, reversing the
 * panel's own colours.
 */
@Composable
private fun JournalButton(
    modifier: Modifier = Modifier,
    text: String,
    onClicked: () -> Unit) {
    Button(
        onClick = onClicked,
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(id = R.color.word_journal_main)
        )
    ) {
        Text(
            text=text,
            color = colorResource(id = R.color.word_journal_background),
            fontSize = 14.sp
        )
    }
}

/**
 * Text-only cancel button, used both in the form's action row and in the delete confirmation.
 */
@Composable
private fun JournalCancelButton(onClicked: () -> Unit) {
    TextButton(onClick = onClicked) {
        Text(text = stringResource(R.string.word_journal_cancel_button))
    }
}

/**
 * Full-width 2dp rule in the line-break colour, drawn above the list and under each item.
 */
@Composable
fun JournalLineBreak() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(2.dp)
            .background(color = colorResource(R.color.word_journal_line_break))
    )
}

/**
 * Outlined text field in journal colours; the same string serves as placeholder and as floating
 * label. maxLines defaults to Int.MAX_VALUE, so height growth has no limit unless a caller sets
 * it, as the word field does with 1.
 */
@Composable
private fun JournalTextField(
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    placeholderText: String,
    value: String,
    onValueChange: (String) -> Unit,
) {
    // Focused and unfocused borders share one colour, so focus does not change the border.
    val colorField = TextFieldDefaults.outlinedTextFieldColors(
        textColor = colorResource(id=R.color.word_journal_text),
        focusedBorderColor = colorResource(id=R.color.word_journal_text),
        unfocusedBorderColor = colorResource(id=R.color.word_journal_text),
        trailingIconColor = colorResource(id=R.color.word_journal_text)
    )
    // The caller's modifier goes to the field and is also passed to the label and placeholder
    // Text.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = {
            Text(text=placeholderText,
                modifier = modifier,
                color = colorResource(id = R.color.word_journal_placeholder_text),
                maxLines = 1
            )
        },
        placeholder = {
            Text(text=placeholderText,
                modifier = modifier,
                color = colorResource(id = R.color.word_journal_placeholder_text),
                maxLines = 1
            )
        },
        maxLines = maxLines,
        minLines = minLines,
        colors = colorField
    )
}

/**
 * Read-only field that looks like a text input with a drop-down arrow. It reports taps through
 * onClicked instead of accepting typing.
 */
@Composable
private fun JournalDropdownField(
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    placeholderText: String,
    value: String,
    onClicked: () -> Unit,
) {
    // Only disabled colours are set because the field is always disabled; matching them to the
    // journal text colour keeps it from looking greyed out.
    val colorField = TextFieldDefaults.outlinedTextFieldColors(
        disabledTextColor = colorResource(id=R.color.word_journal_text),
        disabledBorderColor = colorResource(id=R.color.word_journal_text),
        disabledTrailingIconColor = colorResource(id=R.color.word_journal_text)
    )
    // With enabled false the field takes no focus and shows no keyboard, and taps reach the
    // clickable modifier. onValueChange is empty, so the shown value changes only when the caller
    // passes a new one.
    OutlinedTextField(
        value = value,
        onValueChange = { },
        modifier = modifier.clickable {
            onClicked()
        },
        enabled = false,
        readOnly = true,
        label = {
            Text(text=placeholderText,
                modifier = modifier,
                color = colorResource(id = R.color.word_journal_placeholder_text),
                maxLines = 1
            )
        },
        placeholder = {
            Text(text=placeholderText,
                modifier = modifier,
                color = colorResource(id = R.color.word_journal_placeholder_text),
                maxLines = 1
            )
        },
        trailingIcon = {
            Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null)
        },
        maxLines = maxLines,
        minLines = minLines,
        colors = colorField
    )
}

/**
 * Part-of-speech picker: shows the current text in a drop-down field and opens a selection dialog
 * listing the options from a string array resource. A pick sends params with index and text set
 * together.
 */
@Composable
fun JournalPartOfSpeechDropdown(wordEditParams: WordJournalWordEditParams, onEditingJournalWordChanged: (WordJournalWordEditParams) -> Unit) {
    // Options are read from the string array resource on every composition, so the list and its
    // indices follow the app's current resources.
    val partOfSpeechList = stringArrayResource(id = R.array.word_journal_part_of_speech_options).toList()
    // Keeps the selected index and the part-of-speech text in sync
    if (wordEditParams.partOfSpeech.length == 0) {
        // With no text yet, the text is filled from the stored index; for example, an index of 0
        // yields the first option of the array. The index has to be within the list's range or the
        // lookup throws.
        onEditingJournalWordChanged(wordEditParams.copy(partOfSpeech = partOfSpeechList[wordEditParams.partOfSpeechSelectedIndex]))
    }
    else {
        // With text present, the index is recomputed from it; text matching no option yields
        // indexOf's -1. Both branches call the callback on every composition of this dropdown, not
        // only on user action.
        onEditingJournalWordChanged(wordEditParams.copy(partOfSpeechSelectedIndex = partOfSpeechList.indexOf(wordEditParams.partOfSpeech)))
    }
    // Dialog visibility is local UI state; the chosen value itself lives only in the params.
    val partOfSpeechDialogOpen = remember { mutableStateOf(false) }
    JournalDropdownField(
        modifier =  Modifier.fillMaxWidth(),
        maxLines = 1,
        minLines = 1,
        placeholderText = stringResource(R.string.word_journal_edit_part_of_speech_title),
        value = wordEditParams.partOfSpeech,
        onClicked = { partOfSpeechDialogOpen.value = true
        }
    )
    if (partOfSpeechDialogOpen.value) {
        // The first lambda closes the dialog on dismiss; the last receives the tapped index and
        // its option text.
        BasicDialogSelection({
            partOfSpeechDialogOpen.value = false
        },
            stringResource(R.string.word_journal_choose_part_of_speech_dialog_title),
            partOfSpeechList,
            { index, partOfSpeech ->
                partOfSpeechDialogOpen.value = false
                // Closes the dialog, then reports a copy with index and text updated together so
                // they match the tapped option.
                onEditingJournalWordChanged(wordEditParams.copy(partOfSpeechSelectedIndex=index, partOfSpeech = partOfSpeech))
            })
    }
}

/**
 * Previews render the stateless screen in fixed states on a Pixel 5 profile. The scaled-font
 * variants use fontScale 2.0 to show the bounded, weighted layout with large text.
 */
@Preview(
    name = "Error",
    device = "spec:parent=pixel_5"
)
@Composable
private fun WordJournalPreviewError() {
    WordJournalPreviewBase(
        state = WordJournalState(wordList = Result.Error(Exception("There was an error")))
    )
}

@Preview(
    name = "Loading",
    device = "spec:parent=pixel_5"
)
@Composable
private fun WordJournalPreviewLoading() {
    WordJournalPreviewBase(
        state = WordJournalState(wordList = Result.Loading)
    )
}

@Preview(
    name = "LoggedOut",
    device = "spec:parent=pixel_5"
)
@Composable
private fun WordJournalPreview() {
    WordJournalPreviewBase(
        state = WordJournalState(
            wordList = Result.Success(
                WordJournalList(
                    arrayListOf(
                        WordJournalWord("great", "not good", "Adjective", "1", "this is bad", "horrible", "bad", "1"),
                        WordJournalWord("", "the color of grapes and some flowers and other things that are like that", "Adjective", "1", "this is purple", "", "purple", "2")
                    )
                )
            )
        ),
    )
}

@Preview(
    name = "LoggedOutScaledFont",
    device = "spec:parent=pixel_5",
    fontScale = 2.0f
)
@Composable
private fun WordJournalPreviewScaledFont() {
    WordJournalPreviewBase(
        state = WordJournalState(
            wordList = Result.Success(
                WordJournalList(
                    arrayListOf(
                        WordJournalWord("great", "not good", "Adjective", "1", "this is bad", "horrible", "bad", "1"),
                        WordJournalWord("", "the color of grapes and some flowers and some other things that are like that", "Adjective", "1", "this is purple", "", "purple", "2")
                    )
                )
            )
        ),
    )
}

@Preview(
    name = "AddingWord",
    device = "spec:parent=pixel_5"
)
@Composable
private fun WordJournalPreviewAddingWord() {
    WordJournalPreviewBase(
        state = WordJournalState(
            wordEditParams = WordJournalWordEditParams()
        ),
    )
}

@Preview(
    name = "AddingWordScaledFont",
    device = "spec:parent=pixel_5",
    fontScale = 2.0f
)
@Composable
private fun WordJournalPreviewAddingWordScaledFont() {
    WordJournalPreviewBase(
        state = WordJournalState(
            wordEditParams = WordJournalWordEditParams()
        ),
    )
}

@Preview(
    name = "EditingWord",
    device = "spec:parent=pixel_5"
)
@Composable
private fun WordJournalPreviewEditingWord() {
    // wordId is set here, so this preview shows the Delete button in the action row.
    WordJournalPreviewBase(
        state = WordJournalState(
            wordEditParams = WordJournalWordEditParams(
                word = "purple",
                partOfSpeech = "Adjective",
                definition = "the color of grapes and some flowers and some other things that are like that",
                sentence = "this is purple",
                synonym = "",
                antonym = "",
                wordId = "2"
            )
        ),
    )
}

@Preview(
    name = "EditingWordScaledFont",
    device = "spec:parent=pixel_5",
    fontScale = 2.0f
)
@Composable
private fun WordJournalPreviewEditingWordScaledFont() {
    WordJournalPreviewBase(
        state = WordJournalState(
            wordEditParams = WordJournalWordEditParams(
                word = "purple",
                partOfSpeech = "Adjective",
                definition = "the color of grapes and some flowers and some other things that are like that",
                sentence = "this is purple, the color of grapes and some flowers and some other things that are like that",
                synonym = "RedBlue",
                antonym = "",
                wordId = "2"
            )
        ),
    )
}

/**
 * Shared by every preview: passes the given state to the stateless screen with callbacks that do
 * nothing, so these previews stay static.
 */
@Composable
private fun WordJournalPreviewBase(
    state: WordJournalState
) {
    WordJournalScreen(
        state = state,
        onCloseButtonClicked = { },
        onAddNewWordButtonClicked = { },
        onCancelSaveWordClicked = { },
        onSaveWordClicked = { },
        onDeleteWordClicked = { },
        onWordClicked = { },
        onEditingJournalWordChanged = { }
    )
}
