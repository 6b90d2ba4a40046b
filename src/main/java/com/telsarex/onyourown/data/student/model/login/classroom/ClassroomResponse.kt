/*
 * Gson model of one entry of classroom_list. ClassroomMapper turns missing fields into "" and adds
 * the colour index.
 */
package com.telsarex.onyourown.data.student.model.login.classroom

import com.google.gson.annotations.SerializedName

data class ClassroomResponse(
    @SerializedName("classroom_id") val classroomId: String?,
    @SerializedName("classroom_name") val classroomName: String?,
    @SerializedName("classroom_icon") val classroomIcon: String?
)
