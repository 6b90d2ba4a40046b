/*
 * Gson model of a class chart: teacher, classrooms, selected classroom id, student seats and the
 * offline mode flag. Any field may be absent, and ClassChartMapper fills in defaults.
 */
package com.telsarex.onyourown.data.student.model.login.classroom

import com.google.gson.annotations.SerializedName

data class ClassChartResponse(
    @SerializedName("teacher_info") val teacherInfo: TeacherInfoResponse?,
    @SerializedName("classroom_list") val classroomList: List<ClassroomResponse>?,
    @SerializedName("classroom_id") val classroomId: String?,
    @SerializedName("student_list") val studentList: List<StudentResponse>?,
    @SerializedName("offline_mode_enabled") val offlineModeEnabled: Boolean?
)
