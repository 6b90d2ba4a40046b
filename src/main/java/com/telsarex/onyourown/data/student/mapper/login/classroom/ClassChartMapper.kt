/*
 * Assembles the class chart by passing the teacher, classroom list and student list to their own
 * mappers. Each list keeps its server order, and each entry gets its colour index from that order.
 */
package com.telsarex.onyourown.data.student.mapper.login.classroom

import com.telsarex.onyourown.data.student.model.login.classroom.ClassChartResponse
import com.telsarex.onyourown.domain.student.model.login.classroom.ClassChart

class ClassChartMapper(
    private val studentMapper: StudentMapper,
    private val classroomMapper: ClassroomMapper,
    private val teacherInfoMapper: TeacherInfoMapper
) {
    /**
     * A missing classroom_id gives "", and a missing offline_mode_enabled gives false.
     */
    operator fun invoke(type: ClassChartResponse): ClassChart = ClassChart(
        teacherInfo = teacherInfoMapper(type.teacherInfo),
        classrooms = classroomMapper(type.classroomList),
        classroomId = type.classroomId ?: "",
        students = studentMapper(type.studentList),
        offlineModeEnabled = type.offlineModeEnabled ?: false
    )
}
