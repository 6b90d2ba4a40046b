package com.telsarex.onyourown.data.common.interceptor

import com.telsarex.lazlibrary.setting.AppSettingsBase
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends each request to the current service instance (or the domain it was redirected to), over
 * https, whatever host Retrofit was built with: the instance can change while the app runs.
 */
class HostSelectionInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val settings = AppSettingsBase.getInstance()
    val domain = settings.redirectedDomain ?: settings.currentServiceInstance.domain
    val base = "https://$domain/".toHttpUrl()
    val url =
      chain.request().url.newBuilder()
        .scheme(base.scheme)
        .host(base.host)
        .port(base.port)
        .build()
    return chain.proceed(chain.request().newBuilder().url(url).build())
  }
}
