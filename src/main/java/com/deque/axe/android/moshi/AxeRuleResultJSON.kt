package com.deque.axe.android.moshi

import com.deque.axe.android.AxeRuleResult

/**
 * JSON mirror of AxeRuleResult. Unlike the other fields, impact and isVisibleToUser are
 * non-nullable.
 */
data class AxeRuleResultJSON(
    /**
     * The id of the rule that was checked.
     */
    val ruleId: String?,

    /**
     * A summary of the rule.
     */
    val ruleSummary: String?,

    /**
     * The unique Id of the AxeView that was checked.
     */
    val axeViewId: String?,
    /**
     * The status of the result.
     */
    val status: String?,

    /**
     * The impact value of the result.
     */
    var impact: Int,

    /**
     * The optional key/value properties of the result.
     */
    val props: Map<String, Any>?,

    /**
     * Whether the issue can be visible to the user
     */
    val isVisibleToUser: Boolean,
) {
    /**
     * Copies each field one to one. The props map is passed through as is.
     */
    constructor(axeRuleResult: AxeRuleResult) : this(
        axeRuleResult.ruleId,
        axeRuleResult.ruleSummary,
        axeRuleResult.axeViewId,
        axeRuleResult.status,
        axeRuleResult.impact,
        axeRuleResult.props,
        axeRuleResult.isVisibleToUser
    )
}
