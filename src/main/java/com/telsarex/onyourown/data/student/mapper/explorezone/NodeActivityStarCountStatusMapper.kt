/*
 * Copies a node activity's four star counts (earned stars, potential stars, earned star icons and
 * total star icons) into the domain model; each defaults to 0 when missing.
 */
package com.telsarex.onyourown.data.student.mapper.explorezone

import com.telsarex.onyourown.data.student.model.explorezone.NodeActivityStarCountStatusResponse
import com.telsarex.onyourown.domain.student.model.explorezone.NodeActivityStarCountStatus

class NodeActivityStarCountStatusMapper {
    operator fun invoke(response: NodeActivityStarCountStatusResponse) = NodeActivityStarCountStatus(
        starsEarned = response.starsEarned ?: 0,
        starsPotential = response.starsPotential ?: 0,
        starIconsEarned = response.starIconsEarned ?: 0,
        starIcons = response.starIcons ?: 0
    )
}
