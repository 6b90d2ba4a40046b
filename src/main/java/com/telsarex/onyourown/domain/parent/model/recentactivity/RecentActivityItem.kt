package com.telsarex.onyourown.domain.parent.model.recentactivity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One finished activity; date is "yyyy-MM-dd HH:mm:ss".
 */
@Parcelize
data class RecentActivityItem(
    val resourceId: String,
    val thumbnailUrl: String,
    val title: String,
    val stat: String,
    val product: String,
    val type: String,
    val date: String,
) : Parcelable
