/*
 * Copies a RuleConf map into a LinkedHashMap of RuleConfJSON, keeping the same keys and the same
 * iteration order.
 */
package com.deque.axe.android.moshi

import com.deque.axe.android.conf.RuleConf

fun <K> Map<K, RuleConf>.fromRuleConf(): Map<K, RuleConfJSON>{
    val newMap = LinkedHashMap<K, RuleConfJSON>()
    for (entry in this) {
        newMap.put(entry.key, RuleConfJSON(entry.value))
    }
    return newMap
}
