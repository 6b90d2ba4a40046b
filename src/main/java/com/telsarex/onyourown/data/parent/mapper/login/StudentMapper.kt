/*
 * Builds a Student from one map entry.
 */
package com.telsarex.onyourown.data.parent.mapper.login

import com.telsarex.onyourown.data.parent.model.login.StudentResponse
import com.telsarex.onyourown.domain.parent.model.login.Student

/**
 * Taking the whole entry lets the id come from the map key rather than from the body. Each missing
 * name becomes an empty string, never null.
 */
class StudentMapper {
    /** One guardian_students entry: the key is the student id. */
    operator fun invoke(type: Map.Entry<String, StudentResponse>): Student = Student(
        studentId = type.key,
        firstName = type.value.firstName ?: "",
        lastName = type.value.lastName ?: "",
        screenName = type.value.screenName ?: "",
    )
}
