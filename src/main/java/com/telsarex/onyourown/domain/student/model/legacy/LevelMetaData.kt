package com.telsarex.onyourown.domain.student.model.legacy

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Assignment metadata of the level an activity was opened from, as handed to the reward page.
 */
@Parcelize
data class LevelMetaData(
    val productArea: ProductArea? = null,
    val assignmentId: String = "",
    val assignmentAddedAt: String = "",
    val applicationArea: String = "",
) : Parcelable
