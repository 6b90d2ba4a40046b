/*
 * Hands Dagger the module's Gson converter factory: get delegates to the static method, which
 * calls NetworkModule on every call and rejects a null result, caching nothing.
 */
package com.telsarex.onyourown.data.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvidesGsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  @Override
  public GsonConverterFactory get() {
    return providesGsonConverterFactory();
  }

  public static GsonConverterFactory providesGsonConverterFactory() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesGsonConverterFactory());
  }
}
