/*
 * Gson model of a level's colours; the background colour is read from the "bg" key.
 */
package com.telsarex.onyourown.data.student.model.common

import com.google.gson.annotations.SerializedName

data class LevelColorsResponse(
    @SerializedName("bg") val background: String?,
    @SerializedName("border") val border: String?
)
