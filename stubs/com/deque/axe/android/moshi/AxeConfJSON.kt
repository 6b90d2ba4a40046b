/*
 * Stand-in for part of the axe accessibility engine (com.deque.axe.android, from the vendor's
 * library, which no registry serves in the version this tree was written against): written from its
 * callers in this tree (AxeResultAdapter, AxeResultJSON). The JSON mirrors of the scan's setup and
 * context, read and written by Moshi.
 */
package com.deque.axe.android.moshi

import com.deque.axe.android.AxeConf
import com.deque.axe.android.AxeContext
import com.deque.axe.android.AxeDevice
import com.deque.axe.android.AxeEvent
import com.deque.axe.android.AxeMetaData
import com.deque.axe.android.rules.AxeRuleViewHierarchy
import com.deque.axe.android.wrappers.AxeRect

data class AxeConfJSON(
    val standards: Set<String>,
    val ruleIds: Set<String>,
    val rules: Map<String, RuleConfJSON>,
    val issueFilterConf: IssueFilterConfJSON,
    /** Classes of this app: not sent. */
    @Transient val customRules: Set<Class<out AxeRuleViewHierarchy>> = emptySet()
) {
    constructor(axeConf: AxeConf) : this(
        axeConf.standards, axeConf.ruleIds, axeConf.rules.fromRuleConf(), IssueFilterConfJSON(axeConf.issueFilterConf)
    )
}

data class AxeContextJSON(
    val axeView: AxeViewJSON,
    val axeDevice: AxeDeviceJSON?,
    /** Base64 PNG; empty when the scan had no screenshot. */
    val screenshot: String,
    val axeEventStream: List<AxeEventJSON>?,
    val axeMetaData: AxeMetaDataJSON?
) {
    constructor(axeContext: AxeContext) : this(
        AxeViewJSON(axeContext.axeView),
        axeContext.axeDevice?.let { AxeDeviceJSON(it) },
        axeContext.screenshot?.toBase64Png() ?: "",
        axeContext.axeEventStream.map { AxeEventJSON(it) },
        axeContext.axeMetaData?.let { AxeMetaDataJSON(it) }
    )
}

data class AxeDeviceJSON(val dpi: Float, val name: String, val os: String, val osVersion: String, val screenHeight: Int, val screenWidth: Int) {
    constructor(device: AxeDevice) : this(device.dpi, device.name, "Android", device.osVersion, device.screenHeight, device.screenWidth)
}

data class AxeEventJSON(val eventType: Int, val packageName: String?, val axeView: String?, val id: String?) {
    constructor(event: AxeEvent) : this(event.eventType, event.packageName, event.axeView, event.id)
}

data class AxeMetaDataJSON(val appIdentifier: String, val screenTitle: String, val analysisTimestamp: Long) {
    constructor(metaData: AxeMetaData) : this(metaData.appIdentifier, metaData.screenTitle, metaData.analysisTimestamp)
}

data class AxeRectJSON(val left: Int, val right: Int, val top: Int, val bottom: Int) {
    constructor(rect: AxeRect) : this(rect.left, rect.right, rect.top, rect.bottom)
}
