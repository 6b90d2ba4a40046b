/*
 * Reads the forgot-credentials URLs that are stored as JSON in the shared preferences, parses them
 * with Gson and maps them to the domain model. A missing key, JSON that cannot be parsed, or a
 * parse that yields null all give a null result instead of an exception.
 */
package com.telsarex.onyourown.data.common.repository

import android.content.SharedPreferences
import com.google.gson.Gson
import com.telsarex.onyourown.data.common.mapper.settings.ForgotCredentialsUrlsMapper
import com.telsarex.onyourown.data.common.model.settings.ForgotCredentialsUrlsResponse
import com.telsarex.onyourown.domain.common.model.settings.ForgotCredentialsUrls
import com.telsarex.onyourown.domain.common.repository.SettingsRepository

/**
 * Reads the settings that AppSettings keeps in the app's settings file.
 */
class SettingsRepositoryImpl(
  private val sharedPreferences: SharedPreferences,
  private val gson: Gson,
  private val forgotCredentialsUrlsMapper: ForgotCredentialsUrlsMapper,
) : SettingsRepository {
  override fun getForgotCredentialsUrls(): ForgotCredentialsUrls? {
    val json = sharedPreferences.getString(KEY_FORGOT_CREDENTIALS_URLS, null) ?: return null
    // For the stored text "null", Gson returns null, which also ends here as null.
    val response = runCatching { gson.fromJson(json, ForgotCredentialsUrlsResponse::class.java) }.getOrNull() ?: return null
    return forgotCredentialsUrlsMapper(response)
  }

  companion object {
    /** The key AppSettings keeps the forgot-credentials pages under, as JSON. */
    const val KEY_FORGOT_CREDENTIALS_URLS = "forgotCredentialsUrls"
  }
}
