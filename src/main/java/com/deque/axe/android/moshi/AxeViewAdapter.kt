/*
 * Rebuilds an AxeView from its JSON form by implementing AxeView.Builder over the JSON fields and
 * then calling build. Most overrides return the matching field as it is. labeledBy and children
 * call toLocalModel again, so the whole subtree gets converted.
 */
package com.deque.axe.android.moshi

import com.deque.axe.android.AxeView
import com.deque.axe.android.colorcontrast.AxeColor
import com.deque.axe.android.wrappers.AxeRect

fun AxeViewJSON.toLocalModel(): AxeView {
    // Inside this object, bare names such as className resolve to the receiver AxeViewJSON's
    // properties, because the Builder members with those names are functions.
    return object : AxeView.Builder {
        override fun boundsInScreen(): AxeRect {
            return boundsInScreen.let {
                // The arguments are passed in left, right, top, bottom order, and this must stay
                // matched to AxeRect's parameter order.
                AxeRect(
                    it.left, it.right, it.top, it.bottom
                )
            }
        }

        override fun className(): String {
            return className
        }

        override fun contentDescription(): String? {
            return contentDescription
        }

        override fun isAccessibilityFocusable(): Boolean {
            return isAccessibilityFocusable
        }

        override fun isClickable(): Boolean {
            return isClickable
        }

        override fun isEnabled(): Boolean {
            return isEnabled
        }

        override fun isImportantForAccessibility(): Boolean {
            return isImportantForAccessibility
        }

        override fun labeledBy(): AxeView? {
            // Returns null when there is no label; otherwise the labelling view is converted anew
            // on each call.
            return labeledBy?.toLocalModel()
        }

        override fun packageName(): String {
            return packageName
        }

        override fun paneTitle(): String? {
            return paneTitle
        }

        override fun text(): String? {
            return text
        }

        override fun viewIdResourceName(): String? {
            return viewIdResourceName
        }

        override fun hintText(): String? {
            return hintText
        }

        override fun value(): String? {
            return value
        }

        override fun children(): List<AxeView> {
            // Each call converts the children list afresh, and an empty list gives an empty
            // result. Every nesting level adds one recursive call.
            return children.map { it.toLocalModel() }
        }

        override fun overridesAccessibilityDelegate(): Boolean {
            return overridesAccessibilityDelegate
        }

        override fun isVisibleToUser(): Boolean {
            return isVisibleToUser
        }

        override fun visibility(): Int {
            return visibility
        }

        override fun measuredHeight(): Int {
            return measuredHeight
        }

        override fun measuredWidth(): Int {
            return measuredWidth
        }

        override fun textColor(): AxeColor? {
            // The JSON already holds an AxeColor, so it is passed through without conversion.
            return textColor
        }

        override fun isComposeView(): Boolean {
            return isComposeView
        }

        override fun ignoreRules(): Set<String> {
            return ignoreRules
        }
    }.build();
}
