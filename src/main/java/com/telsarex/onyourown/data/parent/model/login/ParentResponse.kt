package com.telsarex.onyourown.data.parent.model.login

import com.google.gson.annotations.SerializedName

/**
 * Gson model of the parent login answer: status "login_success" with the children, or
 * "login_failure" with its error code and error_message.
 */
data class ParentResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("error_code") val error: String?,
    @SerializedName("error_message") val errorMessage: String?,
    @SerializedName("email_address") val emailAddress: String?,
    /** Keyed by student id. */
    @SerializedName("guardian_students") val guardianStudents: Map<String, StudentResponse>?,
)

data class StudentResponse(
    @SerializedName("student_first_name") val firstName: String?,
    @SerializedName("student_last_name") val lastName: String?,
    @SerializedName("screen_name") val screenName: String?,
)
