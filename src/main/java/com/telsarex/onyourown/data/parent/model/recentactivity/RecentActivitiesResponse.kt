/*
 * Gson classes for the recent activity answer, which RecentActivitiesMapper turns into domain
 * objects.
 */
package com.telsarex.onyourown.data.parent.model.recentactivity

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one page of recent activity and the total count.
 */
data class RecentActivitiesResponse(
    @SerializedName("total_items") val totalItems: Int?,
    @SerializedName("activities") val activities: List<RecentActivityItemResponse>?,
)

/**
 * All seven fields are strings, date included, and RecentActivityItemMapper turns each missing one
 * into an empty string.
 */
data class RecentActivityItemResponse(
    @SerializedName("resource_id") val resourceId: String?,
    @SerializedName("thumbnail_url") val thumbnailUrl: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("stat") val stat: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("product") val product: String?,
    @SerializedName("date") val date: String?,
)
