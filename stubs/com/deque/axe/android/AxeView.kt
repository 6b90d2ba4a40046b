/*
 * Stand-in for the axe accessibility engine's view model (com.deque.axe.android, from the vendor's
 * library, which no registry serves in the version this tree was written against): written from its
 * callers in this tree (ViewNodeBuilder, AxeViewJSON, toLocalModel). One node of a scanned view tree,
 * read once from its Builder when it is made.
 */
package com.deque.axe.android

import com.deque.axe.android.colorcontrast.AxeColor
import com.deque.axe.android.wrappers.AxeRect
import java.util.UUID

open class AxeView(builder: Builder) {
    val boundsInScreen: AxeRect = builder.boundsInScreen()
    val className: String = builder.className()
    val contentDescription: String? = builder.contentDescription()
    val isAccessibilityFocusable: Boolean = builder.isAccessibilityFocusable()
    val isClickable: Boolean = builder.isClickable()
    val isEnabled: Boolean = builder.isEnabled()
    val isImportantForAccessibility: Boolean = builder.isImportantForAccessibility()
    val labeledBy: AxeView? = builder.labeledBy()
    val packageName: String = builder.packageName()
    val paneTitle: String? = builder.paneTitle()
    val text: String? = builder.text()
    val viewIdResourceName: String? = builder.viewIdResourceName()
    val hintText: String? = builder.hintText()
    val value: String? = builder.value()
    val children: List<AxeView> = builder.children()
    val overridesAccessibilityDelegate: Boolean = builder.overridesAccessibilityDelegate()
    val isVisibleToUser: Boolean = builder.isVisibleToUser()
    val visibility: Int = builder.visibility()
    val measuredHeight: Int = builder.measuredHeight()
    val measuredWidth: Int = builder.measuredWidth()
    val textColor: AxeColor? = builder.textColor()
    val isComposeView: Boolean = builder.isComposeView()
    val ignoreRules: Set<String> = builder.ignoreRules().mapTo(HashSet()) { it.toString() }

    /** Unique within a scan, so a rule result names the node it is about. */
    val axeViewId: String = UUID.randomUUID().toString()

    /** Values the rules worked out for this node, sent with the result. */
    var calculatedProps: MutableMap<String, Any?>? = null

    /** The title of the screen, set on the root of a scanned tree. */
    var screenTitle: String = ""

    /** This node and every node below it, parents first. */
    fun flatten(): List<AxeView> = listOf(this) + children.flatMap { it.flatten() }

    /** What a screen reader says for the node: its content description, else its text, else its label's. */
    fun speakableText(): String? = contentDescription?.takeIf { it.isNotBlank() }
        ?: text?.takeIf { it.isNotBlank() }
        ?: labeledBy?.speakableText()

    /** What one platform's view answers about itself. */
    interface Builder {
        fun boundsInScreen(): AxeRect
        fun className(): String
        fun contentDescription(): String?
        fun isAccessibilityFocusable(): Boolean
        fun isClickable(): Boolean
        fun isEnabled(): Boolean
        fun isImportantForAccessibility(): Boolean
        fun labeledBy(): AxeView?
        fun packageName(): String
        fun paneTitle(): String?
        fun text(): String?
        fun viewIdResourceName(): String?
        fun hintText(): String?
        fun value(): String?
        fun children(): List<AxeView>
        fun overridesAccessibilityDelegate(): Boolean
        fun isVisibleToUser(): Boolean
        fun visibility(): Int
        fun measuredHeight(): Int
        fun measuredWidth(): Int
        fun textColor(): AxeColor?
        fun isComposeView(): Boolean
        fun ignoreRules(): Set<Any>

        fun build(): AxeView = AxeView(this)
    }
}
