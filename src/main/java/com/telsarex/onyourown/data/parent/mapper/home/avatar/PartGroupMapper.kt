/*
 * Builds one part group bean and gives every part the group's id.
 */
package com.telsarex.onyourown.data.parent.mapper.home.avatar

import com.telsarex.onyourown.data.parent.model.home.avatar.PartGroupResponse
import com.telsarex.onyourown.domain.common.model.beans.Avatar2PartGroupBean

class PartGroupMapper(private val partMapper: PartMapper) {
    /**
     * The id falls back to the map key, and the same fallback goes to partMapper, so the group and
     * its parts always agree. Missing flags become false, and a missing parts list becomes an
     * empty mutable list.
     */
    operator fun invoke(id: String, type: PartGroupResponse): Avatar2PartGroupBean = Avatar2PartGroupBean(
        id = type.id ?: id,
        category = type.category,
        usesSkinTone = type.usesSkinTone ?: false,
        usesEyeColor = type.usesEyeColor ?: false,
        parts = type.parts?.map { partMapper(it, type.id ?: id) }?.toMutableList() ?: mutableListOf(),
    )
}
