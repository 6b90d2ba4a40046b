/*
 * Gson models for the seats of a class chart, which StudentMapper reads.
 */
package com.telsarex.onyourown.data.student.model.login.classroom

import com.google.gson.annotations.SerializedName

/**
 * One seat of student_list: {"student_info": {...}}. An empty seat holds only its login_icon.
 */
data class StudentResponse(
    @SerializedName("student_info") val studentInfo: StudentInfoResponse?
)

/**
 * The id is read from rk_student_id, or from student_id when an answer uses that key instead.
 * login_icon and password_option are kept as text here.
 */
data class StudentInfoResponse(
    @SerializedName(value = "rk_student_id", alternate = ["student_id"]) val studentId: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("screen_name") val screenName: String?,
    @SerializedName("login_icon") val loginIcon: String?,
    @SerializedName("password_option") val passwordOption: String?
)
