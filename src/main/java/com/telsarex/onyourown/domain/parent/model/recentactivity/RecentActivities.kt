package com.telsarex.onyourown.domain.parent.model.recentactivity

/**
 * One page of a child's recent activities and the total count over all pages.
 */
data class RecentActivities(val totalItems: Int, val activities: List<RecentActivityItem>)
