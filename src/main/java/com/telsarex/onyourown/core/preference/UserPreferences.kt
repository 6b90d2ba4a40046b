package com.telsarex.onyourown.core.preference

import android.content.Context
import android.content.SharedPreferences
import com.telsarex.lazlibrary.application.LazApplication
import com.telsarex.lazlibrary.setting.UserPreferencesBase
import com.telsarex.onyourown.R

/**
 * The user's settings (classroom mode, theme, developer switches), kept in the app's default
 * SharedPreferences under the keys the pref_* strings name.
 */
object UserPreferences {
  @JvmStatic
  val userPreferences: SharedPreferences
    get() {
      val context = LazApplication.getAppContext()
      return context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

  @JvmStatic
  fun getKey(resId: Int): String = LazApplication.getAppResources().getString(resId)

  @JvmStatic
  fun getBoolean(resId: Int, defaultValue: Boolean): Boolean = userPreferences.getBoolean(getKey(resId), defaultValue)

  @JvmStatic
  fun getValue(resId: Int): String? = userPreferences.getString(getKey(resId), null)

  /**
   * Hands the developer switches that the library reads on each request to it.
   */
  @JvmStatic
  fun initUserPreferences() {
    UserPreferencesBase.delayWebRequests =
      getBoolean(R.string.pref_developer_enabled, false) && getBoolean(R.string.pref_developer_delay_web_requests, false)
  }
}
