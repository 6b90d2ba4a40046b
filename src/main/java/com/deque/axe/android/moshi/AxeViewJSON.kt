/*
 * Turns an AxeView tree into a tree of plain value objects whose fields mirror the view's, so the
 * result can be serialized or compared without holding the live view. The secondary constructor
 * walks the source recursively: labeledBy and every child become AxeViewJSON instances of their
 * own, while the other fields are copied one by one. equals, hashCode and toString are written by
 * hand over the same twenty-six properties in the same order, so they behave like a data class's
 * and recurse through labeledBy and children.
 */
package com.deque.axe.android.moshi

import com.deque.axe.android.AxeView
import com.deque.axe.android.colorcontrast.AxeColor

/**
 * Properties are vals, set once at construction. The nullable ones, such as contentDescription,
 * labeledBy, textColor, calculatedProps and the other String? fields, carry null straight through
 * from the source.
 */
class AxeViewJSON(
    val boundsInScreen: AxeRectJSON,
    val className: String,
    val contentDescription: String?,
    val isAccessibilityFocusable: Boolean,
    val isClickable: Boolean,
    val isEnabled: Boolean,
    val isImportantForAccessibility: Boolean,
    val labeledBy: AxeViewJSON?,
    val packageName: String,
    val paneTitle: String?,
    val text: String?,
    val viewIdResourceName: String?,
    val hintText: String?,
    val value: String?,
    val children: List<AxeViewJSON>,
    val overridesAccessibilityDelegate: Boolean,
    val isVisibleToUser: Boolean,
    val visibility: Int,
    val measuredHeight: Int,
    val measuredWidth: Int,
    val textColor: AxeColor?,
    val isComposeView: Boolean,
    val ignoreRules: Set<String>,
    val axeViewId: String,
    val calculatedProps: Map<*, *>?,
    val screenTitle: String) {

    /**
     * Conversion is depth-first: each child and the labeledBy view are converted by calling this
     * constructor again before the parent is built, so the cost grows with the size of the
     * subtree, and a null labeledBy stays null. textColor, ignoreRules and calculatedProps are
     * passed on without conversion.
     */
    constructor(axeView: AxeView) : this(
            AxeRectJSON(axeView.boundsInScreen),
            axeView.className,
            axeView.contentDescription,
            axeView.isAccessibilityFocusable,
            axeView.isClickable,
            axeView.isEnabled,
            axeView.isImportantForAccessibility,
            axeView.labeledBy?.let { AxeViewJSON(it) },
            axeView.packageName,
            axeView.paneTitle,
            axeView.text,
            axeView.viewIdResourceName,
            axeView.hintText,
            axeView.value,
            axeView.children.map { AxeViewJSON(it) },
            axeView.overridesAccessibilityDelegate,
            axeView.isVisibleToUser,
            axeView.visibility,
            axeView.measuredHeight,
            axeView.measuredWidth,
            axeView.textColor,
            axeView.isComposeView,
            axeView.ignoreRules,
            axeView.axeViewId,
            axeView.calculatedProps,
            axeView.screenTitle)

    /**
     * This is a deep comparison. labeledBy and children compare through this same method, so two
     * trees are equal only if every nested view matches. children must also match in order, while
     * ignoreRules and calculatedProps compare by content under Set and Map equality. The method
     * returns at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AxeViewJSON) return false

        if (boundsInScreen != other.boundsInScreen) return false
        if (className != other.className) return false
        if (contentDescription != other.contentDescription) return false
        if (isAccessibilityFocusable != other.isAccessibilityFocusable) return false
        if (isClickable != other.isClickable) return false
        if (isEnabled != other.isEnabled) return false
        if (isImportantForAccessibility != other.isImportantForAccessibility) return false
        if (labeledBy != other.labeledBy) return false
        if (packageName != other.packageName) return false
        if (paneTitle != other.paneTitle) return false
        if (text != other.text) return false
        if (viewIdResourceName != other.viewIdResourceName) return false
        if (hintText != other.hintText) return false
        if (value != other.value) return false
        if (children != other.children) return false
        if (overridesAccessibilityDelegate != other.overridesAccessibilityDelegate) return false
        if (isVisibleToUser != other.isVisibleToUser) return false
        if (visibility != other.visibility) return false
        if (measuredHeight != other.measuredHeight) return false
        if (measuredWidth != other.measuredWidth) return false
        if (textColor != other.textColor) return false
        if (isComposeView != other.isComposeView) return false
        if (ignoreRules != other.ignoreRules) return false
        if (axeViewId != other.axeViewId) return false
        if (calculatedProps != other.calculatedProps) return false
        if (screenTitle != other.screenTitle) return false

        return true
    }

    /**
     * Folds each property into the running value with the factor 31, in the order equals checks
     * them, so equal objects hash alike. Booleans add 1 or 0 and null fields add 0; for example,
     * with a running value r and isAccessibilityFocusable true, that step gives 31*r + 1. Nested
     * views hash recursively, so hashing a large tree visits every node.
     */
    override fun hashCode(): Int {
        var result = boundsInScreen.hashCode()
        result = 31 * result + (className?.hashCode() ?: 0)
        result = 31 * result + (contentDescription?.hashCode() ?: 0)
        result = 31 * result + (if (isAccessibilityFocusable) 1 else 0)
        result = 31 * result + (if (isClickable) 1 else 0)
        result = 31 * result + (if (isEnabled) 1 else 0)
        result = 31 * result + (if (isImportantForAccessibility) 1 else 0)
        result = 31 * result + (labeledBy?.hashCode() ?: 0)
        result = 31 * result + (packageName?.hashCode() ?: 0)
        result = 31 * result + (paneTitle?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (viewIdResourceName?.hashCode() ?: 0)
        result = 31 * result + (hintText?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + children.hashCode()
        result = 31 * result + (if (overridesAccessibilityDelegate) 1 else 0)
        result = 31 * result + (if (isVisibleToUser) 1 else 0)
        result = 31 * result + visibility.hashCode()
        result = 31 * result + measuredHeight.hashCode()
        result = 31 * result + measuredWidth.hashCode()
        result = 31 * result + (textColor?.hashCode() ?: 0)
        result = 31 * result + (if (isComposeView) 1 else 0)
        result = 31 * result + ignoreRules.hashCode()
        result = 31 * result + axeViewId.hashCode()
        result = 31 * result + (calculatedProps?.hashCode() ?: 0)
        result = 31 * result + screenTitle.hashCode()
        return result
    }

    /**
     * Lists every property by name. labeledBy and children print through their own toString, so a
     * parent's string contains its whole subtree.
     */
    override fun toString(): String {
        return "AxeViewJSON(boundsInScreen=$boundsInScreen, className=$className, contentDescription=$contentDescription, isAccessibilityFocusable=$isAccessibilityFocusable, isClickable=$isClickable, isEnabled=$isEnabled, isImportantForAccessibility=$isImportantForAccessibility, labeledBy=$labeledBy, packageName=$packageName, paneTitle=$paneTitle, text=$text, viewIdResourceName=$viewIdResourceName, hintText=$hintText, value=$value, children=$children, overridesAccessibilityDelegate=$overridesAccessibilityDelegate, isVisibleToUser=$isVisibleToUser, visibility=$visibility, measuredHeight=$measuredHeight, measuredWidth=$measuredWidth, textColor=$textColor, isComposeView=$isComposeView, ignoreRules=$ignoreRules, axeViewId=$axeViewId, calculatedProps=$calculatedProps, screenTitle=$screenTitle)"
    }

}
