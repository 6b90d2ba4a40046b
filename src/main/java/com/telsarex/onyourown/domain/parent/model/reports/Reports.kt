package com.telsarex.onyourown.domain.parent.model.reports

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A child's reports, one per area.
 */
@Parcelize
data class Reports(val studentReports: List<StudentReport>) : Parcelable
