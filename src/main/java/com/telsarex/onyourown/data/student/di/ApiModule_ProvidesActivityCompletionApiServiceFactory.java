/*
 * Supplies ActivityCompletionApiService by calling the Kotlin object ApiModule through its
 * INSTANCE and rejecting a null result.
 */
package com.telsarex.onyourown.data.student.di;

import com.telsarex.onyourown.data.student.api.ActivityCompletionApiService;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class ApiModule_ProvidesActivityCompletionApiServiceFactory {
  private ApiModule_ProvidesActivityCompletionApiServiceFactory() {
  }

  public static ActivityCompletionApiService providesActivityCompletionApiService(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the provider returns null.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesActivityCompletionApiService(retrofit));
  }
}
