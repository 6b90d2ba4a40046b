/*
 * Stand-in for the axe DevTools Android library's base (com.deque.mobile.devtools, which no
 * registry serves): written from its callers in this tree (AxeDevtoolsMain, AxeDevTools). Holds the
 * scanned tree, the screenshot and the custom rules, and runs the rules on them.
 */
package com.deque.mobile.devtools

import com.deque.axe.android.Axe
import com.deque.axe.android.AxeConf
import com.deque.axe.android.AxeContext
import com.deque.axe.android.AxeDevice
import com.deque.axe.android.AxeMetaData
import com.deque.axe.android.AxeResult
import com.deque.axe.android.AxeView
import com.deque.axe.android.colorcontrast.AxeImage
import com.deque.axe.android.conf.IssueFilterConf
import com.deque.axe.android.conf.RuleConf
import com.deque.axe.android.constants.Constants
import com.deque.axe.android.rules.AxeRuleViewHierarchy
import com.deque.axe.android.wrappers.AxeEventStream
import com.deque.mobile.devtools.testingconfigs.AxeDevToolsEspressoConfig
import device.DeviceInfo
import java.io.File

abstract class DevTools {
    /** The root of the tree the next scan looks at. */
    var view: AxeView? = null
    val customRules: MutableSet<Class<out AxeRuleViewHierarchy>> = LinkedHashSet()
    /** Tags the next results are uploaded with. */
    var tags: Set<String>? = null
    private var axeImage: AxeImage? = null

    abstract fun getEspressoConfig(): AxeDevToolsEspressoConfig?

    abstract fun getExternalFile(): File

    abstract fun tearDown()

    fun setAxeImage(image: AxeImage?) {
        axeImage = image
    }

    /**
     * Runs the engine's rules and the custom ones on the tree in view, with the screenshot set last;
     * null when there is no tree.
     */
    fun configureRuleRunner(deviceInfo: DeviceInfo, screenTitle: String, ruleCallback: RuleCallback): AxeResult? {
        val root = view ?: return null
        root.screenTitle = screenTitle
        val rules = LinkedHashMap<String, RuleConf>()
        for (ruleClass in Constants.AXE_RULE_CLASSES + customRules) {
            val rule = ruleClass.getDeclaredConstructor().newInstance()
            rules[rule.id] = RuleConf(rule.impact, rule.standard, rule.summary, false).apply {
                ignored = ruleCallback.isIgnored(rule.id)
            }
        }
        val axeConf = AxeConf(
            rules.values.map { it.standard }.toMutableSet(),
            rules.keys.toMutableSet(),
            rules,
            IssueFilterConf(),
            customRules.toMutableSet()
        )
        val axeContext = AxeContext(
            root,
            AxeDevice(deviceInfo.dpi, deviceInfo.deviceName, deviceInfo.osVersion, deviceInfo.screenHeight, deviceInfo.screenWidth),
            axeImage,
            AxeEventStream(),
            AxeMetaData(root.packageName, screenTitle, System.currentTimeMillis())
        )
        return ruleCallback.onResult(Axe(axeConf).run(axeContext))
    }

    fun handleResult(result: AxeResult): ScanResultHandler = ScanResultHandler(result)
}
