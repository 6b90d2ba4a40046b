/*
 * Static entry point that obtains GalleryApiService from ApiModule's provider.
 */
package com.telsarex.onyourown.data.student.di;

import com.telsarex.onyourown.data.student.api.GalleryApiService;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * The private constructor leaves only the static method to use.
 */
public final class ApiModule_ProvidesGalleryApiServiceFactory {
  private ApiModule_ProvidesGalleryApiServiceFactory() {
  }

  public static GalleryApiService providesGalleryApiService(Retrofit retrofit) {
    // Throws NullPointerException when the provider yields null, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.providesGalleryApiService(retrofit));
  }
}
