/*
 * Maps a server node to a ChestNode or an ActivityNode. The shared fields are computed once, with
 * activities going through NodeActivityMapper and image options through BookImageOptionsMapper.
 * Both constructors take these fields in the same order and differ only in how status becomes a
 * state.
 */
package com.telsarex.onyourown.data.student.mapper.explorezone

import com.telsarex.onyourown.data.student.mapper.booklist.bookimageoptions.BookImageOptionsMapper
import com.telsarex.onyourown.data.student.model.explorezone.NodeResponse
import com.telsarex.onyourown.domain.student.model.explorezone.ActivityNode
import com.telsarex.onyourown.domain.student.model.explorezone.ActivityNodeState
import com.telsarex.onyourown.domain.student.model.explorezone.ChestNode
import com.telsarex.onyourown.domain.student.model.explorezone.ChestNodeState
import com.telsarex.onyourown.domain.student.model.explorezone.Node

/**
 * A node whose first activity is a self-paced reward is a chest; any other is an activity node.
 * The node status is "current", "passed", "attempted", "perfect" or "unavailable" for an activity
 * node and "available", "depleted" or "locked" for a chest.
 */
class NodeMapper(
    private val nodeActivityMapper: NodeActivityMapper,
    private val bookImageOptionsMapper: BookImageOptionsMapper,
) {
    operator fun invoke(response: NodeResponse): Node {
        // Null entries are dropped first, so the first remaining activity decides the node kind,
        // and indexes shift past the removed nulls.
        val activities = response.activities.orEmpty().filterNotNull().map(nodeActivityMapper::invoke)
        val title = response.title ?: ""
        // Numeric ids are turned into strings with toString; missing ones become "".
        val resourceId = response.resourceId?.toString() ?: ""
        val razBookId = response.razBookId ?: ""
        val studentAssignmentId = response.studentAssignmentId?.toString() ?: ""
        val pages = response.pages.orEmpty().filterNotNull()
        val bookImageOptions = response.bookImageOptions?.let(bookImageOptionsMapper::invoke)
        // A node with no activities has no first activity, so it becomes an activity node.
        return if (activities.firstOrNull()?.isChestNode == true) {
            // Any status other than "available" or "depleted", null included, locks the chest; for
            // example, "current" sent for a chest gives LOCKED.
            ChestNode(title, resourceId, razBookId, studentAssignmentId, activities, pages, bookImageOptions,
                when (response.status) {
                    "available" -> ChestNodeState.AVAILABLE
                    "depleted" -> ChestNodeState.DEPLETED
                    else -> ChestNodeState.LOCKED
                })
        } else {
            // Unrecognised statuses fall to UNAVAILABLE, so "locked" sent for an activity node, or
            // a differently cased "Passed", gives UNAVAILABLE.
            ActivityNode(title, resourceId, razBookId, studentAssignmentId, activities, pages, bookImageOptions,
                when (response.status) {
                    "current" -> ActivityNodeState.CURRENT
                    "passed" -> ActivityNodeState.PASSED
                    "attempted" -> ActivityNodeState.ATTEMPTED
                    "perfect" -> ActivityNodeState.PERFECT
                    else -> ActivityNodeState.UNAVAILABLE
                })
        }
    }
}
