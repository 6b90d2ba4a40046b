/*
 * Hilt module, installed in the singleton component, that supplies Dispatchers.IO wherever a
 * CoroutineDispatcher qualified with IoDispatcher is injected.
 */
package com.telsarex.onyourown.domain.common.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object CoroutineModule {
  @IoDispatcher
  @Provides
  fun providesIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
