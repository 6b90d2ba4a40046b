/*
 * Static bridge from Dagger to NetworkModule.providesRetrofit: the converter factory and the
 * client are passed through unchanged, and a null Retrofit is rejected before return.
 */
package com.telsarex.onyourown.data.common.di;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvidesRetrofitFactory {
  private NetworkModule_ProvidesRetrofitFactory() {
  }

  public static Retrofit providesRetrofit(GsonConverterFactory gsonConverterFactory, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesRetrofit(gsonConverterFactory, okHttpClient));
  }
}
