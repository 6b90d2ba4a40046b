/*
 * Stand-in for the axe accessibility engine's scan model (com.deque.axe.android, from the vendor's
 * library, which no registry serves in the version this tree was written against): written from its
 * callers in this tree (AxeResultAdapter, the JSON mirrors, DevTools). What a scan looked at
 * (AxeContext), how it was set up (AxeConf) and what each rule found (AxeRuleResult).
 */
package com.deque.axe.android

import android.view.accessibility.AccessibilityEvent
import com.deque.axe.android.colorcontrast.AxeImage
import com.deque.axe.android.conf.IssueFilterConf
import com.deque.axe.android.conf.RuleConf
import com.deque.axe.android.rules.AxeRuleViewHierarchy
import com.deque.axe.android.wrappers.AxeEventStream
import com.deque.axe.android.wrappers.AxeProps

class AxeResult(
    val axeConf: AxeConf?,
    val axeContext: AxeContext?,
    val axeRuleResults: MutableList<AxeRuleResult>?,
    var scanName: String?,
    var tags: Set<String>?
)

class AxeRuleResult(
    val ruleId: String?,
    val ruleSummary: String?,
    val axeViewId: String?,
    val status: String?,
    val impact: Int,
    props: AxeProps,
    val isVisibleToUser: Boolean
) {
    /** What the rule read of the node; a value may be null. */
    @Suppress("UNCHECKED_CAST")
    val props: Map<String, Any> = props as Map<String, Any>
}

class AxeConf(
    val standards: MutableSet<String>,
    val ruleIds: MutableSet<String>,
    val rules: MutableMap<String, RuleConf>,
    val issueFilterConf: IssueFilterConf,
    val customRules: MutableSet<Class<out AxeRuleViewHierarchy>>
)

class AxeContext(
    val axeView: AxeView,
    val axeDevice: AxeDevice?,
    val screenshot: AxeImage?,
    val axeEventStream: AxeEventStream,
    val axeMetaData: AxeMetaData?
)

class AxeDevice(
    val dpi: Float,
    val name: String,
    val osVersion: String,
    val screenHeight: Int,
    val screenWidth: Int
)

/** An accessibility event seen before the scan; axeView is the id of the node it came from. */
class AxeEvent(
    val eventType: Int,
    val packageName: String?,
    val axeView: String?,
    val id: String?
) {
    /** A new window or screen: the events before it belong to another screen. */
    val isViewChangeEvent: Boolean
        get() = eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
}

class AxeMetaData(
    val appIdentifier: String,
    val screenTitle: String,
    val analysisTimestamp: Long
)
