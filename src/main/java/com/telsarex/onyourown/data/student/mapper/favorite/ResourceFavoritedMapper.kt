/*
 * Builds a ResourceFavorited from a possibly null response, passing each earned badge to
 * BadgeEarnedMapper.
 */
package com.telsarex.onyourown.data.student.mapper.favorite

import com.telsarex.onyourown.data.student.mapper.badges.BadgeEarnedMapper
import com.telsarex.onyourown.data.student.model.favorite.ResourceFavoritedResponse
import com.telsarex.onyourown.domain.student.model.favorite.ResourceFavorited

class ResourceFavoritedMapper(private val badgeEarnedMapper: BadgeEarnedMapper) {
    /**
     * A null response, or any status other than exactly "success", gives success false; a missing
     * badge list gives an empty list.
     */
    operator fun invoke(type: ResourceFavoritedResponse?) = ResourceFavorited(
        success = type?.status == "success",
        badgesEarned = type?.badgesEarned?.map { badgeEarnedMapper(it) } ?: emptyList()
    )
}
