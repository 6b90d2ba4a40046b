/*
 * Assembles ExploreZone from its parts. The mission and alert are passed on even when null;
 * MissionMapper then gives a default mission, and AlertMessageMapper gives null.
 */
package com.telsarex.onyourown.data.student.mapper.explorezone

import com.telsarex.onyourown.data.student.model.explorezone.ExploreZoneResponse
import com.telsarex.onyourown.domain.student.model.explorezone.ExploreZone

class ExploreZoneMapper(
    private val missionMapper: MissionMapper,
    private val alertMessageMapper: AlertMessageMapper,
) {
    operator fun invoke(response: ExploreZoneResponse) = ExploreZone(
        mission = missionMapper(response.mission),
        alertMessage = alertMessageMapper(response.alertMessage),
        starsEarned = response.starsEarned ?: 0
    )
}
