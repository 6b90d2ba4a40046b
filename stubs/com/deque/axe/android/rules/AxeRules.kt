/*
 * Stand-in for part of the axe accessibility engine (com.deque.axe.android, from the vendor's
 * library, which no registry serves in the version this tree was written against): written from its
 * callers in this tree (Constants.AXE_RULE_CLASSES, ColorContrastHelper). The engine's own rules.
 */
package com.deque.axe.android.rules

import android.util.DisplayMetrics
import android.widget.ImageView
import com.deque.axe.android.AxeView
import com.deque.axe.android.colorcontrast.ColorContrastHelper
import com.deque.axe.android.constants.AxeImpact
import com.deque.axe.android.constants.Constants
import com.deque.axe.android.wrappers.AxeProps
import com.deque.axe.android.wrappers.AxeRect

/** A control (not an image) must have a name: its own, its label's, or the text nested in it. */
class ActiveViewName : AxeRuleViewHierarchy(Constants.STANDARD_WCAG_2, AxeImpact.CRITICAL.impact, "Active views must have a name") {
    override fun collectProps(axeView: AxeView, axeProps: AxeProps) {
        axeProps[CLASS_NAME] = axeView.className
        axeProps[IS_CLICKABLE] = axeView.isClickable
        axeProps[NAME] = axeView.speakableText() ?: nestedTexts(axeView).joinToString(" ").ifBlank { null }
    }

    override fun isApplicable(axeProps: AxeProps) =
        axeProps[IS_CLICKABLE] == true && axeProps[CLASS_NAME] != ImageView::class.java.name

    override fun runRule(axeProps: AxeProps) = status(axeProps[NAME] != null)
}

/** An image that can be focused or pressed must say what it shows or does. */
class ImageViewName : AxeRuleViewHierarchy(Constants.STANDARD_WCAG_2, AxeImpact.CRITICAL.impact, "Focusable images must have a content description") {
    override fun collectProps(axeView: AxeView, axeProps: AxeProps) {
        axeProps[CLASS_NAME] = axeView.className
        axeProps[IS_CLICKABLE] = axeView.isClickable
        axeProps[IMPORTANT] = axeView.isImportantForAccessibility
        axeProps[NAME] = axeView.speakableText()
    }

    override fun isApplicable(axeProps: AxeProps) = axeProps[CLASS_NAME] == ImageView::class.java.name &&
        (axeProps[IS_CLICKABLE] == true || axeProps[IMPORTANT] == true)

    override fun runRule(axeProps: AxeProps) = status(axeProps[NAME] != null)

    private companion object {
        const val IMPORTANT = "isImportantForAccessibility"
    }
}

/** A control must be at least 44 by 44 density-independent pixels. */
class TouchSizeWcag : AxeRuleViewHierarchy(Constants.STANDARD_WCAG_2, AxeImpact.MODERATE.impact, "Active views must be at least 44dp by 44dp") {
    override fun collectProps(axeView: AxeView, axeProps: AxeProps) {
        val dpi = axeContext.axeDevice?.dpi ?: return
        axeProps[IS_CLICKABLE] = axeView.isClickable && axeView.isVisibleToUser
        axeProps[WIDTH] = (axeView.boundsInScreen.width() * DisplayMetrics.DENSITY_DEFAULT / dpi).toDouble()
        axeProps[HEIGHT] = (axeView.boundsInScreen.height() * DisplayMetrics.DENSITY_DEFAULT / dpi).toDouble()
    }

    override fun isApplicable(axeProps: AxeProps) = axeProps[IS_CLICKABLE] == true

    override fun runRule(axeProps: AxeProps) =
        status((axeProps[WIDTH] as Double) >= MIN_DP && (axeProps[HEIGHT] as Double) >= MIN_DP)

    private companion object {
        const val WIDTH = "widthDp"
        const val HEIGHT = "heightDp"
        const val MIN_DP = 44.0
    }
}

/** Text must stand out from its background by a contrast ratio of 4.5 or more, read from the screenshot. */
class ColorContrast : AxeRuleViewHierarchy(Constants.STANDARD_WCAG_2, AxeImpact.SERIOUS.impact, "Text must have a contrast ratio of at least 4.5") {
    override fun collectProps(axeView: AxeView, axeProps: AxeProps) {
        val image = axeContext.screenshot ?: return
        val bounds = axeView.boundsInScreen
        if (axeView.text.isNullOrBlank() || !axeView.isVisibleToUser || bounds.width() <= 0 || bounds.height() <= 0) return
        val helper = ColorContrastHelper(image, AxeRect(bounds.left, bounds.right, bounds.top, bounds.bottom))
        helper.gatherColorData()
        val result = helper.colorAnalyzer()
        axeProps[FOREGROUND] = result.foreground?.toString()
        axeProps[BACKGROUND] = result.background?.toString()
        axeProps[CONTRAST] = result.contrast
    }

    override fun isApplicable(axeProps: AxeProps) = axeProps.containsKey(CONTRAST)

    override fun runRule(axeProps: AxeProps): String {
        val contrast = axeProps[CONTRAST] as Double? ?: return Constants.STATUS_INCOMPLETE
        return status(contrast >= MIN_RATIO)
    }

    private companion object {
        const val FOREGROUND = "foreground"
        const val BACKGROUND = "background"
        const val CONTRAST = "contrast"
        const val MIN_RATIO = 4.5
    }
}
