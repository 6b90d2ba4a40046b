/*
 * Supplies BookListApiService by calling ApiModule.INSTANCE, the single instance of that Kotlin
 * object, and returning its result.
 */
package com.telsarex.onyourown.data.student.di;

import com.telsarex.onyourown.data.student.api.BookListApiService;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class ApiModule_ProvidesBookListApiServiceFactory {
  private ApiModule_ProvidesBookListApiServiceFactory() {
  }

  public static BookListApiService providesBookListApiService(Retrofit retrofit) {
    // A null result throws NullPointerException instead.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesBookListApiService(retrofit));
  }
}
