/*
 * Draws a full-screen planet backdrop with up to three image buttons (quests, library, explore
 * zone) and a loading overlay. The three overloads chain together. The first gets the view model
 * from Hilt and turns its one-shot effects into navigation callbacks. The second collects state
 * and screen configuration and maps clicks to intents. The third is stateless and lays everything
 * out from plain values, which is what the previews call. Each button sits in its own full-height
 * column stacked in one Box and is placed by weighted spacers whose weights depend on tablet and
 * orientation; all three share PlanetButton for sizing and labelling.
 */
package com.telsarex.onyourown.ui.student.foundations.planet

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.telsarex.onyourown.ui.common.component.LoadingIndicator
import com.telsarex.onyourown.ui.common.extension.measureTextWidth
import com.telsarex.onyourown.ui.common.mvi.collectAsState
import com.telsarex.onyourown.ui.common.mvi.collectEffect
import com.telsarex.onyourown.ui.common.theme.LocalScreenConfiguration
import com.telsarex.onyourown.ui.common.theme.chewy
import com.telsarex.onyourownui.student.R

@Composable
fun MissionControlFoundationsScreen(
    onOpenQuests: () -> Unit,
    onOpenLibrary: () -> Unit,
    onOpenExploreZone: () -> Unit,
    viewModel: MissionControlFoundationsViewModel = hiltViewModel(),
) {
    // Navigation runs only when the view model emits an effect in reply to an intent, so a click
    // never calls the navigation lambdas directly.
    viewModel.collectEffect { effect ->
        when (effect) {
            MissionControlFoundationsEffect.OnOpenLibrary -> onOpenLibrary()
            MissionControlFoundationsEffect.OnOpenQuests -> onOpenQuests()
            MissionControlFoundationsEffect.OnOpenExploreZone -> onOpenExploreZone()
        }
    }
    // The navigation lambdas stop here; the next overload routes clicks back into the view model
    // as intents, which closes the loop through collectEffect above.
    MissionControlFoundationsScreen(viewModel)
}

@Composable
fun MissionControlFoundationsScreen(
    viewModel: MissionControlFoundationsViewModel,
) {
    // Reading the delegated state recomposes this screen whenever the view model publishes a new
    // state.
    val state by viewModel.collectAsState()
    // Device traits are read from the composition local at this level so the stateless overload
    // gets plain booleans and previews can set them freely.
    val screenConfig = LocalScreenConfiguration.current
    MissionControlFoundationsScreen(
        state = state,
        isTablet = screenConfig.isTablet,
        isPortrait = screenConfig.isPortrait,
        onQuestsClicked = { viewModel.dispatchIntent(MissionControlFoundationsIntent.OnQuestsButtonClicked) },
        onLibraryClicked = { viewModel.dispatchIntent(MissionControlFoundationsIntent.OnLibraryButtonClicked) },
        onExploreZoneClicked = { viewModel.dispatchIntent(MissionControlFoundationsIntent.OnExploreZoneButtonClicked) },
    )
}

/**
 * All children share one Box aligned TopStart and each layout fills the height, so the three
 * layouts overlap rather than stack. Each one positions its button within the whole screen by
 * spacer weights alone, and a hidden section leaves no gap. Children declared later draw on top.
 */
@Composable
fun MissionControlFoundationsScreen(
    state: MissionControlFoundationsState,
    isTablet: Boolean,
    isPortrait: Boolean,
    onQuestsClicked: () -> Unit,
    onLibraryClicked: () -> Unit,
    onExploreZoneClicked: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The backdrop is decorative and has no content description; Crop fills the screen at any
        // aspect ratio by trimming edges.
        Image(
            painter = painterResource(id = R.drawable.foundations_planet),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Weights are relative within each Column or Row. On a phone a short gap against a long
        // one gets 0.2 / (0.2 + 5.0) of the free space, about 4%; on a tablet it gets 1 / 6, about
        // 17%, so tablet buttons sit further from the edges.
        val spacerWeightShort: Float = if (isTablet) 1.0f else 0.2f
        val spacerWeightLong: Float = 5.0f

        if(state.hasAssignment) {
            QuestsLayout(
                isTablet = isTablet,
                isPortrait = isPortrait,
                spacerWeightShort = spacerWeightShort,
                spacerWeightLong = spacerWeightLong,
                onQuestsClicked
            )
        }

        if(state.hasLibrary) {
            LibraryLayout(
                isTablet = isTablet,
                isPortrait = isPortrait,
                spacerWeightShort = spacerWeightShort,
                spacerWeightLong = spacerWeightLong,
                onLibraryClicked
            )
        }

        if(state.hasExploreZone) {
            ExploreZoneLayout(
                isTablet = isTablet,
                isPortrait = isPortrait,
                spacerWeightShort = spacerWeightShort,
                spacerWeightLong = spacerWeightLong,
                onExploreZoneClicked
            )
        }

        // The indicator is declared last so it draws above the buttons while loading is true.
        if(state.loading) {
            LoadingIndicator(false)
        }
    }
}

/**
 * Places the quests button near the top: the short spacer above and the long one below leave it
 * about 4% of the free height down on a phone. The bottom padding keeps all weighted space above a
 * band of mission_control_conn_height.
 */
@Composable
fun QuestsLayout(
    isTablet: Boolean,
    isPortrait: Boolean,
    spacerWeightShort: Float,
    spacerWeightLong: Float,
    onQuestsClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(bottom = dimensionResource(id = R.dimen.mission_control_conn_height)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.weight(spacerWeightShort))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Spacer(modifier = Modifier.weight(spacerWeightShort))
            QuestsButton(onQuestsClicked)
            // In portrait or on a tablet both horizontal gaps are short and equal, so the button
            // is centred in the row. In phone landscape the gaps are 0.2 and 5.0, which pushes the
            // button toward the left edge.
            Spacer(modifier = if (isPortrait || isTablet) Modifier.weight(spacerWeightShort) else Modifier.weight(spacerWeightLong))
        }
        Spacer(modifier = Modifier.weight(spacerWeightLong))
    }
}

/**
 * Places the library button near the bottom, the mirror of QuestsLayout vertically: the long
 * spacer comes first and the short one last.
 */
@Composable
fun LibraryLayout(
    isTablet: Boolean,
    isPortrait: Boolean,
    spacerWeightShort: Float,
    spacerWeightLong: Float,
    onLibraryClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(bottom = dimensionResource(id = R.dimen.mission_control_conn_height)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.weight(spacerWeightLong))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The side flips with orientation. In phone portrait the gaps are 0.2 left and 5.0
            // right, so the button hugs the left. In phone landscape they are 5.0 and 0.2, so it
            // hugs the right, clear of the quests button, which is on the left there.
            Spacer(modifier = if (isPortrait || isTablet) Modifier.weight(spacerWeightShort) else Modifier.weight(spacerWeightLong))
            LibraryButton(onLibraryClicked)
            Spacer(modifier = if (isPortrait || isTablet) Modifier.weight(spacerWeightLong) else Modifier.weight(spacerWeightShort))
        }
        Spacer(modifier = Modifier.weight(spacerWeightShort))
    }
}

/**
 * Centres the explore zone button vertically with equal short spacers above and below it.
 */
@Composable
fun ExploreZoneLayout(
    isTablet: Boolean,
    isPortrait: Boolean,
    spacerWeightShort: Float,
    spacerWeightLong: Float,
    onExploreZoneClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(bottom = dimensionResource(id = R.dimen.mission_control_conn_height)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.weight(spacerWeightShort))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // In portrait or on a tablet the long left gap pushes the button to the right edge; in
            // phone landscape both gaps are 0.2, so it is centred horizontally.
            Spacer(modifier = if (isPortrait || isTablet) Modifier.weight(spacerWeightLong) else Modifier.weight(spacerWeightShort))
            ExploreZoneButton(onExploreZoneClicked)
            Spacer(modifier = Modifier.weight(spacerWeightShort))
        }
        Spacer(modifier = Modifier.weight(spacerWeightShort))
    }
}

/**
 * Each of the three button wrappers pairs one drawable, label and dimension pair with
 * PlanetButton; only the resources differ.
 */
@Composable
fun QuestsButton(onQuestsClicked: () -> Unit) {
    PlanetButton(
        painterResource(R.drawable.foundations_quests),
        stringResource(R.string.foundations_quests),
        width = dimensionResource(R.dimen.foundations_quests_width),
        height = dimensionResource(R.dimen.foundations_quests_height),
        onQuestsClicked
    )
}

@Composable
fun LibraryButton(onLibraryClicked: () -> Unit) {
    PlanetButton(
        painterResource(R.drawable.foundations_library),
        stringResource(R.string.foundations_library),
        width = dimensionResource(R.dimen.foundations_library_width),
        height = dimensionResource(R.dimen.foundations_library_height),
        onLibraryClicked
    )
}

@Composable
fun ExploreZoneButton(onExploreZoneClicked: () -> Unit) {
    PlanetButton(
        painterResource(R.drawable.foundations_explore_zone),
        stringResource(R.string.foundations_explore_zone),
        width = dimensionResource(R.dimen.foundations_explore_zone_width),
        height = dimensionResource(R.dimen.foundations_explore_zone_height),
        onExploreZoneClicked
    )
}

/**
 * Draws the image with its label overlaid along the bottom and exposes the whole box to
 * accessibility as a single button named by the label.
 */
@Composable
fun PlanetButton(
    painter: Painter,
    text: String,
    width: Dp,
    height: Dp,
    onButtonClicked: () -> Unit
) {
    // The same padding is added to the measured width and applied around the Text; if the two
    // differ, the label can be clipped.
    val padding = 8.dp
    // This style has to match the Text's fontSize and fontFamily below, or the measured width will
    // not match what is drawn.
    val textStyle = TextStyle(
        fontSize = dimensionResource(R.dimen.primary_planet_text_size).value.sp,
        fontFamily = chewy
    )
    // The button grows wider than the image when the padded label needs more room
    val textWidth = measureTextWidth(text, textStyle).value + (padding * 2).value
    // For example, a label that measures 130 plus 16 of padding gives 146, which beats a 120.dp
    // image, so the box is 146.dp wide. A label of 80 gives 96, so the image's 120.dp wins.
    val buttonWidth = maxOf(width, textWidth.dp)
    // The box is 10% taller than the image (100.dp becomes 110.dp), which leaves a strip below the
    // image for the label to extend into.
    Box(
        modifier = Modifier
            .width(buttonWidth)
            .height(height * 1.1f)
            .clickable { onButtonClicked() }
            .semantics(mergeDescendants = true) {
                // The role and description are set on the merged node, and the image has no
                // description, so a screen reader announces one button with the label text.
                role = Role.Button
                contentDescription = text
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The image keeps its own size and is centred, so when the label widens the box the image
        // stays in the middle rather than stretching.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                modifier = Modifier
                    .width(width)
                    .height(height),
                painter = painter,
                contentDescription = null,
                contentScale = ContentScale.Fit
            )
        }
        // This column draws after the image column, so the label sits on top of it.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The spacer takes all height the label does not need, which pins the label to the
            // bottom edge of the box.
            Spacer(modifier = Modifier.weight(1.0f))
            // The label is limited to a single line, so PlanetButton relies on the width
            // measurement above rather than wrapping to fit.
            Text(
                modifier = Modifier
                    .background(color = colorResource(id = R.color.primary_planet_text_background))
                    .padding(horizontal = padding, vertical = padding)
                    .semantics(mergeDescendants = false) {},
                color = colorResource(id = R.color.primary_planet_text_color),
                fontSize = dimensionResource(id = R.dimen.primary_planet_text_size).value.sp,
                fontFamily = chewy,
                maxLines = 1,
                text = text
            )
        }
    }
}

@Preview
@Composable
private fun ExploreZoneButtonPreview() {
    ExploreZoneButton(onExploreZoneClicked = {})
}

@Preview
@Composable
private fun QuestsButtonPreview() {
    QuestsButton(onQuestsClicked = {})
}

@Preview
@Composable
private fun LibraryButtonPreview() {
    LibraryButton(onLibraryClicked = {})
}

/**
 * The double font scale previews enlarge the label, which is the case where the measured text
 * rather than the image is most likely to decide the button width.
 */
@Preview(fontScale = 2f)
@Composable
private fun ExploreZoneButtonPreviewIncreasedFontSize() {
    ExploreZoneButton(onExploreZoneClicked = {})
}

@Preview(fontScale = 2f)
@Composable
private fun LibraryButtonPreviewIncreasedFontSize() {
    LibraryButton(onLibraryClicked = {})
}

/**
 * The screen previews turn all three sections on and vary only isTablet and isPortrait, so each
 * branch of the spacer weight choices gets rendered; loading is left to the state's default.
 */
@Composable
@Preview
private fun FoundationPrimarySubPlanetScreenPreview() {
    MissionControlFoundationsScreen(
        state = MissionControlFoundationsState(
            hasLibrary = true,
            hasExploreZone = true,
            hasAssignment = true
        ),
        isTablet = false,
        isPortrait = true,
        onQuestsClicked = {},
        onLibraryClicked = {},
        onExploreZoneClicked = {}
    )
}

@Composable
@Preview
private fun FoundationPrimarySubPlanetScreenPreviewLandscape() {
    MissionControlFoundationsScreen(
        state = MissionControlFoundationsState(
            hasLibrary = true,
            hasExploreZone = true,
            hasAssignment = true
        ),
        isTablet = false,
        isPortrait = false,
        onQuestsClicked = {},
        onLibraryClicked = {},
        onExploreZoneClicked = {}
    )
}

@Composable
@Preview
private fun FoundationPrimarySubPlanetScreenPreviewSmallPhone() {
    MissionControlFoundationsScreen(
        state = MissionControlFoundationsState(
            hasLibrary = true,
            hasExploreZone = true,
            hasAssignment = true
        ),
        isTablet = false,
        isPortrait = true,
        onQuestsClicked = {},
        onLibraryClicked = {},
        onExploreZoneClicked = {}
    )
}

@Composable
@Preview
private fun FoundationPrimarySubPlanetScreenPreviewSmallPhoneLandscape() {
    MissionControlFoundationsScreen(
        state = MissionControlFoundationsState(
            hasLibrary = true,
            hasExploreZone = true,
            hasAssignment = true
        ),
        isTablet = false,
        isPortrait = false,
        onQuestsClicked = {},
        onLibraryClicked = {},
        onExploreZoneClicked = {}
    )
}

@Composable
@Preview
private fun FoundationPrimarySubPlanetScreenPreviewLargePhone() {
    MissionControlFoundationsScreen(
        state = MissionControlFoundationsState(
            hasLibrary = true,
            hasExploreZone = true,
            hasAssignment = true
        ),
        isTablet = false,
        isPortrait = true,
        onQuestsClicked = {},
        onLibraryClicked = {},
        onExploreZoneClicked = {}
    )
}

/**
 * With isTablet true, every orientation-dependent spacer takes the portrait branch and short gaps
 * become 1.0, so the tablet previews differ only in the device frame.
 */
@Composable
@Preview
private fun FoundationPrimarySubPlanetScreenPreviewTablet() {
    MissionControlFoundationsScreen(
        state = MissionControlFoundationsState(
            hasLibrary = true,
            hasExploreZone = true,
            hasAssignment = true
        ),
        isTablet = true,
        isPortrait = false,
        onQuestsClicked = {},
        onLibraryClicked = {},
        onExploreZoneClicked = {}
    )
}

@Composable
@Preview
private fun FoundationPrimarySubPlanetScreenPreviewSmallTablet() {
    MissionControlFoundationsScreen(
        state = MissionControlFoundationsState(
            hasLibrary = true,
            hasExploreZone = true,
            hasAssignment = true
        ),
        isTablet = true,
        isPortrait = true,
        onQuestsClicked = {},
        onLibraryClicked = {},
        onExploreZoneClicked = {}
    )
}
