package com.telsarex.onyourown.domain.student.model.favorite

import com.telsarex.onyourown.domain.student.model.badges.BadgeEarned

/** A book favourited or unfavourited, and the badges that earned. */
data class ResourceFavorited(val success: Boolean, val badgesEarned: List<BadgeEarned>)
