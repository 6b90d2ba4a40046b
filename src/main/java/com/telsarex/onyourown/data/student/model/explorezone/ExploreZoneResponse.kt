/*
 * Gson model of the explore zone answer: the mission, an optional alert, and the number of stars
 * earned, all nullable.
 */
package com.telsarex.onyourown.data.student.model.explorezone

import com.google.gson.annotations.SerializedName

data class ExploreZoneResponse(
    @SerializedName("mission")
    val mission: MissionResponse?,
    @SerializedName("alert_message")
    val alertMessage: AlertMessageResponse?,
    @SerializedName("stars_earned")
    val starsEarned: Int?
)
