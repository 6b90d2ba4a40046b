package com.telsarex.onyourown.data.common.model.settings

/**
 * The forgot-credentials pages as AppSettings keeps them (the JSON of the server's answer's bean).
 */
data class ForgotCredentialsUrlsResponse(
  val teacherForgotUsernameUrl: String?,
  val teacherForgotPasswordUrl: String?,
  val parentForgotPasswordUrl: String?,
)
