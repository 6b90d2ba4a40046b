/*
 * Draws the foundations mission control screen: a cropped full-screen background with up to two
 * clickable planet buttons, each shown only when its state flag is true. The public overload
 * taking callbacks collects one-shot effects from the view model and forwards them to those
 * navigation callbacks, then hands off to a private overload. That overload reads state and turns
 * clicks into intents, and passes plain values to a stateless overload that places the buttons
 * with weighted spacers. A click therefore travels from button to intent, through the view model,
 * and back as an effect that triggers the matching callback.
 */
package com.telsarex.onyourown.student.foundations.planet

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.telsarex.onyourown.R
import com.telsarex.onyourown.ui.common.mvi.collectAsState
import com.telsarex.onyourown.ui.common.mvi.collectEffect
import com.telsarex.onyourown.ui.common.theme.chewy

/**
 * The box is twice the image width, so the one-line label can be wider than the planet. Both inner
 * columns fill that width and centre their content, so the image and label share a centre line.
 * Semantics merge the children into one node with the Button role, and the label text becomes its
 * content description.
 */
@Composable
fun PlanetButton(
    painter: Painter,
    text: String,
    width: Dp,
    height: Dp,
    onButtonClicked: () -> Unit,
) {
    // For example, a width of 80dp gives a 160dp box, with the 80dp image centred in it.
    Box(
        modifier = Modifier
            .width(width * 2f)
            .height(height)
            .clickable { onButtonClicked() }
            .semantics(mergeDescendants = true) {
                role = Role.Button
                contentDescription = text
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Planet
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .width(width)
                    .height(height),
                contentScale = ContentScale.Fit
            )
        }
        // Primary text
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The box has a fixed height, so this weighted spacer takes the space left over. That
            // pushes the label to the bottom edge, where it overlaps the lower part of the planet
            // image.
            Spacer(Modifier.weight(1f))
            // The label is hidden from accessibility because the merged box already announces the
            // same text. The font size reuses the dimension's numeric value as sp, so a 20dp
            // resource gives 20.sp.
            Text(
                text,
                modifier = Modifier
                    .background(colorResource(R.color.primary_planet_text_background))
                    .padding(horizontal = 8.dp, vertical = 8.dp)
                    .semantics { invisibleToUser() },
                color = colorResource(R.color.primary_planet_text_color),
                fontSize = dimensionResource(R.dimen.primary_planet_text_size).value.sp,
                fontFamily = chewy,
                maxLines = 1,
            )
        }
    }
}

@Composable
fun MissionControlFoundationsScreen(
    onOpenQuests: () -> Unit,
    onOpenExploreZone: () -> Unit,
    viewModel: MissionControlFoundationsViewModel = hiltViewModel(),
) {
    // Each effect maps to exactly one callback, so navigation happens here rather than inside the
    // view model.
    collectEffect(viewModel) { effect ->
        when (effect) {
            MissionControlFoundationsEffect.OnOpenQuests -> onOpenQuests()
            MissionControlFoundationsEffect.OnOpenExploreZone -> onOpenExploreZone()
        }
    }
    // This resolves to the private overload because the only argument is the view model.
    MissionControlFoundationsScreen(viewModel)
}

@Composable
private fun MissionControlFoundationsScreen(
    viewModel: MissionControlFoundationsViewModel
) {
    // The state is read through .value during composition, and each click dispatches an intent
    // instead of calling navigation directly.
    val state = viewModel.collectAsState()
    MissionControlFoundationsScreen(
        state = state.value,
        onQuestsClicked = { viewModel.dispatchIntent(MissionControlFoundationsIntent.OnQuestsButtonClicked) },
        onExploreZoneClicked = { viewModel.dispatchIntent(MissionControlFoundationsIntent.OnExploreZoneButtonClicked) }
    )
}

/**
 * This overload uses only the state and plain callbacks, with no view model. Both button columns
 * are siblings in the Box, so they overlap and each positions its own button independently.
 */
@Composable
fun MissionControlFoundationsScreen(
    state: MissionControlFoundationsState,
    onQuestsClicked: () -> Unit,
    onExploreZoneClicked: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        Image(
            painter = painterResource(R.drawable.mission_control_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        if (state.hasAssignment) {
            // The bottom padding keeps the weighted layout clear of the
            // mission_control_conn_height strip. Spacers above and below split the leftover height
            // 1:5. With 600dp left over, about 100dp sits above the row and 500dp below it.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(bottom = dimensionResource(R.dimen.mission_control_conn_height)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(Modifier.weight(1f))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The weights 1:5 place the quests planet about one-sixth of the leftover
                    // width from the left edge.
                    Spacer(Modifier.weight(1f))
                    QuestsButton(
                        onQuestsClicked
                    )
                    Spacer(Modifier.weight(5f))
                }
                Spacer(Modifier.weight(5f))
            }
        }
        if (state.hasExploreZone) {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(bottom = dimensionResource(R.dimen.mission_control_conn_height)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Weights are mirrored here, at 5:1 vertically and 5:1 horizontally, so this
                // button sits toward the lower right.
                Spacer(Modifier.weight(5f))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    Spacer(Modifier.weight(5f))
                    ExploreZoneButton(
                        onExploreZoneClicked
                    )
                    Spacer(Modifier.weight(1f))
                }
                Spacer(Modifier.weight(1f))
            }
        }
    }
}

@Composable
fun QuestsButton(
    onQuestsClicked: () -> Unit
) {
    // This supplies the quests drawable, label and size resources. The label doubles as the
    // button's spoken description.
    PlanetButton(
        painter = painterResource(R.drawable.foundations_quests_planet),
        text = stringResource(R.string.foundations_quests),
        width = dimensionResource(R.dimen.foundations_quests_width),
        height = dimensionResource(R.dimen.foundations_quests_height),
        onButtonClicked = onQuestsClicked
    )
}

@Composable
fun ExploreZoneButton(
    onExploreZoneClicked: () -> Unit
) {
    // This works the same way as QuestsButton, using the explore zone drawable, label and
    // dimensions.
    PlanetButton(
        painter = painterResource(R.drawable.planet_explore_zone),
        text = stringResource(R.string.foundations_explore_zone),
        width = dimensionResource(R.dimen.foundations_explore_zone_width),
        height = dimensionResource(R.dimen.foundations_explore_zone_height),
        onButtonClicked = onExploreZoneClicked
    )
}
