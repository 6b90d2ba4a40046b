/*
 * Static entry point that obtains StudentApiService from ApiModule's unnamed, singleton-scoped
 * provider.
 */
package com.telsarex.onyourown.data.student.di;

import com.telsarex.onyourown.data.student.api.StudentApiService;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class ApiModule_ProvidesStudentApiServiceFactory {
  private ApiModule_ProvidesStudentApiServiceFactory() {
  }

  public static StudentApiService providesStudentApiService(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException on a null result and otherwise returns
    // it unchanged.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesStudentApiService(retrofit));
  }
}
