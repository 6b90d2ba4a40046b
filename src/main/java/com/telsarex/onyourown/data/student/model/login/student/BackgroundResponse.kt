/*
 * Holds one background entry that Gson fills from snake_case JSON keys such as dark_image, with
 * every property nullable.
 */
package com.telsarex.onyourown.data.student.model.login.student

import com.google.gson.annotations.SerializedName

/**
 * Price is typed as a String, so any arithmetic on it needs parsing first.
 */
data class BackgroundResponse(
    @SerializedName("active") val active: Boolean?,
    @SerializedName("available") val available: Boolean?,
    @SerializedName("dark_image") val darkImage: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("price") val price: String?
)
