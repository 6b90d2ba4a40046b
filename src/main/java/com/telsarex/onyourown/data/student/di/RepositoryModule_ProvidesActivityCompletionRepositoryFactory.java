/*
 * Static accessor that returns the ActivityCompletionRepository binding by passing the given
 * ActivityCompletionRepositoryImpl to the provider on RepositoryModule.INSTANCE, which returns it
 * unchanged.
 */
package com.telsarex.onyourown.data.student.di;

import com.telsarex.onyourown.data.student.repository.ActivityCompletionRepositoryImpl;
import com.telsarex.onyourown.domain.student.repository.ActivityCompletionRepository;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesActivityCompletionRepositoryFactory {
  private RepositoryModule_ProvidesActivityCompletionRepositoryFactory() {
  }

  public static ActivityCompletionRepository providesActivityCompletionRepository(ActivityCompletionRepositoryImpl repository) {
    // A null from the provider throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesActivityCompletionRepository(repository));
  }
}
