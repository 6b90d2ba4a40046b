/*
 * Draws the book's activities and the action button on the reward page. ActivityButton builds a 52
 * dp circle whose opacity, colours, icon and checkmark all come from extension properties of the
 * item data. Each time animate turns true, the scale pulses from 1 up to 1.25 and back using the
 * shared tween spec. Taps reach onClick only when the item is enabled, and both buttons carry test
 * tags.
 */
package com.telsarex.onyourown.ui.student.rewardpage.components.activitycontainer

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsarex.onyourown.domain.student.model.rewardpage.RewardPageActivityItemData
import com.telsarex.onyourown.ui.common.extension.getFloatValue
import com.telsarex.onyourown.ui.student.rewardpage.components.rewardPageImageAnimationSpec
import com.telsarex.onyourown.ui.student.rewardpage.model.backgroundColorId
import com.telsarex.onyourown.ui.student.rewardpage.model.borderColorId
import com.telsarex.onyourown.ui.student.rewardpage.model.buttonAlphaResId
import com.telsarex.onyourown.ui.student.rewardpage.model.checkmarkIcon
import com.telsarex.onyourown.ui.student.rewardpage.model.contentDescriptionStringValueList
import com.telsarex.onyourown.ui.student.rewardpage.model.iconColorId
import com.telsarex.onyourown.ui.student.rewardpage.model.iconId

/** One activity of the book as a round button: its icon (its name where it has none, as walt), its completion mark; the just-finished one pulses. */
@Composable
fun ActivityButton(itemData: RewardPageActivityItemData, animate: Boolean, onClick: () -> Unit) {
    // remember keeps one Animatable across recompositions, so the scale is not reset to 1
    // mid-pulse.
    val scale = remember { Animatable(1f) }
    // Keyed on animate, so the effect restarts whenever the flag changes, and only a true value
    // starts a pulse.
    LaunchedEffect(animate) {
        if (animate) {
            // animateTo suspends until it finishes, so the two calls run in sequence. With the 300
            // ms spec, the button grows for 300 ms and then shrinks for 300 ms, about 600 ms in
            // all.
            scale.animateTo(1.25f, rewardPageImageAnimationSpec())
            scale.animateTo(1f, rewardPageImageAnimationSpec())
        }
    }
    val context = LocalContext.current
    // The localized parts are joined with no separator, so any spacing between them must already
    // be inside the parts.
    val description = itemData.contentDescriptionStringValueList.joinToString("") { it.toLocalizedTextString(context) }
    Box(
        modifier = Modifier
            .padding(4.dp)
            .size(52.dp)
            .scale(scale.value)
            .alpha(context.resources.getFloatValue(itemData.buttonAlphaResId))
            .background(colorResource(itemData.backgroundColorId), CircleShape)
            .border(2.dp, colorResource(itemData.borderColorId), CircleShape)
            .clickable(enabled = itemData.isEnabled, onClick = onClick)
            .semantics { contentDescription = description }
            .testTag("rewardPageActivity_" + itemData.activityType.name),
        contentAlignment = Alignment.Center
    ) {
        // An item with no icon shows its type's description as 10 sp text in the icon colour
        // instead.
        itemData.iconId?.let {
            // The image has no description of its own because the Box's semantics already label
            // the whole button.
            Image(painterResource(it), contentDescription = null, colorFilter = ColorFilter.tint(colorResource(itemData.iconColorId)))
        } ?: Text(itemData.activityType.toDescription(), color = colorResource(itemData.iconColorId), fontSize = 10.sp)
        // The checkmark is a 20 dp image pinned to the top-end corner, drawn over the icon or
        // text.
        if (itemData.showCheckmark) {
            Image(painterResource(itemData.checkmarkIcon), contentDescription = null,
                modifier = Modifier.size(20.dp).align(Alignment.TopEnd))
        }
    }
}

/** The action button (go on, back to the books), with the text the server chose. */
@Composable
fun ActionButton(text: String, onClick: () -> Unit) {
    // The test tag is fixed, unlike the per-type tags on the activity buttons.
    Button(onClick = onClick, shape = RoundedCornerShape(24.dp), modifier = Modifier.padding(8.dp).testTag("rewardPageActionButton")) {
        Text(text)
    }
}
