/*
 * Static bridge to RepositoryModule.providesRepository: the caller builds both repositories and
 * passes them in, one of them is returned, and a null result is rejected.
 */
package com.telsarex.onyourown.data.parent.di;

import com.telsarex.onyourown.data.parent.repository.MockParentRepositoryImpl;
import com.telsarex.onyourown.data.parent.repository.ParentRepositoryImpl;
import com.telsarex.onyourown.domain.parent.repository.ParentRepository;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesRepositoryFactory {
  private RepositoryModule_ProvidesRepositoryFactory() {
  }

  public static ParentRepository providesRepository(ParentRepositoryImpl repository,
      MockParentRepositoryImpl mockRepository) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesRepository(repository, mockRepository));
  }
}
