package com.telsarex.onyourown.data.common.interceptor

import com.telsarex.lazlibrary.setting.UserPreferencesBase
import okhttp3.Interceptor
import okhttp3.Response

/**
 * With the developer setting on, waits three seconds before each request (to try slow networks).
 */
class DelayInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    if (UserPreferencesBase.delayWebRequests) {
      Thread.sleep(DELAY_MS)
    }
    return chain.proceed(chain.request())
  }

  private companion object {
    const val DELAY_MS = 3000L
  }
}
