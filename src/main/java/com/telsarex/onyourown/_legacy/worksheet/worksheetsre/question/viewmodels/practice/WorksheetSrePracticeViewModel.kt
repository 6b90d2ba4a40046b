/*
 * Keeps all of the shared worksheet question behaviour except the attempt limit, which is two here
 * and one in the formative model. The factory builds this model for every non-FORMATIVE test type.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewmodels.practice

import com.telsarex.onyourown._legacy.worksheet.worksheetsre.question.viewmodels.WorksheetSreViewModel
import com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.WorksheetSreViewBean

class WorksheetSrePracticeViewModel(
    bean: WorksheetSreViewBean?
) : WorksheetSreViewModel(bean) {

    override fun getNumberOfAttemptsAllowed(): Int {
        return 2
    }
}
