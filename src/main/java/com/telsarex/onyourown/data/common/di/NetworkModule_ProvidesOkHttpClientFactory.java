/*
 * Gives Dagger a static entry to NetworkModule.providesOkHttpClient. The context and the six
 * interceptors pass straight through, and the built client is checked for null before it is
 * returned.
 */
package com.telsarex.onyourown.data.common.di;

import android.content.Context;
import com.telsarex.onyourown.data.common.interceptor.AuthenticationInterceptor;
import com.telsarex.onyourown.data.common.interceptor.DelayInterceptor;
import com.telsarex.onyourown.data.common.interceptor.HostSelectionInterceptor;
import com.telsarex.onyourown.data.common.interceptor.JsonExceptionInterceptor;
import com.telsarex.onyourown.data.common.interceptor.LoggingInterceptor;
import com.telsarex.onyourown.data.common.interceptor.SetTimeoutInterceptor;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvidesOkHttpClientFactory {
  /**
   * The private constructor leaves this class only as a holder of the static method.
   */
  private NetworkModule_ProvidesOkHttpClientFactory() {
  }

  public static OkHttpClient providesOkHttpClient(Context context,
      HostSelectionInterceptor hostSelectionInterceptor,
      AuthenticationInterceptor authenticationInterceptor, LoggingInterceptor loggingInterceptor,
      JsonExceptionInterceptor jsonExceptionInterceptor, DelayInterceptor delayInterceptor,
      SetTimeoutInterceptor setTimeoutInterceptor) {
    // Every call builds a new client with its own trust setup and cookie jar; nothing here makes
    // it a single instance.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesOkHttpClient(context, hostSelectionInterceptor, authenticationInterceptor, loggingInterceptor, jsonExceptionInterceptor, delayInterceptor, setTimeoutInterceptor));
  }
}
