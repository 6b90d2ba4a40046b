/*
 * Draws an avatar by stacking one image per part position inside a fixed-size box, with the
 * positions taken in sorted order so later ones paint over earlier ones. For each position,
 * Avatar2 chooses between the part in use and a pending part, then passes it to AvatarItem.
 * AvatarItem builds an image address from a URL template in the bean, or falls back to a bundled
 * loading drawable. It then places and scales the image inside a reference frame fitted to the
 * box. getPartResource supplies those drawables both as the fallback model and as the error image.
 */
package com.telsarex.onyourown.ui.parent.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.telsarex.onyourown.domain.common.model.beans.Avatar2Bean
import com.telsarex.onyourown.domain.common.model.beans.Avatar2PartBean
import com.telsarex.onyourown.domain.common.model.beans.Avatar2PartGroupBean
import com.telsarex.onyourown.domain.common.model.beans.Avatar2PartPositionBean
import com.telsarex.onyourown.ui.common.component.CoilImage
import com.telsarex.onyourownui.common.R

/**
 * Renders an avatar by layering its part images, positioned and scaled from the bean data.
 */

private val PART_POSITIONS_WITH_LOADING_IMAGES = listOf("legs", "body", "head", "arm_front", "arm_back")

@Composable
fun Avatar2(
    modifier: Modifier = Modifier,
    bean: Avatar2Bean?,
    width: Dp,
    height: Dp,
    highlightNewItems: Boolean = false,
) {
    val density = LocalDensity.current
    val overallReferenceSize = Avatar2Bean.getOverallReferenceSize(bean)
    val usedPartsByPartPosition = Avatar2Bean.getUsedPartsByPartPosition(bean)
    val pendingParts = Avatar2Bean.getPendingParts(bean)

    Box(
        modifier = modifier.size(width, height),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null bean, or a bean with no sorted list, falls back to the default position order.
        val sortedPartPositions = bean?.sortedPartPositions ?: Avatar2PartPositionBean.SORTED_PART_POSITION_LIST_DEFAULT
        sortedPartPositions.forEach { partPosition ->
            val usedPart = usedPartsByPartPosition[partPosition.name]
            // When the bean has no pending parts at all, every position shows its used part.
            val pendingPart = pendingParts?.get(partPosition.name)

            // Show the pending part unless there is none or it belongs to the same part group as the used part.
            val part = if (pendingPart == null || (usedPart != null && pendingPart.partGroupId == usedPart.partGroupId)) {
                usedPart
            } else {
                pendingPart
            }

            // Dimming applies only when new items are highlighted, some pending part exists, and
            // this position kept its used part, compared by identity. A pending part that is
            // actually shown stays at full colour, while unchanged parts turn grey.
            val isFaded = highlightNewItems && pendingParts != null && part === usedPart
            val partGroupBean = bean?.partGroupsMap?.get(part?.partGroupId)

            // A position with neither a used nor a pending part draws nothing.
            if (part != null) {
                AvatarItem(
                    partPosition = partPosition,
                    width = with(density) { width.toPx() },
                    height = with(density) { height.toPx() },
                    overallReferenceSize = overallReferenceSize,
                    isFaded = isFaded,
                    part = part,
                    partGroupBean = partGroupBean,
                    avatar2Bean = bean,
                )
            }
        }
    }
}

@Composable
private fun AvatarItem(
    partPosition: Avatar2PartPositionBean,
    width: Float,
    height: Float,
    overallReferenceSize: IntArray,
    isFaded: Boolean,
    part: Avatar2PartBean,
    partGroupBean: Avatar2PartGroupBean?,
    avatar2Bean: Avatar2Bean?,
) {
    val density = LocalDensity.current
    // This flag is remembered per item slot and is only ever set to true, by onError. It keeps the
    // part greyed after a failed load.
    var loadFailed by remember { mutableStateOf(false) }

    // Both skin and eye colour are needed for the combined template. A missing group bean selects
    // the template without skin colour.
    val usedPartTemplate = if (partGroupBean?.usesSkinTone == true && partGroupBean.usesEyeColor) {
        avatar2Bean?.partImageTemplateWithSkinAndEyeColor
    } else if (partGroupBean?.usesSkinTone == true) {
        avatar2Bean?.partImageTemplateWithSkinColor
    } else {
        avatar2Bean?.partImageTemplateWithoutSkinColor
    }

    val imageModel: Any? = when {
        !usedPartTemplate.isNullOrEmpty() -> {
            // A non-empty pending colour overrides the colour in use, so previews show the pending
            // choice.
            val currentSkinColor = avatar2Bean?.pendingSkinTone?.takeIf { it.isNotEmpty() } ?: avatar2Bean?.inUseSkinTone
            val currentEyeColor = avatar2Bean?.pendingEyeColor?.takeIf { it.isNotEmpty() } ?: avatar2Bean?.inUseEyeColor
            // Each placeholder is replaced literally, and a missing value becomes an empty string.
            usedPartTemplate
                .replace("\$position_name", partPosition.name ?: "")
                .replace("\$part_name", part.imageName ?: "")
                .replace("\$current_skin_color", currentSkinColor ?: "")
                .replace("\$current_eye_color", currentEyeColor ?: "")
        }

        // Without a template, only the five named positions get a bundled loading drawable, and
        // every other position renders nothing.
        partPosition.name in PART_POSITIONS_WITH_LOADING_IMAGES -> getPartResource(partPosition.name)

        else -> null
    }

    val referenceWidth = partPosition.referenceWidth
    val referenceHeight = partPosition.referenceHeight
    val overallReferenceWidth = overallReferenceSize[0].toFloat()
    val overallReferenceHeight = overallReferenceSize[1].toFloat()
    // The reference frame is fitted inside the box by the smaller axis ratio. For example, a
    // 300x600 px box with a 200x300 reference gives ratio 1.5, so the frame is 300x450 px and sits
    // 75 px down.
    val ratio = (width / overallReferenceWidth).coerceAtMost(height / overallReferenceHeight)
    val scaledOverallReferenceWidth = overallReferenceWidth * ratio
    val scaledOverallReferenceHeight = overallReferenceHeight * ratio
    // Offsets become fractions of the reference frame. In that example, xOffset 50 and yOffset 30
    // give 0.25 and 0.1, so the part lands at x = 75 px and y = 75 + 45 = 120 px.
    val scaledXOffset = partPosition.xOffset / overallReferenceWidth
    val scaledYOffset = partPosition.yOffset / overallReferenceHeight
    val offsetX = with(density) {
        ((width - scaledOverallReferenceWidth) / 2 + scaledOverallReferenceWidth * scaledXOffset).toDp()
    }
    val offsetY = with(density) {
        ((height - scaledOverallReferenceHeight) / 2 + scaledOverallReferenceHeight * scaledYOffset).toDp()
    }

    // Measured size of the rendered image, used to scale it to the reference size
    var imageWidth by remember { mutableStateOf(0f) }

    var imageHeight by remember { mutableStateOf(0f) }

    if (imageModel != null) {
        CoilImage(
            modifier = Modifier
                .offset(offsetX, offsetY)
                .scale(referenceWidth / imageWidth, referenceHeight / imageHeight)
                .onGloballyPositioned {
                    imageWidth = it.size.width.toFloat()
                    imageHeight = it.size.height.toFloat()
                },
            imagePath = imageModel,
            contentDescription = partPosition.name,
            colorFilter =
                if (isFaded || loadFailed) {
                    // Multiplying by black zeroes the colour and adding 0x99 makes every visible
                    // pixel the same grey, so the part shows as a silhouette.
                    ColorFilter.lighting(multiply = Color.Black, add = Color(0xFF999999))
                } else {
                    null
                },
            errorPainter = getPartResource(partPosition.name)?.let { painterResource(id = it) },
            onError = {
                loadFailed = true
            },
        )
    }
}

/**
 * Returns null for any other name, including null.
 */
@DrawableRes
private fun getPartResource(name: String?): Int? = when (name) {
    "arm_back" -> R.drawable.avatar2_loading_arm_back
    "arm_front" -> R.drawable.avatar2_loading_arm_front
    "body" -> R.drawable.avatar2_loading_body
    "head" -> R.drawable.avatar2_loading_head
    "legs" -> R.drawable.avatar2_loading_legs
    else -> null
}
