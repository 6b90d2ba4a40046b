package com.telsarex.onyourown.domain.student.model.login.classroom

/**
 * One of a teacher's classrooms; colorIndex is its place in the teacher's list and picks its icon colour.
 */
data class Classroom(
    val colorIndex: Int,
    val classroomId: String,
    val name: String,
    val icon: String
)
