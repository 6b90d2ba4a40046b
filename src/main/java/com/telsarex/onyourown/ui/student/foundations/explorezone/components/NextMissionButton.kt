/*
 * Draws a full-width "next mission" button whose look and behaviour follow a
 * NextMissionButtonState. A Box stacks the state's artwork behind a centred row holding the label
 * and an arrow. Taps reach onClicked only in the ENABLED state. Accessibility is collapsed into
 * one Button node that reads the label and is flagged disabled in the DISABLED state.
 * getNextMissionButtonDrawableId picks the artwork and is public, so other code can call it too.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsarex.onyourown.R
import com.telsarex.onyourown.domain.student.model.explorezone.NextMissionButtonState

// Width to height ratio of the button artwork
private const val ASPECT_RATIO = 2.8461537f

/**
 * Holds no state of its own, so the caller must recompose it with a new buttonState to switch
 * between enabled and disabled.
 */
@Composable
fun NextMissionButton(
    buttonState: NextMissionButtonState,
    onClicked: () -> Unit
) {
    val buttonText = stringResource(R.string.explore_zone_next_mission_button)
    // Box draws its children in order, so the artwork stays behind the label row.
    Box(
        modifier = (
            if (buttonState == NextMissionButtonState.ENABLED) {
                Modifier.clickable { onClicked() }
            } else {
                Modifier
            }
            )
            .fillMaxWidth()
            .aspectRatio(ASPECT_RATIO)
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics {
                // clearAndSetSemantics drops the Text's own semantics, so a screen reader
                // announces the label once, as a button.
                role = Role.Button
                contentDescription = buttonText
                // The DISABLED state also adds the disabled flag, so accessibility services report
                // the button as inactive.
                if (buttonState == NextMissionButtonState.DISABLED) {
                    disabled()
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Height is the width divided by ASPECT_RATIO, for example 370dp wide gives 130dp tall, so
        // Fit fills the box without gaps. The description is null because the Box already supplies
        // one.
        Image(
            painter = painterResource(getNextMissionButtonDrawableId(buttonState)),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )

        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The dimen's number is reused as sp, so a 16dp dimen gives 16sp text that scales with
            // the user's font setting.
            Text(
                text = buttonText,
                color = colorResource(R.color.explore_zone_next_mission_button_text),
                fontSize = dimensionResource(R.dimen.foundations_explore_zone_next_mission_text_size).value.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The arrow is tinted with the same colour as the label, so the two always match.
            Image(
                painter = painterResource(R.drawable.next_mission_arrow_right),
                contentDescription = null,
                modifier = Modifier.height(dimensionResource(R.dimen.explore_zone_popup_arrow_height)),
                colorFilter = ColorFilter.tint(colorResource(R.color.explore_zone_next_mission_button_text))
            )
        }
    }
}

/**
 * Returns the enabled artwork for ENABLED and the disabled artwork for any other state.
 */
fun getNextMissionButtonDrawableId(buttonState: NextMissionButtonState): Int =
    if (buttonState == NextMissionButtonState.ENABLED) R.drawable.next_mission_button_enabled else R.drawable.next_mission_button_disabled
