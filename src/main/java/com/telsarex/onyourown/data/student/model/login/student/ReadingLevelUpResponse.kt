/*
 * Carries level-up progress, meaning completed and total task counts, the nested
 * CurrentLevelResponse, and title text.
 */
package com.telsarex.onyourown.data.student.model.login.student

import com.google.gson.annotations.SerializedName

/**
 * Both task counts are nullable, so a progress ratio must check them first.
 */
data class ReadingLevelUpResponse(
    @SerializedName("completed_tasks") val completedTasks: Int?,
    @SerializedName("current_level") val currentLevel: CurrentLevelResponse?,
    @SerializedName("id") val id: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("total_tasks") val totalTasks: Int?
)
