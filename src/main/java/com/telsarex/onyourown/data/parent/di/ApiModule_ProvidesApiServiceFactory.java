/*
 * Static bridge to ApiModule.providesApiService: the given Retrofit creates a ParentApiService
 * proxy on every call, and a null result is rejected.
 */
package com.telsarex.onyourown.data.parent.di;

import com.telsarex.onyourown.data.parent.api.ParentApiService;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class ApiModule_ProvidesApiServiceFactory {
  private ApiModule_ProvidesApiServiceFactory() {
  }

  public static ParentApiService providesApiService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesApiService(retrofit));
  }
}
