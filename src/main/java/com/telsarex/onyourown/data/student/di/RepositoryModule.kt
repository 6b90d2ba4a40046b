/*
 * Binds each student repository interface to a concrete implementation. Gallery and activity
 * completion always get the server implementation. Book list, login and student choose between the
 * server and mock implementations on Util.isInstance("mock"). No provider is scoped, so the choice
 * runs again on every injection. Both candidates are supplied as arguments before the choice is
 * made, so the one not chosen is still obtained.
 */
package com.telsarex.onyourown.data.student.di

import com.telsarex.lazlibrary.Util
import com.telsarex.onyourown.data.student.repository.ActivityCompletionRepositoryImpl
import com.telsarex.onyourown.data.student.repository.BookListRepositoryImpl
import com.telsarex.onyourown.data.student.repository.BookListRepositoryMockImpl
import com.telsarex.onyourown.data.student.repository.GalleryRepositoryImpl
import com.telsarex.onyourown.data.student.repository.LoginRepositoryImpl
import com.telsarex.onyourown.data.student.repository.LoginRepositoryMockImpl
import com.telsarex.onyourown.data.student.repository.StudentRepositoryImpl
import com.telsarex.onyourown.data.student.repository.StudentRepositoryMockImpl
import com.telsarex.onyourown.domain.student.repository.ActivityCompletionRepository
import com.telsarex.onyourown.domain.student.repository.BookListRepository
import com.telsarex.onyourown.domain.student.repository.GalleryRepository
import com.telsarex.onyourown.domain.student.repository.LoginRepository
import com.telsarex.onyourown.domain.student.repository.StudentRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The student repositories: the server's, or the canned ones of the "mock" service instance where
 * there are such.
 */
@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {
  @Provides
  fun providesActivityCompletionRepository(repository: ActivityCompletionRepositoryImpl): ActivityCompletionRepository = repository

  /**
   * Returns the mock when Util.isInstance("mock") is true and the server implementation otherwise;
   * providesLoginRepository and providesRepository follow the same rule.
   */
  @Provides
  fun providesBookListRepository(
    repository: BookListRepositoryImpl,
    mockRepository: BookListRepositoryMockImpl,
  ): BookListRepository = if (Util.isInstance("mock")) mockRepository else repository

  @Provides
  fun providesGalleryRepository(repository: GalleryRepositoryImpl): GalleryRepository = repository

  @Provides
  fun providesLoginRepository(
    repository: LoginRepositoryImpl,
    mockRepository: LoginRepositoryMockImpl,
  ): LoginRepository = if (Util.isInstance("mock")) mockRepository else repository

  /**
   * Named providesRepository, not providesStudentRepository; its static accessor in
   * RepositoryModule_ProvidesRepositoryFactory carries the same name.
   */
  @Provides
  fun providesRepository(
    repository: StudentRepositoryImpl,
    mockRepository: StudentRepositoryMockImpl,
  ): StudentRepository = if (Util.isInstance("mock")) mockRepository else repository
}
