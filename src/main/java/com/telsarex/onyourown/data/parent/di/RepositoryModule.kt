/*
 * Picks the parent repository at each injection. Both implementations are injected, and the mock
 * one is returned while the library reports the "mock" instance.
 */
package com.telsarex.onyourown.data.parent.di

import com.telsarex.lazlibrary.Util
import com.telsarex.onyourown.data.parent.repository.MockParentRepositoryImpl
import com.telsarex.onyourown.data.parent.repository.ParentRepositoryImpl
import com.telsarex.onyourown.domain.parent.repository.ParentRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * The parent repository: the server's, or the canned one of the "mock" service instance.
 */
@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {
  /**
   * Unscoped, so the choice is made again for every injection and follows the current instance
   * setting.
   */
  @Provides
  fun providesRepository(
    repository: ParentRepositoryImpl,
    mockRepository: MockParentRepositoryImpl,
  ): ParentRepository = if (Util.isInstance("mock")) mockRepository else repository
}
