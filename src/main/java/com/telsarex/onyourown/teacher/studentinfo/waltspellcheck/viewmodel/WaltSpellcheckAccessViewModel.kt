/*
 * Wraps the selected student bean and exposes its label texts, its ID and its spellcheck flag.
 * Each getter reads the bean again on every call, so a value written by the setter is what the
 * fragment reads back.
 */
package com.telsarex.onyourown.teacher.studentinfo.waltspellcheck.viewmodel

import androidx.lifecycle.ViewModel
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean

class WaltSpellcheckAccessViewModel(private val selectedStudent: TeacherClassChartStudentBean?, isTwoPane: Boolean) : ViewModel(){
            val isTwoPane: Boolean
            val waltSpellcheckAccessSwitchLabel: String?
            get() = selectedStudent?.waltSpellcheckDescription
            var isWaltSpellcheckAccessEnabled: Boolean
                get() = selectedStudent?.waltSpellcheckEnabled ?: true
                set(waltSpellcheckEnabled) {
                    selectedStudent?.waltSpellcheckEnabled = waltSpellcheckEnabled
                }
            val studentId: String?
                get() = selectedStudent?.studentId
            val updateBusyText: String
                get() = "Updating " + selectedStudent?.waltSpellcheckDescription
            val viewTitle: String
                get() = "Update " + selectedStudent?.waltSpellcheckDescription

    /**
     * Only isTwoPane is copied into a field; every other property is derived from the bean.
     */
    init {
    this.isTwoPane = isTwoPane
    }
        }
