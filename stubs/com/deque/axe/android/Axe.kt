/*
 * Stand-in for the axe accessibility engine's rule runner (com.deque.axe.android, from the vendor's
 * library, which no registry serves in the version this tree was written against): written from its
 * callers in this tree (DevTools.configureRuleRunner). Runs every rule that is not ignored over every
 * node of the scanned tree.
 */
package com.deque.axe.android

import com.deque.axe.android.constants.Constants
import com.deque.axe.android.wrappers.AxeProps

class Axe(private val axeConf: AxeConf) {

    fun run(axeContext: AxeContext): AxeResult {
        val results = mutableListOf<AxeRuleResult>()
        val nodes = axeContext.axeView.flatten()
        for (ruleClass in Constants.AXE_RULE_CLASSES + axeConf.customRules) {
            val rule = ruleClass.getDeclaredConstructor().newInstance()
            if (axeConf.rules[rule.id]?.ignored == true) continue
            rule.setup(axeContext)
            for (node in nodes) {
                // a rule ignored for one node (by id, class or name) skips that node only
                if (rule.id in node.ignoreRules) continue
                val props = AxeProps()
                rule.collectProps(node, props)
                if (!rule.isApplicable(props)) continue
                val status = rule.runRule(props)
                results.add(AxeRuleResult(rule.id, rule.summary, node.axeViewId, status, rule.impact, props, node.isVisibleToUser))
            }
            rule.tearDown()
        }
        if (axeConf.issueFilterConf.onlyShowResultsVisibleToUser) {
            results.removeAll { !it.isVisibleToUser }
        }
        return AxeResult(axeConf, axeContext, results, null, null)
    }
}
