package com.telsarex.onyourown.domain.parent.model.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A child's home overview with the quick stats of the last 7 days, the last 30 days and all time.
 */
@Parcelize
data class HomeData(
    val studentInfo: StudentInfo,
    val lastWeekStats: List<QuickStatItem>,
    val lastMonthStats: List<QuickStatItem>,
    val lifetimeStats: List<QuickStatItem>,
) : Parcelable

@Parcelize
data class StudentInfo(
    val studentId: String,
    val studentName: String,
    val screenName: String,
    val joinedAt: String,
    val userIcon: String,
    /** "text", "popupIcon" or anything else for no password. */
    val passwordOption: String,
    /** Null when the password has no text or no such icon. */
    val passwordText: String?,
    val passwordIcon1: String?,
    val passwordIcon2: String?,
    val lastLoggedInAt: String,
    val teacherName: String,
    val teacherUsername: String,
) : Parcelable

@Parcelize
data class QuickStatItem(val displayName: String, val value: Int) : Parcelable
