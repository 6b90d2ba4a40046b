/*
 * Maps the reports answer to one StudentReport per entry, in server order.
 */
package com.telsarex.onyourown.data.parent.mapper.reports

import com.telsarex.onyourown.data.parent.model.reports.ReportsResponse
import com.telsarex.onyourown.domain.parent.model.reports.Reports

class ReportsMapper(private val studentReportMapper: StudentReportMapper) {
    /**
     * A missing student_reports list gives an empty list rather than null.
     */
    operator fun invoke(type: ReportsResponse): Reports =
        Reports(studentReports = type.studentReports?.map { studentReportMapper(it) } ?: emptyList())
}
