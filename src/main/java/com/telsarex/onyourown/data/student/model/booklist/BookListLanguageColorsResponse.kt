/*
 * Carries a nullable bg string that Gson fills from JSON.
 */
package com.telsarex.onyourown.data.student.model.booklist

import com.google.gson.annotations.SerializedName

data class BookListLanguageColorsResponse(
    @SerializedName("bg") val bg: String?
)
