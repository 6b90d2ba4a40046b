/*
 * Stand-in for part of the axe DevTools Android library (com.deque.mobile.devtools, which no
 * registry serves): written from its callers in this tree (AxeDevtoolsMain.runRuleOnView). What the
 * rule runner asks the tool: which rules are ignored, and what a finished result carries.
 */
package com.deque.mobile.devtools

import com.deque.axe.android.AxeResult

class RuleCallback(private val devTools: AxeDevtoolsMain) {
    fun isIgnored(ruleId: String): Boolean = ruleId in AxeDevtoolsMain.totallyIgnoredRules

    fun onResult(result: AxeResult): AxeResult {
        result.tags = devTools.tags
        return result
    }
}
