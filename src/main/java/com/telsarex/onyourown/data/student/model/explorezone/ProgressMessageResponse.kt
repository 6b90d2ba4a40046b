/*
 * Pairs a message's text with its audio URL, decoded by Gson; either may be null.
 */
package com.telsarex.onyourown.data.student.model.explorezone

import com.google.gson.annotations.SerializedName

data class ProgressMessageResponse (

	@SerializedName("audio_url")
	val audioUrl: String?,

	@SerializedName("text")
	val text: String?
)
