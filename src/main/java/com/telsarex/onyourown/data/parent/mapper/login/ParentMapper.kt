/*
 * Maps the login answer to a Parent and runs each guardian student entry through StudentMapper.
 */
package com.telsarex.onyourown.data.parent.mapper.login

import com.telsarex.onyourown.data.parent.model.login.ParentResponse
import com.telsarex.onyourown.domain.parent.model.login.Parent

/**
 * status, error_code and error_message are not read here. An answer with no students gives an
 * empty list, and a missing email gives an empty string.
 */
class ParentMapper(private val studentMapper: StudentMapper) {
    /** The first child is the current one. */
    operator fun invoke(type: ParentResponse): Parent = Parent(
        emailAddress = type.emailAddress ?: "",
        students = type.guardianStudents?.map { studentMapper(it) } ?: emptyList(),
    )
}
