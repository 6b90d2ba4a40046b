/*
 * Copies one report activity entry into the domain item.
 */
package com.telsarex.onyourown.data.parent.mapper.reports

import com.telsarex.onyourown.data.parent.model.reports.ActivityResponse
import com.telsarex.onyourown.domain.parent.model.reports.ReportsRecentActivityItem

class ActivityMapper {
    /**
     * Every field is a String and falls back to an empty string, so the result never holds null.
     */
    operator fun invoke(type: ActivityResponse): ReportsRecentActivityItem = ReportsRecentActivityItem(
        id = type.id ?: "",
        thumbnailUrl = type.thumbnailUrl ?: "",
        title = type.title ?: "",
        subtitle = type.subtitle ?: "",
    )
}
