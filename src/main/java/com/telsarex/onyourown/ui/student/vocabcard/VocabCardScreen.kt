/*
 * Draws a vocabulary card dialog in Jetpack Compose from a VocabCardState and sends user taps back
 * to the view model as intents. The first overload collects one-shot effects. The second turns the
 * view model's state stream into plain parameters. The third is stateless: it lays out a coloured
 * strip, a title row and a body chosen by the kind of Result held in vocabWord. The close button
 * does not call onCloseDialog itself; dismissal waits until the view model emits
 * VocabCardEffect.OnCloseDialog back through collectEffect.
 */
package com.telsarex.onyourown.ui.student.vocabcard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.common.base.data
import com.telsarex.onyourown.domain.student.model.vocabcard.VocabWord
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.component.CoilImage
import com.telsarex.onyourown.ui.common.component.ErrorBoxColumn
import com.telsarex.onyourown.ui.common.component.LoadingIndicator
import com.telsarex.onyourown.ui.common.mvi.collectAsState
import com.telsarex.onyourown.ui.common.mvi.collectEffect
import com.telsarex.onyourownui.common.R as Rc
import com.telsarex.onyourownui.student.R

@Composable
fun VocabCardScreen(
    onCloseDialog: () -> Unit,
    viewModel: VocabCardViewModel
) {
    // Effects are handled once each rather than stored as state, so a close request is acted on
    // exactly when it arrives; effects other than OnCloseDialog fall to the empty else branch and
    // are dropped.
    viewModel.collectEffect {
        when (it) {
            VocabCardEffect.OnCloseDialog -> onCloseDialog()
            else -> {}
        }
    }
    // Delegating to the state-collecting overload keeps effect collection and state collection
    // bound to the same viewModel instance.
    VocabCardScreen(viewModel)
}

@Composable
fun VocabCardScreen(
    viewModel: VocabCardViewModel
) {
    // The by delegate reads the collected state on each recomposition, so every new VocabCardState
    // emitted by the view model redraws the card.
    val state by viewModel.collectAsState()
    // Both lambdas only dispatch intents; what playback or closing actually does is decided by the
    // view model, which this screen observes through state and effects.
    VocabCardScreen(
        state = state,
        onAudioButtonClicked = { viewModel.dispatchIntent(VocabCardIntent.OnAudioButtonClicked) },
        onCloseButtonClicked = { viewModel.dispatchIntent(VocabCardIntent.OnCloseButtonClicked) }
    )
}

@Composable
private fun AudioButton(
    audioPlayerState: AudioPlayer.State,
    callback: () -> Unit
) {
    // The click gate reads audioPlayerState as captured at the last composition, so any tap while
    // the state is anything other than NONE is swallowed and no intent is dispatched.
    Box(
        modifier = Modifier
            .size(40.dp)
            .clickable {
                // Only start playback when nothing is currently playing
                if (audioPlayerState == AudioPlayer.State.NONE) {
                    callback()
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(
                id = if (audioPlayerState == AudioPlayer.State.PLAYING) {
                    R.drawable.vocab_card_audio_icon_playing
                } else {
                    R.drawable.vocab_card_audio_icon_idle
                }
            ),
            contentDescription = "Play Audio",
            modifier = Modifier.fillMaxSize()
        )
    }
}

@Composable
private fun CloseButton(callback: () -> Unit) {
    // Unlike the audio button, this has no gate: each tap forwards to the callback, so repeated
    // taps can dispatch repeated close intents.
    Box(
        modifier = Modifier
            .size(40.dp)
            .clickable { callback() },
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.drawable.close),
            contentDescription = "Close",
            modifier = Modifier.fillMaxSize()
        )
    }
}

@Composable
private fun Description(text: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The 8dp spacer indents body text relative to the bold section headers above it.
        Spacer(Modifier.width(8.dp))
        Text(
            text = text,
            color = colorResource(R.color.vocab_card_text),
            fontSize = 16.sp
        )
    }
}

/**
 * Stateless layout that the previews call directly with hand-built states; the card's shape
 * depends only on state and the two callbacks.
 */
@Composable
fun VocabCardScreen(
    state: VocabCardState,
    onAudioButtonClicked: () -> Unit,
    onCloseButtonClicked: () -> Unit
) {
    // Clipping the column rounds the corners of every child's background, since each background is
    // applied inside the rows rather than on the column.
    Column(
        modifier = Modifier.clip(RoundedCornerShape(8.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .height(8.dp)
                .fillMaxWidth()
                .background(colorResource(R.color.vocab_card_header_1))
        )
        // Bottom alignment lines up the lower edges of the 20sp title, the 16sp part of speech and
        // the 40dp icons.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.vocab_card_header_2))
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // When data() yields null the title and part of speech render as empty strings, so the
            // row still lays out and the close button stays reachable.
            Title(state.vocabWord.data()?.word ?: "")
            Spacer(Modifier.width(8.dp))
            PartOfSpeech(state.vocabWord.data()?.partOfSpeech ?: "")
            // isNullOrEmpty treats both a null word and a null or empty audioUrl as no audio. The
            // spacer sits inside the condition so no extra gap appears when the button is hidden.
            if (!state.vocabWord.data()?.audioUrl.isNullOrEmpty()) {
                Spacer(Modifier.width(8.dp))
                AudioButton(state.audioPlayerState) { onAudioButtonClicked() }
            }
            // The weighted spacer absorbs all leftover width, pushing the close button to the
            // row's end; it is drawn in every Result state, so the dialog can be dismissed while
            // loading or after an error.
            Spacer(Modifier.weight(1f))
            CloseButton { onCloseButtonClicked() }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.vocab_card_background))
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The body branches on the Result kind: the loading and error columns are fixed to the
            // image height, so the card keeps a steady size while content arrives.
            when (state.vocabWord) {
                Result.Loading,
                Result.Uninitialized -> {
                    Column(
                        modifier = Modifier.height(dimensionResource(R.dimen.vocab_card_image_height)),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        LoadingIndicator()
                    }
                }
                is Result.Error -> {
                    // The error's payload is not read; every error shows the same general message
                    // from the common resources.
                    Column(
                        modifier = Modifier.height(dimensionResource(R.dimen.vocab_card_image_height)),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        ErrorBoxColumn(
                            errorMessage = stringResource(id = Rc.string.general_error)
                        )
                    }
                }
                is Result.Success -> {
                    // With an image, the text column has weight 1 and the image column weight 0.5,
                    // so text gets two thirds of the row; for 300dp of row width that is 200dp
                    // text and 100dp image. Without an image, the text takes the whole width.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Header(stringResource(id = R.string.vocab_card_definition_header))
                        Description(state.vocabWord.data()?.definition ?: "")
                        Header(stringResource(id = R.string.vocab_card_sentence_header))
                        Description(state.vocabWord.data()?.sentence ?: "")
                    }
                    // The image column, credits included, appears only when imageUrl is non-empty,
                    // so missing images also hide credits.
                    if (!state.vocabWord.data()?.imageUrl.isNullOrEmpty()) {
                        Column(
                            modifier = Modifier.weight(.5f),
                            verticalArrangement = Arrangement.Bottom,
                            horizontalAlignment = Alignment.End
                        ) {
                            CoilImage(
                                modifier = Modifier.height(dimensionResource(R.dimen.vocab_card_image_height)),
                                url = state.vocabWord.data()?.imageUrl ?: "",
                                contentDescription = "${state.vocabWord.data()?.word} image"
                            )
                            // An empty credit string still adds a Text, which takes up no visible
                            // space.
                            ImageCredits(text = state.vocabWord.data()?.imageCredits ?: "")
                        }
                    }
                }
                else -> {}
            }
        }
    }
}

@Composable
private fun Title(text: String) {
    // Title uses 20sp bold, the largest text on the card, which sets the height of the header row.
    Text(
        text = text,
        color = colorResource(R.color.vocab_card_text),
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
private fun PartOfSpeech(text: String) {
    // Italic 16sp sets the part of speech apart from the word.
    Text(
        text = text,
        color = colorResource(R.color.vocab_card_text),
        fontSize = 16.sp,
        fontStyle = FontStyle.Italic
    )
}

@Composable
private fun Header(text: String) {
    // Bold 16sp headers label the definition and sentence blocks that Description indents beneath
    // them.
    Text(
        text = text,
        color = colorResource(R.color.vocab_card_text),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
private fun ImageCredits(text: String) {
    // Credits use the smallest size on the card, 12sp, under the image.
    Text(
        text = text,
        color = colorResource(R.color.vocab_card_text),
        fontSize = 12.sp
    )
}

//region previews
@Composable
@Preview(name = "Idle Without Image", showBackground = true)
private fun VocabCardPreview() {
    // Empty audio and image URLs hide both the audio button and the image column, exercising the
    // text-only layout.
    VocabCardScreen(
        state = VocabCardState(
            Result.Success(
                VocabWord(
                    word = "Test",
                    partOfSpeech = "Noun",
                    definition = "Test definition, long definition, this is a test for longness.",
                    sentence = "Test sentence. Longer sentence. Even longer sentence.",
                    imageCredits = "",
                    audioUrl = "",
                    imageUrl = ""
                )
            )
        ),
        onAudioButtonClicked = {},
        onCloseButtonClicked = {}
    )
}

@Composable
@Preview(name = "Idle With Image", showBackground = true)
private fun VocabCardPreviewWithImageAndAudio() {
    // Non-empty URLs show the audio button in its idle state and the image column with credits.
    VocabCardScreen(
        state = VocabCardState(
            Result.Success(
                VocabWord(
                    word = "Test",
                    partOfSpeech = "Noun",
                    definition = "Test definition.",
                    sentence = "Test sentence.",
                    imageCredits = "Image Credits",
                    audioUrl = "https://media.example/audio/dictionary/sheep.mp3",
                    imageUrl = "https://images.example/vocab-content/word_images/lamb_1_34841891-RF_P.jpg"
                )
            )
        ),
        onAudioButtonClicked = {},
        onCloseButtonClicked = {}
    )
}

@Composable
@Preview(name = "Audio Playing", showBackground = true)
private fun VocabCardPreviewAudioPlaying() {
    // Setting audioPlayerState to PLAYING shows the playing icon; taps on it would not call the
    // callback.
    VocabCardScreen(
        state = VocabCardState(
            Result.Success(
                VocabWord(
                    word = "Test",
                    partOfSpeech = "Noun",
                    definition = "Test definition.",
                    sentence = "Test sentence.",
                    imageCredits = "",
                    audioUrl = "https://media.example/audio/dictionary/sheep.mp3",
                    imageUrl = ""
                )
            ),
            audioPlayerState = AudioPlayer.State.PLAYING
        ),
        onAudioButtonClicked = {},
        onCloseButtonClicked = {}
    )
}

@Composable
@Preview(name = "Large Font With Everything", fontScale = 2f, showBackground = true)
private fun VocabCardPreviewScaledFont() {
    // A font scale of 2 checks that the weighted columns and fixed-height image still fit with
    // every element present.
    VocabCardScreen(
        state = VocabCardState(
            Result.Success(
                VocabWord(
                    word = "Test",
                    partOfSpeech = "Noun",
                    definition = "Test definition, long definition, this is a test for longness.",
                    sentence = "Test sentence. Longer sentence. Even longer sentence.",
                    imageCredits = "Image Credits",
                    audioUrl = "https://media.example/audio/dictionary/sheep.mp3",
                    imageUrl = "https://images.example/vocab-content/word_images/lamb_1_34841891-RF_P.jpg"
                )
            )
        ),
        onAudioButtonClicked = {},
        onCloseButtonClicked = {}
    )
}

@Composable
@Preview(name = "Loading", showBackground = true)
private fun VocabCardPreviewLoading() {
    // Loading state shows only the indicator, at image height, beneath an empty title row.
    VocabCardScreen(
        state = VocabCardState(vocabWord = Result.Loading),
        onAudioButtonClicked = {},
        onCloseButtonClicked = {}
    )
}

@Composable
@Preview(name = "Error", showBackground = true)
private fun VocabCardPreviewError() {
    // An Error with a null payload still shows the general error message, since the payload is
    // never read.
    VocabCardScreen(
        state = VocabCardState(vocabWord = Result.Error(null)),
        onAudioButtonClicked = {},
        onCloseButtonClicked = {}
    )
}
//endregion
