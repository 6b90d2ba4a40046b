/*
 * Copies the three forgot-credentials URLs from the stored response model into the domain model
 * field by field, passing nulls through unchanged.
 */
package com.telsarex.onyourown.data.common.mapper.settings

import com.telsarex.onyourown.data.common.model.settings.ForgotCredentialsUrlsResponse
import com.telsarex.onyourown.domain.common.model.settings.ForgotCredentialsUrls

class ForgotCredentialsUrlsMapper {
  operator fun invoke(type: ForgotCredentialsUrlsResponse): ForgotCredentialsUrls =
    ForgotCredentialsUrls(
      teacherForgotUsernameUrl = type.teacherForgotUsernameUrl,
      teacherForgotPasswordUrl = type.teacherForgotPasswordUrl,
      parentForgotPasswordUrl = type.parentForgotPasswordUrl,
    )
}
