/*
 * Supplies a StudentApiService to a Dagger graph: get pulls a Retrofit from the injected provider
 * and passes it to the static providesApiService, which asks ApiModule.INSTANCE for the service
 * and rejects a null result through Preconditions.
 */
package com.telsarex.onyourown.data.student.di;

import com.telsarex.onyourown.data.student.api.StudentApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvidesApiServiceFactory implements Provider {
  private final Provider<Retrofit> provideRetrofitProvider;

  public ApiModule_ProvidesApiServiceFactory(Provider<Retrofit> provideRetrofitProvider) {
    this.provideRetrofitProvider = provideRetrofitProvider;
  }

  @Override
  public StudentApiService get() {
    return providesApiService(provideRetrofitProvider.get());
  }

  public static StudentApiService providesApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesApiService(retrofit));
  }
}
