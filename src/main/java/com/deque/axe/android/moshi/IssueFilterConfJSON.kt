/*
 * Wraps the single onlyShowResultsVisibleToUser flag, copied from an IssueFilterConf or given
 * directly, with equality, hashing and a string form based on that flag alone.
 */
package com.deque.axe.android.moshi

import com.deque.axe.android.conf.IssueFilterConf

class IssueFilterConfJSON(var onlyShowResultsVisibleToUser: Boolean) {

    constructor(issueFilterConf: IssueFilterConf):
            this(issueFilterConf.onlyShowResultsVisibleToUser)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IssueFilterConfJSON) return false

        return onlyShowResultsVisibleToUser == other.onlyShowResultsVisibleToUser
    }

    override fun hashCode(): Int {
        // Because the property is a var, changing it changes this hash.
        return if (onlyShowResultsVisibleToUser) 1 else 0
    }

    override fun toString(): String {
        return "IssueFilterConfJSON(onlyShowResultsVisibleToUser=$onlyShowResultsVisibleToUser)"
    }
}
