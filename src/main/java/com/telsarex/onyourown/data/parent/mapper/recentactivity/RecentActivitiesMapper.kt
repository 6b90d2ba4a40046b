/*
 * Maps one page of recent activity and hands each item to RecentActivityItemMapper.
 */
package com.telsarex.onyourown.data.parent.mapper.recentactivity

import com.telsarex.onyourown.data.parent.model.recentactivity.RecentActivitiesResponse
import com.telsarex.onyourown.domain.parent.model.recentactivity.RecentActivities

class RecentActivitiesMapper(private val recentActivityItemMapper: RecentActivityItemMapper) {
    /**
     * totalItems is copied separately from the list, so it can be larger than the page. It is 0
     * when missing, and a missing list becomes empty.
     */
    operator fun invoke(type: RecentActivitiesResponse): RecentActivities = RecentActivities(
        totalItems = type.totalItems ?: 0,
        activities = type.activities?.map { recentActivityItemMapper(it) } ?: emptyList(),
    )
}
