/*
 * Gson model of an answer that reports only a status and a message, either of which may be absent.
 */
package com.telsarex.onyourown.data.student.model.common

import com.google.gson.annotations.SerializedName

data class GenericStatusResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("message") val message: String?
)
