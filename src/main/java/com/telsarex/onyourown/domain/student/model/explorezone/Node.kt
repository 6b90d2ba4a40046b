/*
 * Models a stop on the mission map as one of two sealed subclasses, ActivityNode or ChestNode,
 * each with its own state enum. Node's shared properties derive availability, current position and
 * popup audio from that state and from the node's activities, using type checks so callers can ask
 * either kind without casting.
 */
package com.telsarex.onyourown.domain.student.model.explorezone

import android.os.Parcelable
import com.telsarex.onyourown.domain.student.model.explorezone.bookimageoptions.BookImageOptions
import kotlinx.parcelize.Parcelize

/**
 * One stop on the mission map: a book with its activities, or a chest of reward stars.
 */
sealed class Node : Parcelable {
    abstract val title: String
    abstract val resourceId: String
    abstract val razBookId: String
    abstract val studentAssignmentId: String
    abstract val activities: List<NodeActivity>
    abstract val pages: List<Int>
    abstract val bookImageOptions: BookImageOptions?
    abstract val isCurrentNode: Boolean

    val isAvailableChest: Boolean
        get() = this is ChestNode && chestNodeState == ChestNodeState.AVAILABLE

    val isDepletedChest: Boolean
        get() = this is ChestNode && chestNodeState == ChestNodeState.DEPLETED

    /**
     * Joins the two kinds' locked states, UNAVAILABLE for an activity and LOCKED for a chest; a
     * DEPLETED chest is not unavailable.
     */
    val isUnavailable: Boolean
        get() = (this is ActivityNode && activityNodeState == ActivityNodeState.UNAVAILABLE) ||
            (this is ChestNode && chestNodeState == ChestNodeState.LOCKED)

    /** An activity node the student can't open yet. */
    val isUnavailableActivity: Boolean
        get() = this is ActivityNode && activityNodeState == ActivityNodeState.UNAVAILABLE

    /**
     * A chest never counts here, even when its activities include a read or listen one.
     */
    val isReadOrListenNode: Boolean
        get() = this is ActivityNode && activities.any { it.isReadOrListenNode }

    /**
     * The first activity named ACTIVITY_READ, or null when none has that name.
     */
    val readActivity: NodeActivity?
        get() = activities.firstOrNull { it.name == NodeActivity.ACTIVITY_READ }

    val listenActivity: NodeActivity?
        get() = activities.firstOrNull { it.name == NodeActivity.ACTIVITY_LISTEN }

    /** The popup's audio is the first activity's. */
    val nodePopUpAudioUrl: String?
        get() = activities.firstOrNull()?.takeIf { it.showAudioUrl() }?.popUpAudioUrl

    /**
     * True only when the first activity exists and its showAudioUrl allows it; audio on a later
     * activity does not count.
     */
    val hasAudio: Boolean
        get() = nodePopUpAudioUrl != null

    fun showAudio(): Boolean = hasAudio
}

@Parcelize
data class ActivityNode(
    override val title: String,
    override val resourceId: String,
    override val razBookId: String,
    override val studentAssignmentId: String,
    override val activities: List<NodeActivity>,
    override val pages: List<Int>,
    override val bookImageOptions: BookImageOptions?,
    val activityNodeState: ActivityNodeState
) : Node() {
    /**
     * Only CURRENT counts; PASSED, ATTEMPTED, PERFECT and UNAVAILABLE nodes are not current.
     */
    override val isCurrentNode: Boolean
        get() = activityNodeState == ActivityNodeState.CURRENT
}

@Parcelize
data class ChestNode(
    override val title: String,
    override val resourceId: String,
    override val razBookId: String,
    override val studentAssignmentId: String,
    override val activities: List<NodeActivity>,
    override val pages: List<Int>,
    override val bookImageOptions: BookImageOptions?,
    val chestNodeState: ChestNodeState
) : Node() {
    /**
     * A chest is current exactly while AVAILABLE, so isCurrentNode and isAvailableChest agree for
     * chests.
     */
    override val isCurrentNode: Boolean
        get() = chestNodeState == ChestNodeState.AVAILABLE
}

enum class ActivityNodeState { CURRENT, PASSED, ATTEMPTED, PERFECT, UNAVAILABLE }

enum class ChestNodeState { LOCKED, AVAILABLE, DEPLETED }
