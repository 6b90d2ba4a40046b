package com.telsarex.onyourown.ui.student.foundations.explorezone

import com.telsarex.onyourown.domain.student.model.explorezone.Node
import com.telsarex.onyourown.student.booklist.BookActivityLauncher

/**
 * Where the Explore Zone leads: a node's activity (watch, worksheet, read or listen).
 */
interface ExploreZoneCallbacks {
    fun onOpenNodeResource(bookActivityLauncher: BookActivityLauncher, node: Node, activityName: String)
}
