package com.telsarex.onyourown.domain.parent.model.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One of a parent's children, as the parent login lists them.
 */
@Parcelize
data class Student(
    val studentId: String,
    val firstName: String,
    val lastName: String,
    val screenName: String,
) : Parcelable {
    /**
     * Falls back to the screen name only when both names are ""; otherwise joins them and trims,
     * so "Ann" and "" gives "Ann".
     */
    val nameTitle: String
        get() = if (firstName == "" && lastName == "") screenName else "$firstName $lastName".trim()

    /** Shows the screen name only when the title is not already using it. */
    val nameSubtitle: String?
        get() = if (firstName == "" && lastName == "") null else screenName
}
