/*
 * Maps one stat entry, giving a missing name "" and a missing value 0, so an entry of nulls
 * becomes ("", 0).
 */
package com.telsarex.onyourown.data.parent.mapper.home

import com.telsarex.onyourown.data.parent.model.home.QuickStatItemResponse
import com.telsarex.onyourown.domain.parent.model.home.QuickStatItem

class QuickStatItemMapper {
    operator fun invoke(type: QuickStatItemResponse): QuickStatItem =
        QuickStatItem(displayName = type.displayName ?: "", value = type.value ?: 0)
}
