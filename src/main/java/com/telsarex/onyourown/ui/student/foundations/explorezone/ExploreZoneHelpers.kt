/*
 * Builds explore-zone nodes and star counts with fixed ids and placeholder fields for previews.
 * The activity factory feeds both node factories. Each has defaults, so a preview sets only the
 * fields it shows.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone

import com.telsarex.onyourown.domain.student.model.explorezone.ActivityNode
import com.telsarex.onyourown.domain.student.model.explorezone.ActivityNodeState
import com.telsarex.onyourown.domain.student.model.explorezone.ChestNode
import com.telsarex.onyourown.domain.student.model.explorezone.ChestNodeState
import com.telsarex.onyourown.domain.student.model.explorezone.NodeActivity
import com.telsarex.onyourown.domain.student.model.explorezone.NodeActivityStarCountStatus

/** Sample nodes for the popup previews. */
object ExploreZoneHelpers {
    /**
     * Every id field is "1" and the trailing strings are empty. Only the name, popup fields, audio
     * file, star status and completion name vary, and the completion name defaults to incomplete.
     */
    fun createDummyActivityNodeActivity(
        activityName: String,
        completeName: String = NodeActivity.STATUS_INCOMPLETE,
        popupImage: String = "",
        popupText: String = "",
        audioFile: String = "",
        starCountStatus: NodeActivityStarCountStatus? = null
    ) = NodeActivity("1", activityName, "1", "1", popupImage, popupText, audioFile, starCountStatus, true, "", "", "", completeName)

    /**
     * By default, a PASSED node with a single watch activity; the remaining fields are fixed
     * placeholders.
     */
    fun createDummyActivityNode(
        state: ActivityNodeState = ActivityNodeState.PASSED,
        activities: List<NodeActivity> = listOf(createDummyActivityNodeActivity(NodeActivity.ACTIVITY_WATCH))
    ) = ActivityNode("Preview", "1", "1", "1", activities, listOf(1), null, state)

    /**
     * An AVAILABLE chest holding one chest activity with the popup image "stars100" and an empty
     * second list.
     */
    fun createDummyChestNode() = ChestNode(
        "Chest", "", "", "1",
        listOf(createDummyActivityNodeActivity(NodeActivity.ACTIVITY_CHEST, popupImage = "stars100")),
        emptyList(), null, ChestNodeState.AVAILABLE
    )

    /**
     * Defaults describe a fully earned activity: 300 of 300 stars and 3 of 3 icons.
     */
    fun createDummyStarCountStatus(
        starCountStatus: Int = 300,
        starCountMaximum: Int = 300,
        starIconsEarned: Int = 3,
        starIcons: Int = 3
    ) = NodeActivityStarCountStatus(starCountStatus, starCountMaximum, starIconsEarned, starIcons)
}
