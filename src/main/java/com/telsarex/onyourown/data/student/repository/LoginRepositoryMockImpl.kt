/*
 * Serves login data from fixed objects through the real mappers, so the screens see the same
 * domain types as with a server. checkStudentLogin stores the chosen student in pickedStudent, and
 * checkStudentPassword later signs that student in, so the calls must come in that order to log in
 * the intended student. pickedStudent is plain mutable state, without synchronization, shared by
 * every caller of one instance.
 */
package com.telsarex.onyourown.data.student.repository

import com.telsarex.onyourown.data.student.mapper.login.classroom.ClassChartMapper
import com.telsarex.onyourown.data.student.mapper.login.student.StudentLoginMapper
import com.telsarex.onyourown.data.student.model.login.classroom.ClassChartResponse
import com.telsarex.onyourown.data.student.model.login.classroom.ClassroomResponse
import com.telsarex.onyourown.data.student.model.login.classroom.StudentInfoResponse
import com.telsarex.onyourown.data.student.model.login.classroom.StudentResponse
import com.telsarex.onyourown.data.student.model.login.classroom.TeacherInfoResponse
import com.telsarex.onyourown.data.student.model.login.student.StudentLoginResponse
import com.telsarex.onyourown.domain.student.model.common.GenericStatus
import com.telsarex.onyourown.domain.student.model.login.classroom.ClassChart
import com.telsarex.onyourown.domain.student.model.login.student.StudentLogin
import com.telsarex.onyourown.domain.student.repository.LoginRepository

/**
 * Offline LoginRepository for development builds: one teacher with one classroom of two students,
 * the first without a password; any password signs the last picked student in.
 */
class LoginRepositoryMockImpl(
    private val classChartMapper: ClassChartMapper,
    private val studentLoginMapper: StudentLoginMapper
) : LoginRepository {

    /**
     * Reused in every signed-in response, so the class chart and the logins report the same
     * teacher.
     */
    private val teacher = TeacherInfoResponse(1L, "Sample", "Teacher", "sampleteacher", null)
    private val students = listOf(
        StudentInfoResponse("1", "Sam", "Sample", "Sam", "1", "none"),
        StudentInfoResponse("2", "Pat", "Example", "Pat", "2", "text")
    )
    private var pickedStudent: StudentInfoResponse? = null

    /**
     * teacherId and classroomId are not read; the chart always shows classroom "1".
     */
    override suspend fun getTeacherClassChart(teacherId: String, classroomId: String): ClassChart =
        classChartMapper(
            ClassChartResponse(
                teacherInfo = teacher,
                classroomList = listOf(ClassroomResponse("1", "Sample Classroom", "")),
                classroomId = "1",
                studentList = students.map { StudentResponse(it) },
                offlineModeEnabled = false
            )
        )

    override suspend fun checkStudentLogin(studentId: String): StudentLogin {
        // first throws NoSuchElementException for any id other than "1" or "2".
        val student = students.first { it.studentId == studentId }
        pickedStudent = student
        // Sam ("none") gets a full login at once; Pat gets a response whose only set field is the
        // password option "text".
        return if (student.passwordOption == "none") signedIn(student) else studentLoginMapper(emptyResponse(student.passwordOption))
    }

    /**
     * The password is not checked; if no student was picked yet, Sam is signed in.
     */
    override suspend fun checkStudentPassword(password: String): StudentLogin = signedIn(pickedStudent ?: students.first())

    override suspend fun getTeacherExperienceStatus(): GenericStatus = GenericStatus("success", "")

    /**
     * Starts from a blank response whose password field is null, then copies in the student's
     * identity and fixes the classroom at "1".
     */
    private fun signedIn(student: StudentInfoResponse): StudentLogin = studentLoginMapper(
        emptyResponse(null).copy(
            studentId = student.studentId,
            firstName = student.firstName,
            lastName = student.lastName,
            screenName = student.screenName,
            loginIcon = student.loginIcon,
            classroomId = "1",
            teacherInfo = teacher
        )
    )

    /**
     * The first argument is the password requirement; every other field is null.
     */
    private fun emptyResponse(requirePassword: String?) = StudentLoginResponse(
        requirePassword, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null, null
    )
}
