package com.telsarex.onyourown.data.parent.model.sendmessage

import com.google.gson.annotations.SerializedName

/**
 * Gson model of the answer to a sent message: status "success", or error with its text.
 */
data class SendMessageResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("error") val error: String?,
)
