/*
 * Stand-in for part of the axe DevTools Android library (com.deque.mobile.devtools, which no
 * registry serves): written from its callers in this tree (AxeDevtoolsMain's custom rules). Each rule
 * checks what its name says on every node of the scanned view tree.
 */
package com.deque.mobile.devtools.rules

import com.deque.axe.android.AxeView
import com.deque.axe.android.constants.AxeImpact
import com.deque.axe.android.constants.Constants
import com.deque.axe.android.rules.AxeRuleViewHierarchy
import com.deque.axe.android.wrappers.AxeProps

private const val HIDDEN = "isHidden"
private const val FOCUSABLE = "isAccessibilityFocusable"
private const val TEXT = "text"
private const val CONTENT_DESCRIPTION = "contentDescription"
private const val IS_ROOT = "isRoot"
private const val NESTED = "nested"

/** A control that cannot be seen must not take accessibility focus. */
class HiddenActiveViewFocus : AxeRuleViewHierarchy(Constants.STANDARD_WCAG_2, AxeImpact.SERIOUS.impact, "Hidden active views must not take focus") {
    override fun collectProps(axeView: AxeView, axeProps: AxeProps) {
        axeProps[HIDDEN] = HiddenItemFocus.isHidden(axeView)
        axeProps[IS_CLICKABLE] = axeView.isClickable
        axeProps[FOCUSABLE] = axeView.isAccessibilityFocusable
    }

    override fun isApplicable(axeProps: AxeProps) = axeProps[HIDDEN] == true && axeProps[IS_CLICKABLE] == true

    override fun runRule(axeProps: AxeProps) = status(axeProps[FOCUSABLE] != true)
}

/** Text or a description that cannot be seen must not take accessibility focus. */
class HiddenInformativeViewFocus : AxeRuleViewHierarchy(Constants.STANDARD_WCAG_2, AxeImpact.MODERATE.impact, "Hidden informative views must not take focus") {
    override fun collectProps(axeView: AxeView, axeProps: AxeProps) {
        axeProps[HIDDEN] = HiddenItemFocus.isHidden(axeView)
        axeProps[IS_CLICKABLE] = axeView.isClickable
        axeProps[NAME] = axeView.speakableText()
        axeProps[FOCUSABLE] = axeView.isAccessibilityFocusable
    }

    override fun isApplicable(axeProps: AxeProps) =
        axeProps[HIDDEN] == true && axeProps[IS_CLICKABLE] != true && axeProps[NAME] != null

    override fun runRule(axeProps: AxeProps) = status(axeProps[FOCUSABLE] != true)
}

/** A view that does nothing and says nothing must not take accessibility focus. */
class InactiveAccessibleView : AxeRuleViewHierarchy(Constants.STANDARD_PLATFORM, AxeImpact.MINOR.impact, "Views with no action and no name must not take focus") {
    override fun collectProps(axeView: AxeView, axeProps: AxeProps) {
        axeProps[IS_CLICKABLE] = axeView.isClickable
        axeProps[NAME] = axeView.speakableText()
        axeProps[NESTED] = axeView.children.size
        axeProps[IS_VISIBLE] = axeView.isVisibleToUser
        axeProps[FOCUSABLE] = axeView.isAccessibilityFocusable
    }

    override fun isApplicable(axeProps: AxeProps) = axeProps[IS_CLICKABLE] != true && axeProps[NAME] == null &&
        axeProps[NESTED] == 0 && axeProps[IS_VISIBLE] == true

    override fun runRule(axeProps: AxeProps) = status(axeProps[FOCUSABLE] != true)
}

/** A content description must contain the text the view shows, so a spoken command finds it. */
class LabelInName : AxeRuleViewHierarchy(Constants.STANDARD_WCAG_2, AxeImpact.MODERATE.impact, "The visible text must be part of the name") {
    override fun collectProps(axeView: AxeView, axeProps: AxeProps) {
        axeProps[TEXT] = axeView.text?.trim()?.ifEmpty { null }
        axeProps[CONTENT_DESCRIPTION] = axeView.contentDescription?.trim()?.ifEmpty { null }
    }

    override fun isApplicable(axeProps: AxeProps) = axeProps[TEXT] != null && axeProps[CONTENT_DESCRIPTION] != null

    override fun runRule(axeProps: AxeProps) =
        status((axeProps[CONTENT_DESCRIPTION] as String).contains(axeProps[TEXT] as String, ignoreCase = true))
}

/** The screen must have a title. */
class ScreenTitle : AxeRuleViewHierarchy(Constants.STANDARD_WCAG_2, AxeImpact.SERIOUS.impact, "Screens must have a title") {
    override fun collectProps(axeView: AxeView, axeProps: AxeProps) {
        axeProps[IS_ROOT] = axeView === axeContext.axeView
        axeProps[TEXT] = axeView.screenTitle
    }

    override fun isApplicable(axeProps: AxeProps) = axeProps[IS_ROOT] == true

    override fun runRule(axeProps: AxeProps) = status((axeProps[TEXT] as String).isNotBlank())
}

/** The screen must fill the display in the orientation the device is held: content locked to the other one shows boxed. */
class ScreenOrientation : AxeRuleViewHierarchy(Constants.STANDARD_WCAG_2, AxeImpact.MODERATE.impact, "Screens must not be locked to one orientation") {
    override fun collectProps(axeView: AxeView, axeProps: AxeProps) {
        val device = axeContext.axeDevice ?: return
        if (axeView !== axeContext.axeView || axeView.measuredWidth <= 0 || axeView.measuredHeight <= 0) return
        axeProps[DEVICE_LANDSCAPE] = device.screenWidth > device.screenHeight
        axeProps[SCREEN_LANDSCAPE] = axeView.measuredWidth > axeView.measuredHeight
    }

    override fun isApplicable(axeProps: AxeProps) = axeProps.containsKey(DEVICE_LANDSCAPE)

    override fun runRule(axeProps: AxeProps) = status(axeProps[DEVICE_LANDSCAPE] == axeProps[SCREEN_LANDSCAPE])

    private companion object {
        const val DEVICE_LANDSCAPE = "deviceLandscape"
        const val SCREEN_LANDSCAPE = "screenLandscape"
    }
}

/** A control's own description replaces the text nested in it, so it must contain that text. */
class NestedElementName : AxeRuleViewHierarchy(Constants.STANDARD_WCAG_2, AxeImpact.SERIOUS.impact, "A control's name must include the text nested in it") {
    override fun collectProps(axeView: AxeView, axeProps: AxeProps) {
        axeProps[IS_CLICKABLE] = axeView.isClickable
        axeProps[CONTENT_DESCRIPTION] = axeView.contentDescription?.ifBlank { null }
        axeProps[NESTED] = nestedTexts(axeView)
    }

    override fun isApplicable(axeProps: AxeProps) = axeProps[IS_CLICKABLE] == true && (axeProps[NESTED] as List<*>).isNotEmpty()

    override fun runRule(axeProps: AxeProps): String {
        val description = axeProps[CONTENT_DESCRIPTION] as String? ?: return Constants.STATUS_PASS
        return status((axeProps[NESTED] as List<*>).all { description.contains(it as String, ignoreCase = true) })
    }
}

/** A control must not hold another working control: a screen reader reaches only the outer one. */
class NestedActiveControl : AxeRuleViewHierarchy(Constants.STANDARD_WCAG_2, AxeImpact.SERIOUS.impact, "Active controls must not be nested") {
    override fun collectProps(axeView: AxeView, axeProps: AxeProps) {
        axeProps[IS_CLICKABLE] = axeView.isClickable && axeView.isEnabled
        axeProps[NESTED] = axeView.children.flatMap { it.flatten() }.count { it.isClickable && it.isEnabled }
    }

    override fun isApplicable(axeProps: AxeProps) = axeProps[IS_CLICKABLE] == true

    override fun runRule(axeProps: AxeProps) = status(axeProps[NESTED] == 0)
}

/** Text shown to the user must be reachable by accessibility focus. */
class FocusableText : AxeRuleViewHierarchy(Constants.STANDARD_WCAG_2, AxeImpact.SERIOUS.impact, "Visible text must take accessibility focus") {
    override fun collectProps(axeView: AxeView, axeProps: AxeProps) {
        axeProps[TEXT] = axeView.text?.ifBlank { null }
        axeProps[IS_VISIBLE] = axeView.isVisibleToUser
        axeProps[IS_CLICKABLE] = axeView.isClickable
        axeProps[FOCUSABLE] = axeView.isAccessibilityFocusable
    }

    override fun isApplicable(axeProps: AxeProps) =
        axeProps[TEXT] != null && axeProps[IS_VISIBLE] == true && axeProps[IS_CLICKABLE] != true

    override fun runRule(axeProps: AxeProps) = status(axeProps[FOCUSABLE] == true)
}
