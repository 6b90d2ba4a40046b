/*
 * Maps a tree of activity options. Each option's own activityOptions list is mapped by calling
 * invoke again, so the nesting depth matches the response.
 */
package com.telsarex.onyourown.data.student.mapper.login.student

import com.telsarex.onyourown.data.student.model.login.student.StudentActivityOptionResponse
import com.telsarex.onyourown.domain.student.model.login.student.StudentActivityOption

class StudentActivityOptionMapper {
    /**
     * A null list ends the recursion with an empty list. Other missing fields become "" or false.
     */
    operator fun invoke(type: List<StudentActivityOptionResponse>?): List<StudentActivityOption> = type.orEmpty().map {
        StudentActivityOption(
            activityOptions = invoke(it.activityOptions),
            description = it.description ?: "",
            hasMessage = it.hasMessage ?: false,
            isEnabled = it.isEnabled ?: false,
            name = it.name ?: "",
            nextRequest = it.nextRequest ?: "",
            nextViewType = it.nextViewType ?: ""
        )
    }
}
