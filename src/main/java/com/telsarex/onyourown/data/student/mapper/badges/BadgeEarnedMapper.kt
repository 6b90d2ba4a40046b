/*
 * Maps a server badge to BadgeEarned field by field; its image becomes imageUrl and each missing
 * value becomes an empty string.
 */
package com.telsarex.onyourown.data.student.mapper.badges

import com.telsarex.onyourown.data.student.model.badges.BadgeEarnedResponse
import com.telsarex.onyourown.domain.student.model.badges.BadgeEarned

class BadgeEarnedMapper {
    operator fun invoke(type: BadgeEarnedResponse): BadgeEarned =
        BadgeEarned(id = type.id ?: "", title = type.title ?: "", imageUrl = type.image ?: "")
}
