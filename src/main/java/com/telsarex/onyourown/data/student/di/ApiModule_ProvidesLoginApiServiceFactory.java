/*
 * Static entry point that obtains LoginApiService from ApiModule.INSTANCE.
 */
package com.telsarex.onyourown.data.student.di;

import com.telsarex.onyourown.data.student.api.LoginApiService;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class ApiModule_ProvidesLoginApiServiceFactory {
  /**
   * Private, so the class is never instantiated.
   */
  private ApiModule_ProvidesLoginApiServiceFactory() {
  }

  public static LoginApiService providesLoginApiService(Retrofit retrofit) {
    // A null from the provider throws NullPointerException rather than being returned.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesLoginApiService(retrofit));
  }
}
