/*
 * Holds one explore-zone mission as Gson parses it from JSON, with its levels and an optional
 * progress message nested under snake_case keys.
 */
package com.telsarex.onyourown.data.student.model.explorezone

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null.
 */
data class MissionResponse(
    @SerializedName("levels")
    val levels: List<LevelResponse>?,
    @SerializedName("mission_id")
    val missionId: Int?,
    @SerializedName("mission_number")
    val missionNumber: Int?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("world_id")
    val worldId: Int?,
    @SerializedName("world_number")
    val worldNumber: Int?,
    @SerializedName("next_mission_button")
    val nextMissionButtonState: String?,
    @SerializedName("progress_message")
    val progressMessage: ProgressMessageResponse?
)
