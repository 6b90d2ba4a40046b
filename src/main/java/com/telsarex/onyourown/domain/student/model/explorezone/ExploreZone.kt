package com.telsarex.onyourown.domain.student.model.explorezone

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The student's Foundations Explore Zone: the current mission's map, a message shown once over it,
 * and the stars the last request earned.
 */
@Parcelize
data class ExploreZone(
    val mission: Mission,
    val alertMessage: AlertMessage?,
    val starsEarned: Int
) : Parcelable
