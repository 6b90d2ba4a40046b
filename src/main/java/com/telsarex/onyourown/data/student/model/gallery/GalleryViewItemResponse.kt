/*
 * Describes one gallery entry decoded by Gson: its type fields, image path with dimensions, and
 * header texts, all nullable.
 */
package com.telsarex.onyourown.data.student.model.gallery

import com.google.gson.annotations.SerializedName

/**
 * Some property names differ from their JSON keys: "type" fills itemType and "header" fills title,
 * so match the payload by the serialized name.
 */
data class GalleryViewItemResponse (

	/*is the request id of the item from the api*/
	@SerializedName("id")
	val requestId: String?,

	@SerializedName("type")
	val itemType: String?,

	@SerializedName("button_type")
	val buttonType: String?,

	@SerializedName("header_button_type")
	val headerButtonType: String?,

	@SerializedName("slider_type")
	val sliderType: String?,

	@SerializedName("image_path")
	val imagePath: String?,

	@SerializedName("image_height")
	val imageHeight: Int?,

	@SerializedName("image_width")
	val imageWidth: Int?,

	@SerializedName("header")
	val title: String?,

	@SerializedName("subheader")
	val subheader: String?
)
