/*
 * Maps one node activity. Ids are turned into strings with toString, so numeric ids keep their
 * text and missing ones become "".
 */
package com.telsarex.onyourown.data.student.mapper.explorezone

import com.telsarex.onyourown.data.student.model.explorezone.NodeActivityResponse
import com.telsarex.onyourown.domain.student.model.explorezone.NodeActivity

/**
 * active is false for null or any other text, such as "TRUE" or "0". starCountStatus is mapped
 * only when present and otherwise stays null.
 */
class NodeActivityMapper(private val starCountStatusMapper: NodeActivityStarCountStatusMapper) {
    /** active is the string "true" or "1" when the activity can be opened. */
    operator fun invoke(response: NodeActivityResponse) = NodeActivity(
        typeId = response.activityTypeId?.toString() ?: "",
        name = response.activityName ?: "",
        resourceDeploymentId = response.resourceDeploymentId?.toString() ?: "",
        licenseDeliveryId = response.licenseDeliveryId?.toString() ?: "",
        popUpImage = response.popUpImage ?: "",
        popUpText = response.popUpText ?: "",
        popUpAudioUrl = response.popUpAudioUrl ?: "",
        starCountStatus = response.starCountStatus?.let(starCountStatusMapper::invoke),
        active = response.active == "true" || response.active == "1",
        contentLocation = response.contentLocation ?: "",
        videoDescription = response.videoDescription ?: "",
        videoSubtitlesLocation = response.videoSubtitlesLocation ?: "",
        status = response.status ?: ""
    )
}
