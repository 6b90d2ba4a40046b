/*
 * Times each call and logs its method, url, status and duration at debug level. If proceed throws,
 * the exception passes through and nothing is logged.
 */
package com.telsarex.onyourown.data.common.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request's method, url, status and time.
 */
class LoggingInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val start = System.nanoTime()
    val response = chain.proceed(request)
    // Integer division truncates, so 1,999,999 ns is logged as 1ms.
    val ms = (System.nanoTime() - start) / 1_000_000
    Log.d(LOG_TAG, "${request.method} ${request.url} -> ${response.code} (${ms}ms)")
    return response
  }

  private companion object {
    const val LOG_TAG = "Retrofit"
  }
}
