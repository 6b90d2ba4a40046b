/*
 * Stand-in for part of the axe DevTools Android library (com.deque.networking, which no registry
 * serves in the version this tree was written against): written from its callers in this tree
 * (serializable.AxeConf). Which issues a result sent to the dashboard leaves out.
 */
package com.deque.networking.models.devtools.serializable

data class IssueFilterConf(val excludeBoxModelIssues: Boolean = false)
