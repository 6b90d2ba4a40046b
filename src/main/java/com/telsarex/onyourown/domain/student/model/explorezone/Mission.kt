/*
 * Describes one Explore Zone mission and decides, from the next-mission button state and the
 * progress message, whether the map shows the button and where it opens.
 */
package com.telsarex.onyourown.domain.student.model.explorezone

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Mission(
    val missionId: Int,
    val missionNumber: Int,
    val name: String,
    val worldId: Int,
    val worldNumber: Int,
    val levels: List<Level>,
    val nextMissionButtonState: NextMissionButtonState,
    val progressMessage: ProgressMessage?
) : Parcelable {
    fun showNextMissionButton(): Boolean = nextMissionButtonState != NextMissionButtonState.HIDDEN

    fun hasProgressMessage(): Boolean = progressMessage?.showText() == true

    /** The map opens at the button once the next mission can be started. */
    fun scrollToNextMissionButton(): Boolean = nextMissionButtonState == NextMissionButtonState.ENABLED

    /**
     * The button wins over the message: with state ENABLED and a message that shows text, this is
     * false and the map opens at the button.
     */
    fun scrollToProgressMessage(): Boolean = hasProgressMessage() && !scrollToNextMissionButton()
}

enum class NextMissionButtonState { HIDDEN, DISABLED, ENABLED }
