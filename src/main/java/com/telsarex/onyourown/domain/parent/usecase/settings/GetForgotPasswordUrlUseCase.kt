package com.telsarex.onyourown.domain.parent.usecase.settings

import com.telsarex.onyourown.domain.common.repository.SettingsRepository

/**
 * The page where a parent resets a forgotten password, from the forgot-credentials links the app
 * keeps in its settings. Reads local settings only, so it takes no dispatcher.
 */
class GetForgotPasswordUrlUseCase(private val settingsRepository: SettingsRepository) {
    operator fun invoke(): String? = settingsRepository.getForgotCredentialsUrls()?.parentForgotPasswordUrl
}
