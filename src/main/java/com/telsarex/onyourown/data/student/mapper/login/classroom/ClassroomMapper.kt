/*
 * Maps the chart's classroom list to Classroom values, giving each classroom its position as
 * colorIndex.
 */
package com.telsarex.onyourown.data.student.mapper.login.classroom

import com.telsarex.onyourown.data.student.model.login.classroom.ClassroomResponse
import com.telsarex.onyourown.domain.student.model.login.classroom.Classroom

class ClassroomMapper {
    /**
     * A null list gives an empty one. The third classroom gets colorIndex 2, and missing ids,
     * names or icons become "".
     */
    operator fun invoke(type: List<ClassroomResponse>?): List<Classroom> = type.orEmpty().mapIndexed { index, classroom ->
        Classroom(
            colorIndex = index,
            classroomId = classroom.classroomId ?: "",
            name = classroom.classroomName ?: "",
            icon = classroom.classroomIcon ?: ""
        )
    }
}
