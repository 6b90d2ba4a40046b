/*
 * Holds scan configuration: standards, rule ids, per-rule settings and an issue filter, all with
 * empty defaults; customRules is marked @Transient.
 */
package com.deque.networking.models.devtools.serializable

data class AxeConf(
    val standards: Set<String> = emptySet(),
    val ruleIds: Set<String> = emptySet(),
    val rules: Map<String, Any> = emptyMap(),
    val issueFilterConf: IssueFilterConf = IssueFilterConf(excludeBoxModelIssues = false),
    @Transient val customRules: Set<Class<Any>> = emptySet()
)
