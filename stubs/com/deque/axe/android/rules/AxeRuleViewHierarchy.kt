/*
 * Stand-in for part of the axe accessibility engine (com.deque.axe.android, from the vendor's
 * library, which no registry serves in the version this tree was written against): written from its
 * callers in this tree (DevTools' custom rules, the rule runner). A rule checked on each node of the
 * scanned tree: it writes what it needs of the node into props, says whether it applies, then gives
 * a status.
 */
package com.deque.axe.android.rules

import com.deque.axe.android.AxeContext
import com.deque.axe.android.AxeView
import com.deque.axe.android.wrappers.AxeProps

abstract class AxeRuleViewHierarchy(val standard: String, val impact: Int, val summary: String) {
    /** A rule is named by its class. */
    val id: String
        get() = javaClass.simpleName

    protected lateinit var axeContext: AxeContext

    open fun setup(axeContext: AxeContext) {
        this.axeContext = axeContext
    }

    abstract fun collectProps(axeView: AxeView, axeProps: AxeProps)

    abstract fun isApplicable(axeProps: AxeProps): Boolean

    abstract fun runRule(axeProps: AxeProps): String

    open fun tearDown() {}

    protected fun status(pass: Boolean): String =
        if (pass) com.deque.axe.android.constants.Constants.STATUS_PASS else com.deque.axe.android.constants.Constants.STATUS_FAIL

    /** The text of every node below this one. */
    protected fun nestedTexts(axeView: AxeView): List<String> =
        axeView.children.flatMap { it.flatten() }.mapNotNull { it.text?.takeIf { t -> t.isNotBlank() } }

    companion object {
        const val CLASS_NAME = "className"
        const val IS_CLICKABLE = "isClickable"
        const val IS_VISIBLE = "isVisibleToUser"
        const val NAME = "speakableText"
    }
}
