/*
 * Builds StudentInfo from a response that may be null. Most fields fall back to an empty string,
 * while the password text and both password icons stay null.
 */
package com.telsarex.onyourown.data.parent.mapper.home

import com.telsarex.onyourown.data.parent.model.home.StudentInfoResponse
import com.telsarex.onyourown.domain.parent.model.home.StudentInfo

class StudentInfoMapper {
    /**
     * Three fields are renamed on the way: addedAt becomes joinedAt, lastLogin becomes
     * lastLoggedInAt, and homeroomUsername becomes teacherUsername.
     */
    operator fun invoke(type: StudentInfoResponse?): StudentInfo = StudentInfo(
        studentId = type?.studentId ?: "",
        studentName = type?.studentName ?: "",
        screenName = type?.screenName ?: "",
        joinedAt = type?.addedAt ?: "",
        userIcon = type?.userIcon ?: "",
        passwordOption = type?.passwordOption ?: "",
        passwordText = type?.passwordText,
        passwordIcon1 = type?.passwordIcon1,
        passwordIcon2 = type?.passwordIcon2,
        lastLoggedInAt = type?.lastLogin ?: "",
        teacherName = type?.teacherName ?: "",
        teacherUsername = type?.homeroomUsername ?: "",
    )
}
