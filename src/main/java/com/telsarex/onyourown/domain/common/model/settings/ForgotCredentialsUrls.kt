package com.telsarex.onyourown.domain.common.model.settings

/**
 * The pages a teacher or parent who forgot the username or password is sent to.
 */
data class ForgotCredentialsUrls(
  val teacherForgotUsernameUrl: String?,
  val teacherForgotPasswordUrl: String?,
  val parentForgotPasswordUrl: String?,
)
