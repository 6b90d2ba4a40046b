/*
 * Copies one part position, using 0 for each missing number.
 */
package com.telsarex.onyourown.data.parent.mapper.home.avatar

import com.telsarex.onyourown.data.parent.model.home.avatar.PartPositionResponse
import com.telsarex.onyourown.domain.common.model.beans.Avatar2PartPositionBean

class PartPositionBeanMapper {
    /**
     * name is the only field that can stay null. x and y become xOffset and yOffset, and each is
     * 0f when missing.
     */
    operator fun invoke(type: PartPositionResponse): Avatar2PartPositionBean = Avatar2PartPositionBean(
        name = type.name,
        zIndex = type.zIndex ?: 0,
        referenceWidth = type.referenceWidth ?: 0,
        referenceHeight = type.referenceHeight ?: 0,
        xOffset = type.x ?: 0f,
        yOffset = type.y ?: 0f,
    )
}
