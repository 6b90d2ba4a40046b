/*
 * Suspending sign-in calls: a teacher's class chart for one classroom, a check of a chosen
 * student, a check of a password, and the teacher experience status.
 */
package com.telsarex.onyourown.domain.student.repository

import com.telsarex.onyourown.domain.student.model.common.GenericStatus
import com.telsarex.onyourown.domain.student.model.login.classroom.ClassChart
import com.telsarex.onyourown.domain.student.model.login.student.StudentLogin

interface LoginRepository {
    suspend fun getTeacherClassChart(teacherId: String, classroomId: String): ClassChart
    suspend fun checkStudentLogin(studentId: String): StudentLogin
    /**
     * Takes only the password, with no student id.
     */
    suspend fun checkStudentPassword(password: String): StudentLogin
    suspend fun getTeacherExperienceStatus(): GenericStatus
}
