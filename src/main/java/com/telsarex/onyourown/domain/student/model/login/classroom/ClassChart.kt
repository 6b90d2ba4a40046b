package com.telsarex.onyourown.domain.student.model.login.classroom

/**
 * A teacher's class chart. With several classrooms and none chosen, classroomId is empty and students
 * is empty: the student picks a classroom first.
 */
data class ClassChart(
    val teacherInfo: TeacherInfo,
    val classrooms: List<Classroom>,
    val classroomId: String,
    val students: List<StudentInfo>,
    val offlineModeEnabled: Boolean
) {
    val needsClassroomSelection: Boolean
        get() = classroomId.isEmpty() && classrooms.size > 1

    val selectedClassroom: Classroom?
        get() = classrooms.firstOrNull { it.classroomId == classroomId }
}
