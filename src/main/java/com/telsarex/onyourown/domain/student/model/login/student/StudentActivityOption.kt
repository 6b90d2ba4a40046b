/*
 * Describes one student activity option, whose activityOptions list nests further options of the
 * same type to form a tree.
 */
package com.telsarex.onyourown.domain.student.model.login.student

data class StudentActivityOption(
    val activityOptions: List<StudentActivityOption>,
    val description: String,
    val hasMessage: Boolean,
    val isEnabled: Boolean,
    val name: String,
    val nextRequest: String,
    val nextViewType: String
)
