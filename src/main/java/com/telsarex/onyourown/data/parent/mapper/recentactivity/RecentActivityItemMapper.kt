/*
 * Copies one recent activity item, using an empty string for each missing field.
 */
package com.telsarex.onyourown.data.parent.mapper.recentactivity

import com.telsarex.onyourown.data.parent.model.recentactivity.RecentActivityItemResponse
import com.telsarex.onyourown.domain.parent.model.recentactivity.RecentActivityItem

class RecentActivityItemMapper {
    /**
     * date stays the server's text and is not parsed. type and product also stay raw strings for
     * the caller to interpret.
     */
    operator fun invoke(type: RecentActivityItemResponse): RecentActivityItem = RecentActivityItem(
        resourceId = type.resourceId ?: "",
        thumbnailUrl = type.thumbnailUrl ?: "",
        title = type.title ?: "",
        stat = type.stat ?: "",
        type = type.type ?: "",
        product = type.product ?: "",
        date = type.date ?: "",
    )
}
