/*
 * Stand-in for part of the axe DevTools Android library (com.deque.mobile.devtools, which no
 * registry serves): written from its callers in this tree (AxeDevTools.scan). Before a scan, it marks
 * the nodes that are laid out as shown but cannot be seen (fully transparent, or of no width or
 * height), for the rules on hidden views that still take focus.
 */
package com.deque.mobile.devtools.rules

import com.deque.axe.android.AxeView
import com.deque.mobile.devtools.extensions.AxeDevToolsView

object HiddenItemFocus {
    private val hiddenViewIds = HashSet<String>()

    fun setup(root: AxeDevToolsView) {
        hiddenViewIds.clear()
        collect(root, 1f)
    }

    fun isHidden(axeView: AxeView): Boolean = axeView.axeViewId in hiddenViewIds

    private fun collect(node: AxeView, parentAlpha: Float) {
        val view = (node as? AxeDevToolsView)?.view
        // a parent's transparency hides its children too
        val alpha = parentAlpha * (view?.alpha ?: 1f)
        if (view != null && view.isShown && (alpha == 0f || view.width == 0 || view.height == 0)) {
            hiddenViewIds.add(node.axeViewId)
        }
        node.children.forEach { collect(it, alpha) }
    }
}
