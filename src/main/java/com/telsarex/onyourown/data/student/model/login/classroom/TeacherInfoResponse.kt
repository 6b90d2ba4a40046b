/*
 * Gson model of a teacher. Its id and user name are read under either of two keys, so answers
 * using id or member_id, and user_name or username, all fill them.
 */
package com.telsarex.onyourown.data.student.model.login.classroom

import com.google.gson.annotations.SerializedName

data class TeacherInfoResponse(
    @SerializedName(value = "id", alternate = ["member_id"]) val id: Long?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName(value = "user_name", alternate = ["username"]) val userName: String?,
    @SerializedName("pic_url") val picUrl: String?
)
