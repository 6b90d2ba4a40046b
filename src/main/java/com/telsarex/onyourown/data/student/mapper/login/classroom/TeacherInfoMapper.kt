/*
 * Maps teacher details to a TeacherInfo with empty defaults; both the class chart and student
 * login mappers call it.
 */
package com.telsarex.onyourown.data.student.mapper.login.classroom

import com.telsarex.onyourown.data.student.model.login.classroom.TeacherInfoResponse
import com.telsarex.onyourown.domain.student.model.login.classroom.TeacherInfo

class TeacherInfoMapper {
    /**
     * A null response gives id 0 and empty names. picUrl stays null unless a non-empty URL was
     * sent.
     */
    operator fun invoke(type: TeacherInfoResponse?): TeacherInfo = TeacherInfo(
        id = type?.id ?: 0L,
        firstName = type?.firstName ?: "",
        lastName = type?.lastName ?: "",
        userName = type?.userName ?: "",
        picUrl = type?.picUrl?.takeIf { it.isNotEmpty() }
    )
}
