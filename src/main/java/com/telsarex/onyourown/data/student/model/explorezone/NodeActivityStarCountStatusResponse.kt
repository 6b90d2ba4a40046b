/*
 * Holds the star counts that Gson reads from the object nested in a node activity under
 * pop_up_star_count_status.
 */
package com.telsarex.onyourown.data.student.model.explorezone

import com.google.gson.annotations.SerializedName

/**
 * Each count is nullable and stays null when its key is absent.
 */
data class NodeActivityStarCountStatusResponse(
    @SerializedName("stars_earned")
    val starsEarned: Int?,
    @SerializedName("stars_potential")
    val starsPotential: Int?,
    @SerializedName("star_icons_earned")
    val starIconsEarned: Int?,
    @SerializedName("star_icons")
    val starIcons: Int?,
)
