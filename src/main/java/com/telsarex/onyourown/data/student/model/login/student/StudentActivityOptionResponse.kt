/*
 * Describes an activity option whose activity_options list holds further options of this same
 * type, so Gson builds a recursive tree.
 */
package com.telsarex.onyourown.data.student.model.login.student

import com.google.gson.annotations.SerializedName

/**
 * hasMessage is filled from either has_message or has_new_message, whichever key the JSON carries.
 */
data class StudentActivityOptionResponse(
    @SerializedName("activity_options") val activityOptions: List<StudentActivityOptionResponse>?,
    @SerializedName("description") val description: String?,
    @SerializedName(value = "has_message", alternate = arrayOf("has_new_message")) val hasMessage: Boolean?,
    @SerializedName("is_enabled") val isEnabled: Boolean?,
    @SerializedName("name") val name: String?,
    @SerializedName("next_request") val nextRequest: String?,
    @SerializedName("next_view_type") val nextViewType: String?
)
