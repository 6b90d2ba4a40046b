/*
 * Static accessor for the StudentRepository binding from RepositoryModule.providesRepository. Both
 * candidate implementations are required even though only one is returned.
 */
package com.telsarex.onyourown.data.student.di;

import com.telsarex.onyourown.data.student.repository.StudentRepositoryImpl;
import com.telsarex.onyourown.data.student.repository.StudentRepositoryMockImpl;
import com.telsarex.onyourown.domain.student.repository.StudentRepository;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesRepositoryFactory {
  private RepositoryModule_ProvidesRepositoryFactory() {
  }

  public static StudentRepository providesRepository(StudentRepositoryImpl repository, StudentRepositoryMockImpl mockRepository) {
    // A null selection throws NullPointerException rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesRepository(repository, mockRepository));
  }
}
