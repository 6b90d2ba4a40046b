/*
 * Describes a student's current level as Gson reads it, nesting the shared LevelColorsResponse for
 * its colors.
 */
package com.telsarex.onyourown.data.student.model.login.student

import com.google.gson.annotations.SerializedName
import com.telsarex.onyourown.data.student.model.common.LevelColorsResponse

/**
 * The JSON key level_id fills id, and any key absent from the payload leaves its property null.
 */
data class CurrentLevelResponse(
    @SerializedName("level_id") val id: Int?,
    @SerializedName("level") val level: String?,
    @SerializedName("colors") val colors: LevelColorsResponse?,
    @SerializedName("description") val description: String?,
    @SerializedName("assignment_name") val assignmentName: String?,
    @SerializedName("active") val active: Boolean?
)
