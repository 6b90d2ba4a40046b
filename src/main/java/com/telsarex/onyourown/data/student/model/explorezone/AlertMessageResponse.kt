/*
 * Gson model of an alert: its text, an audio URL and an image type key, each nullable.
 */
package com.telsarex.onyourown.data.student.model.explorezone

import com.google.gson.annotations.SerializedName

data class AlertMessageResponse(
    @SerializedName("text") val text: String?,
    @SerializedName("audio_url") val audioUrl: String?,
    @SerializedName("image_type") val imageType: String?
)
