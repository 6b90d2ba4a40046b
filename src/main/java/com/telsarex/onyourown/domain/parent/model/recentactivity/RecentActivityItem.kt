package com.telsarex.onyourown.domain.parent.model.recentactivity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One finished activity; date is "yyyy-MM-dd HH:mm:ss". Its own id and its student's lead, as the
 * parent mode's cards construct it; the service's answer gives neither.
 */
@Parcelize
data class RecentActivityItem(
    val id: String = "",
    val studentId: String = "",
    val resourceId: String,
    val thumbnailUrl: String,
    val title: String,
    val stat: String,
    val product: String,
    val type: String,
    val date: String,
) : Parcelable
