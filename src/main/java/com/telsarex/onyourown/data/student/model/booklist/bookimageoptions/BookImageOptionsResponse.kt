/*
 * Gson model of a book's image options: four nullable image variants under the JSON keys shown,
 * plus a version number that BookImageOptionsMapper does not carry over.
 */
package com.telsarex.onyourown.data.student.model.booklist.bookimageoptions

import com.google.gson.annotations.SerializedName
import com.telsarex.onyourown.data.student.model.booklist.bookimageoptions.bookimageoption.BookImageOptionResponse

data class BookImageOptionsResponse(
    @SerializedName("large") val large: BookImageOptionResponse?,
    @SerializedName("xLarge") val xLarge: BookImageOptionResponse?,
    @SerializedName("cover_thumbnail") val coverThumbnail: BookImageOptionResponse?,
    @SerializedName("large_cover_thumbnail") val largeCoverThumbnail: BookImageOptionResponse?,
    @SerializedName("version") val version: Int?,
)
