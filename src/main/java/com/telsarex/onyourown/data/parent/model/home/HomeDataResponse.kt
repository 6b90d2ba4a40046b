/*
 * Gson binds the home data JSON to these classes: the student's profile and three lists of
 * labelled integer stats. Every field is nullable because a key missing from the JSON leaves it
 * null.
 */
package com.telsarex.onyourown.data.parent.model.home

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a child's home data: overview and quick stats of 7 days, 30 days and all time.
 */
data class HomeDataResponse(
    @SerializedName("studentInfo") val studentInfo: StudentInfoResponse?,
    @SerializedName("lastWeekStats") val lastWeekStats: List<QuickStatItemResponse>?,
    @SerializedName("lastMonthStats") val lastMonthStats: List<QuickStatItemResponse>?,
    @SerializedName("lifetimeStats") val lifetimeStats: List<QuickStatItemResponse>?,
)

/**
 * Keys mix camelCase and snake_case, for example "lastLogin" beside "added_at", so each annotation
 * must match the JSON key exactly. All values, dates included, stay raw strings.
 */
data class StudentInfoResponse(
    @SerializedName("student_id") val studentId: String?,
    @SerializedName("student_name") val studentName: String?,
    @SerializedName("screen_name") val screenName: String?,
    @SerializedName("added_at") val addedAt: String?,
    @SerializedName("user_icon") val userIcon: String?,
    @SerializedName("password_option") val passwordOption: String?,
    @SerializedName("password_text") val passwordText: String?,
    @SerializedName("password_icon1") val passwordIcon1: String?,
    @SerializedName("password_icon2") val passwordIcon2: String?,
    @SerializedName("lastLogin") val lastLogin: String?,
    @SerializedName("teacher_name") val teacherName: String?,
    @SerializedName("homeroom_username") val homeroomUsername: String?,
)

/**
 * One stat is a label and an integer value, and each is null when its key is missing.
 */
data class QuickStatItemResponse(
    @SerializedName("display_name") val displayName: String?,
    @SerializedName("value") val value: Int?,
)
