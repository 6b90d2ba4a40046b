/*
 * Wraps a gallery's item list together with an optional alert message, both decoded by Gson from
 * one JSON object.
 */
package com.telsarex.onyourown.data.student.model.gallery

import com.google.gson.annotations.SerializedName
import com.telsarex.onyourown.data.student.model.explorezone.AlertMessageResponse

/**
 * The list itself and each of its items may be null.
 */
data class GalleryViewResponse (

	@SerializedName("gallery_list")
	val galleryList: List<GalleryViewItemResponse?>?,

	@SerializedName("alert_message")
	val alertMessage: AlertMessageResponse?
)
