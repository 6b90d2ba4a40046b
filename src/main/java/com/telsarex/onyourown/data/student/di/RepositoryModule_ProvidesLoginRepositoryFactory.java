/*
 * Static accessor for LoginRepository: it takes the server and mock implementations and returns
 * whichever one RepositoryModule selects on Util.isInstance("mock").
 */
package com.telsarex.onyourown.data.student.di;

import com.telsarex.onyourown.data.student.repository.LoginRepositoryImpl;
import com.telsarex.onyourown.data.student.repository.LoginRepositoryMockImpl;
import com.telsarex.onyourown.domain.student.repository.LoginRepository;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesLoginRepositoryFactory {
  /**
   * Private, so the class is never instantiated.
   */
  private RepositoryModule_ProvidesLoginRepositoryFactory() {
  }

  public static LoginRepository providesLoginRepository(LoginRepositoryImpl repository, LoginRepositoryMockImpl mockRepository) {
    // Throws NullPointerException if the selected repository is null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesLoginRepository(repository, mockRepository));
  }
}
