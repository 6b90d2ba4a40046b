/*
 * Answers the login screens from LoginApiService, making one service call per method. Class charts
 * and student logins go through their mappers, while the teacher experience status is built here.
 * Exceptions from the service propagate to the caller.
 */
package com.telsarex.onyourown.data.student.repository

import com.telsarex.onyourown.data.student.api.LoginApiService
import com.telsarex.onyourown.data.student.mapper.login.classroom.ClassChartMapper
import com.telsarex.onyourown.data.student.mapper.login.student.StudentLoginMapper
import com.telsarex.onyourown.domain.student.model.common.GenericStatus
import com.telsarex.onyourown.domain.student.model.login.classroom.ClassChart
import com.telsarex.onyourown.domain.student.model.login.student.StudentLogin
import com.telsarex.onyourown.domain.student.repository.LoginRepository

/** Implementation of the [LoginRepository] interface in the data layer. */
class LoginRepositoryImpl(
    private val apiService: LoginApiService,
    private val classChartMapper: ClassChartMapper,
    private val studentLoginMapper: StudentLoginMapper
) : LoginRepository {

    override suspend fun getTeacherClassChart(teacherId: String, classroomId: String): ClassChart =
        classChartMapper(apiService.getTeacherClassChart(teacherId, classroomId))

    override suspend fun checkStudentLogin(studentId: String): StudentLogin =
        studentLoginMapper(apiService.checkStudentLogin(studentId))

    /**
     * Only the password is sent; no student id goes with it.
     */
    override suspend fun checkStudentPassword(password: String): StudentLogin =
        studentLoginMapper(apiService.checkStudentPassword(password))

    /**
     * Missing fields become empty strings: a response with status "success" and no message yields
     * GenericStatus("success", "").
     */
    override suspend fun getTeacherExperienceStatus(): GenericStatus =
        apiService.getTeacherExperienceStatus().let { GenericStatus(it.status ?: "", it.message ?: "") }
}
