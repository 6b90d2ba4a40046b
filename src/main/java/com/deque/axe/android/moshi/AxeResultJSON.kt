/*
 * Mirrors AxeResult with nullable fields for Moshi; the secondary constructor wraps each present
 * section in its JSON counterpart and keeps absent sections null.
 */
package com.deque.axe.android.moshi

import com.deque.axe.android.AxeResult

data class AxeResultJSON(
    val axeConf: AxeConfJSON?,
    val axeContext: AxeContextJSON?,
    val axeRuleResults: List<AxeRuleResultJSON>?,
    val scanName: String?,
    val tags: Set<String>?
) {
    constructor(result: AxeResult): this(
        result.axeConf?.let { AxeConfJSON(it) },
        result.axeContext?.let { AxeContextJSON(it) },
        result.axeRuleResults?.map { AxeRuleResultJSON(it) },
        result.scanName,
        result.tags
    )
}
