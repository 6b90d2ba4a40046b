/*
 * Carries decoration values whose JSON type is not fixed, so Gson fills each Any? with a string,
 * Double, map or list.
 */
package com.telsarex.onyourown.data.student.model.booklist

import com.google.gson.annotations.SerializedName

data class DecorationResponse(
    @SerializedName("bg_color") val bgColor: Any?,
    @SerializedName("border_color") val borderColor: Any?,
    @SerializedName("shape") val shape: Any?,
    @SerializedName("text") val text: Any?
)
