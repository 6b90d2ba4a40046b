package com.telsarex.onyourown.data.student.model.badges

import com.google.gson.annotations.SerializedName

/** One entry of a "badges_earned" list, with the keys the legacy BadgeEarnedBean reads. */
data class BadgeEarnedResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("image")
    val image: String?
)
