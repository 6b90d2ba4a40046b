/*
 * Draws one mission as a centered column: each of its levels in order, then, if the mission allows
 * it, a next-mission button, then a bottom gap. Each level gets a starting index for its nodes,
 * worked out from the sizes of the levels before it. Node clicks go straight to the caller. Two
 * callbacks report y positions in root coordinates: the bottom edge of the last level and the top
 * of the next-mission button. These fire whenever layout places those elements, so the caller
 * receives them after composition and again after any re-layout.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.dp

import com.telsarex.onyourown.domain.student.model.explorezone.Level
import com.telsarex.onyourown.domain.student.model.explorezone.Mission
import com.telsarex.onyourown.domain.student.model.explorezone.Node

@Composable
fun Mission(
    modifier: Modifier = Modifier,
    mission: Mission,
    onNodeClicked: (node: Node, bounds: Rect) -> Unit,
    onNextMissionClicked: () -> Unit,
    onNextMissionButtonPositioned: (Float) -> Unit,
    onLastNodePositioned: (Float) -> Unit,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Finding the offset searches the list again for each level, so the work grows with the
        // square of the level count.
        mission.levels.forEach { level ->
            // Progress count starts two nodes ahead of the nodes in earlier levels
            val numNodesBeforeLevel = getNumberOfNodesBeforeLevel(
                levels = mission.levels,
                level = level
            ) + 2
            // For example, with levels of 3 and 4 nodes, the second level gets 3 + 2 = 5 as its
            // starting index.
            Level(
                modifier = Modifier.padding(vertical = 8.dp).onGloballyPositioned { coordinates ->
                    // The bottom of the last level is where the map's last node sits.
                    if (level == mission.levels.last()) {
                        // Adds the height to the top y in root coordinates, so the value is the
                        // bottom edge in pixels.
                        onLastNodePositioned(coordinates.positionInRoot().y + coordinates.size.height)
                    }
                },
                level = level,
                startingIndex = numNodesBeforeLevel,
                onNodeClicked = onNodeClicked,
            )
        }

        // Next Mission Button
        if (mission.showNextMissionButton()) {
            Spacer(modifier = Modifier.height(8.dp))
            // The Box only exists to report the button's top y in root coordinates. When the
            // button is hidden, this callback never fires.
            Box(Modifier.onGloballyPositioned { onNextMissionButtonPositioned(it.positionInRoot().y) }) {
                NextMissionButton(
                    buttonState = mission.nextMissionButtonState,
                    onClicked = onNextMissionClicked
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Sums the node counts of the levels that come before the given one. Levels are compared with ==,
 * so the first equal level ends the count. A level that is not in the list gets the total count of
 * all nodes.
 */
private fun getNumberOfNodesBeforeLevel(
    levels: List<Level>,
    level: Level
): Int {
    var countedNodes = 0
    for (currentLevel in levels) {
        if (currentLevel == level) {
            break
        }
        countedNodes += currentLevel.nodes.size
    }
    return countedNodes
}
