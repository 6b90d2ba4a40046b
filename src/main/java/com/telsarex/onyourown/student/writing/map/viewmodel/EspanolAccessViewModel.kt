/*
 * Exposes the selected student's id and Espanol access flag, plus title and busy texts built from
 * its access description, for a view that updates that flag.
 */
package com.telsarex.onyourown.student.writing.map.viewmodel

import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean

class EspanolAccessViewModel(private val selectedStudent: TeacherClassChartStudentBean?, val isTwoPane: Boolean) : ViewModel() {

    fun getViewTitle(): String {
        // With no selected student, Kotlin concatenation gives the text "Update null".
        return "Update " + selectedStudent?.espanolAccessDescription
    }

    val espanolAccessSwitchLabel: String?
        get() {
            return selectedStudent?.espanolAccessDescription
        }
    val studentId: String?
    get() {
        return selectedStudent?.studentId
    }

    fun getUpdateBusyText(): String {
        return "Updating " + selectedStudent?.espanolAccessDescription
    }

    var isEspanolAccessEnabled: Boolean
        get() {
            // Reads as enabled when no student is selected, and in that case the setter changes
            // nothing.
            return selectedStudent?.espanolAccessEnabled ?: true
        }
        set(espanolAccessEnabled) {
            selectedStudent?.espanolAccessEnabled = espanolAccessEnabled
        }
}
