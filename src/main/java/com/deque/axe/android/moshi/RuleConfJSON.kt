/*
 * Copies a RuleConf's impact, standard, summary, ignored flag and optional experimental flag into
 * a read-only holder, either directly or through the RuleConf constructor, and gives it
 * value-based equality, hashing and a string form.
 */
package com.deque.axe.android.moshi

import com.deque.axe.android.conf.RuleConf

class RuleConfJSON(
    val impact: Int,
    val standard: String,
    val summary: String,
    val ignored: Boolean,
    val experimental: Boolean?) {

    constructor(ruleConf: RuleConf): this(
            ruleConf.impact,
            ruleConf.standard,
            ruleConf.summary,
            ruleConf.ignored,
            ruleConf.experimental)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RuleConfJSON) return false

        if (impact != other.impact) return false
        if (standard != other.standard) return false
        if (summary != other.summary) return false
        if (ignored != other.ignored) return false
        if (experimental != other.experimental) return false

        return true
    }

    override fun hashCode(): Int {
        var result = impact.hashCode()
        result = 31 * result + standard.hashCode()
        result = 31 * result + summary.hashCode()
        result = 31 * result + (if (ignored) 1 else 0)
        // ignored adds 1 or 0, but the nullable experimental uses the boxed Boolean hash. So null
        // gives 0 while true and false give distinct nonzero values, and a null experimental never
        // equals or hashes like false.
        result = 31 * result + (experimental?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RuleConfJSON(impact=$impact, standard=$standard, " +
                "summary=$summary, ignored=$ignored, experimental=$experimental)"
    }
}
