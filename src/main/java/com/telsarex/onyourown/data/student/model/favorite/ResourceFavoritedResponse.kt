/*
 * Decodes a status string and a list of earned badges from JSON; a key missing from the payload
 * leaves its property null.
 */
package com.telsarex.onyourown.data.student.model.favorite

import com.google.gson.annotations.SerializedName
import com.telsarex.onyourown.data.student.model.badges.BadgeEarnedResponse

data class ResourceFavoritedResponse(

	@SerializedName("status")
	val status: String?,

	@SerializedName("badges_earned")
	val badgesEarned: List<BadgeEarnedResponse>?
)
