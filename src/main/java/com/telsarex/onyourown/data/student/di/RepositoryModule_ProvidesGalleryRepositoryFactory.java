/*
 * Static accessor returning the GalleryRepository binding, which is the GalleryRepositoryImpl
 * passed in.
 */
package com.telsarex.onyourown.data.student.di;

import com.telsarex.onyourown.data.student.repository.GalleryRepositoryImpl;
import com.telsarex.onyourown.domain.student.repository.GalleryRepository;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesGalleryRepositoryFactory {
  private RepositoryModule_ProvidesGalleryRepositoryFactory() {
  }

  public static GalleryRepository providesGalleryRepository(GalleryRepositoryImpl repository) {
    // checkNotNullFromProvides throws NullPointerException on a null result and otherwise returns
    // it as is.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesGalleryRepository(repository));
  }
}
