package com.telsarex.onyourown.data.common.interceptor

import com.telsarex.lazlibrary.setting.AppSettingsBase
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the User-Agent, and the service instance's HTTP basic auth when it has one (to its own
 * host only), as the library's requests do.
 */
class AuthenticationInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val settings = AppSettingsBase.getInstance()
    val instance = settings.currentServiceInstance
    val builder = chain.request().newBuilder().header("User-Agent", settings.userAgent)
    val user = instance.user
    val pass = instance.pass
    if (!user.isNullOrEmpty() && pass != null && instance.domain.startsWith(chain.request().url.host)) {
      builder.header("Authorization", Credentials.basic(user, pass))
    }
    return chain.proceed(builder.build())
  }
}
