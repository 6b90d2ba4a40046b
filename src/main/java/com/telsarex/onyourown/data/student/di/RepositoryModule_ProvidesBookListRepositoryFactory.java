/*
 * Static accessor for the BookListRepository binding. Both implementations must be passed in, and
 * RepositoryModule picks one of them.
 */
package com.telsarex.onyourown.data.student.di;

import com.telsarex.onyourown.data.student.repository.BookListRepositoryImpl;
import com.telsarex.onyourown.data.student.repository.BookListRepositoryMockImpl;
import com.telsarex.onyourown.domain.student.repository.BookListRepository;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidesBookListRepositoryFactory {
  private RepositoryModule_ProvidesBookListRepositoryFactory() {
  }

  public static BookListRepository providesBookListRepository(BookListRepositoryImpl repository, BookListRepositoryMockImpl mockRepository) {
    // Whichever one the provider returns is checked for null, and a null throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesBookListRepository(repository, mockRepository));
  }
}
