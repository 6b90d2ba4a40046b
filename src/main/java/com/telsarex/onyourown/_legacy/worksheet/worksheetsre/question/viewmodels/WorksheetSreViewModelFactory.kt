/*
 * Builds the worksheet question view model from a possibly null bean. If the requested class
 * passes the check, a FORMATIVE test type yields the formative model and every other case yields
 * the practice model, including a null bean or null test type. Both get the same bean.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewmodels.formative.WorksheetSreFormativeViewModel
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewmodels.practice.WorksheetSrePracticeViewModel
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.WorksheetSreViewBean
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.testtype.WorksheetSreTestType

class WorksheetSreViewModelFactory(
    private val worksheetSreViewBean: WorksheetSreViewBean?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes only when modelClass is WorksheetSreViewModel itself or one of its
        // supertypes, such as ViewModel.
        if (modelClass.isAssignableFrom(WorksheetSreViewModel::class.java)) {
            // A null bean makes the safe call give null, which falls to the else branch.
            return when (worksheetSreViewBean?.testType) {
                WorksheetSreTestType.FORMATIVE -> {
                    WorksheetSreFormativeViewModel(worksheetSreViewBean) as T
                }
                else -> {
                    WorksheetSrePracticeViewModel(worksheetSreViewBean) as T
                }
            }
        }
        // Asking for a subclass, such as the formative model, reaches this throw because of the
        // check above.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
