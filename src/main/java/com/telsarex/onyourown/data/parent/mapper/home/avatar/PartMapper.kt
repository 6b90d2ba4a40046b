package com.telsarex.onyourown.data.parent.mapper.home.avatar

import com.telsarex.onyourown.data.parent.model.home.avatar.PartResponse
import com.telsarex.onyourown.domain.common.model.beans.Avatar2PartBean

class PartMapper {
    /** A part belongs to the group it is listed in. */
    operator fun invoke(type: PartResponse, partGroupId: String): Avatar2PartBean =
        Avatar2PartBean(type.position ?: "", partGroupId, type.imageName ?: "")
}
