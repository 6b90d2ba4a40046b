/*
 * Gson model of one image's size and path.
 */
package com.telsarex.onyourown.data.student.model.booklist.bookimageoptions.bookimageoption

import com.google.gson.annotations.SerializedName

/**
 * The path is filled from either the path or the first_page_path JSON key.
 */
data class BookImageOptionResponse(
    @SerializedName("height") val height: Int?,
    @SerializedName(value = "path", alternate = ["first_page_path"]) val path: String?,
    @SerializedName("width") val width: Int?,
)
