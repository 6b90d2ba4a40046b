/*
 * Gson models of the stats screen, nested as a gallery_list of sliders, each with a header and a
 * list of items.
 */
package com.telsarex.onyourown.data.student.model.gallery.stats

import com.google.gson.annotations.SerializedName

/**
 * Entries may be null; the stats mappers skip them.
 */
data class GalleryAllStatsResponse(
    @SerializedName("gallery_list") val galleryList: List<GalleryStatsSliderResponse?>?
)

data class GalleryStatsSliderResponse(
    @SerializedName("header") val header: String?,
    @SerializedName("items") val items: List<GalleryStatsItemResponse?>?
)

/**
 * count is read as a number, which GalleryStatsItemMapper formats. That mapper also turns image
 * into a drawable name.
 */
data class GalleryStatsItemResponse(
    @SerializedName("description") val description: String?,
    @SerializedName("count") val count: Int?,
    @SerializedName("image") val image: String?
)
