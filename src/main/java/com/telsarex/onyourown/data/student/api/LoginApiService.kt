/*
 * Declares the Retrofit GET calls for student sign-in. Unlike the other services, these paths have
 * no leading "/", so Retrofit appends them to the base URL's own path, which therefore must end in
 * "/".
 */
package com.telsarex.onyourown.data.student.api

import com.telsarex.onyourown.data.student.model.common.GenericStatusResponse
import com.telsarex.onyourown.data.student.model.login.classroom.ClassChartResponse
import com.telsarex.onyourown.data.student.model.login.student.StudentLoginResponse
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The student sign-in calls, at the paths of url_class_chart, url_student_login and
 * url_student_login_with_password.
 */
interface LoginApiService {
    /**
     * Both ids fill their own path segments, and Retrofit percent-encodes each one.
     */
    @GET("main/MobileRequestService/action/get_class_chart/teacher_id/{teacherId}/classroom_id/{classroomId}")
    suspend fun getTeacherClassChart(@Path("teacherId") teacherId: String, @Path("classroomId") classroomId: String): ClassChartResponse

    /**
     * Both login checks return StudentLoginResponse, so callers parse their answers the same way.
     */
    @GET("main/MobileRequestService/action/student_login/student_id/{studentId}")
    suspend fun checkStudentLogin(@Path("studentId") studentId: String): StudentLoginResponse

    /**
     * The password is sent as a percent-encoded path segment of a GET, not in a request body.
     */
    @GET("main/MobileRequestService/action/student_login_with_password/password/{password}")
    suspend fun checkStudentPassword(@Path("password") password: String): StudentLoginResponse

    /**
     * Takes no parameters and returns only a generic status answer.
     */
    @GET("main/MobileRequestService/action/get_teacher_experience_status")
    suspend fun getTeacherExperienceStatus(): GenericStatusResponse
}
