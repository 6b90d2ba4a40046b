package com.deque.axe.android.moshi

import com.deque.axe.android.conf.RuleConf

/**
 * LinkedHashMap keeps the source's iteration order. An empty map gives an empty map.
 */
fun <K> Map<K, RuleConf>.fromRuleConf(): Map<K, RuleConfJSON>{
    val newMap = LinkedHashMap<K, RuleConfJSON>()
    for (key in this) {
        val conf = key.value
        newMap.put(key.key, RuleConfJSON(conf))
    }
    return newMap
}
