package com.telsarex.onyourown.data.common.interceptor

import com.telsarex.lazlibrary.net.HttpUtil
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Gives each request the library's read timeout (longer while a debug session is set).
 */
class SetTimeoutInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response =
    chain.withReadTimeout(HttpUtil.getUrlReadTimeout(), TimeUnit.MILLISECONDS)
      .proceed(chain.request())
}
