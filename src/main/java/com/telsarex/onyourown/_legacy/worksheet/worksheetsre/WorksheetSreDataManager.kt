/*
 * Holds the current worksheet context in process-wide mutable fields of a Kotlin object singleton,
 * which resetData clears all at once.
 */
package com.telsarex.onyourown._legacy.worksheet.worksheetsre

import com.telsarex.onyourown._legacy.beans.WorksheetPackBean
import com.telsarex.onyourown._legacy.beans.WorksheetPackItemBean
import com.telsarex.onyourown.core.beans.BookListBookBean

object WorksheetSreDataManager {

    var mBookListBookBean: BookListBookBean? = null
    var mWorksheetPackBean: WorksheetPackBean? = null
    var mWorksheetPackItemBean: WorksheetPackItemBean? = null
    var mWorksheetId: String? = null
    var mStudentAssignmentId: String? = null

    /**
     * Returns an empty string when no book bean is set, or when the lookup for the "worksheet"
     * activity yields null.
     */
    fun getResourceDeploymentId(): String =
        mBookListBookBean?.getResourceDeploymentIdForActivity("worksheet") ?: ""

    fun resetData() {
        mWorksheetPackBean = null
        mWorksheetPackItemBean = null
        mBookListBookBean = null
        mWorksheetId = null
        mStudentAssignmentId = null
    }
}
