/*
 * Stand-in for part of the axe accessibility engine (com.deque.axe.android, from the vendor's
 * library, which no registry serves in the version this tree was written against): written from its
 * callers in this tree. How one rule is set up for a scan, and the filter on what a scan reports.
 */
package com.deque.axe.android.conf

class RuleConf(
    val impact: Int,
    val standard: String,
    val summary: String,
    val experimental: Boolean
) {
    /** An ignored rule is not run at all. */
    var ignored: Boolean = false
}

class IssueFilterConf {
    var onlyShowResultsVisibleToUser: Boolean = false
}
