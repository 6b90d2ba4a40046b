package com.telsarex.onyourown.domain.common.repository

import com.telsarex.onyourown.domain.common.model.settings.ForgotCredentialsUrls

/**
 * Settings the app keeps on the device.
 */
interface SettingsRepository {
  /** The forgot-credentials pages last had from the server; null before the first answer. */
  fun getForgotCredentialsUrls(): ForgotCredentialsUrls?
}
