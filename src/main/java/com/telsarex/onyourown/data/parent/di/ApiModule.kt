package com.telsarex.onyourown.data.parent.di

import com.telsarex.onyourown.data.parent.api.ParentApiService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit
import javax.inject.Singleton

/**
 * The parent API service, made by the one Retrofit of NetworkModule.
 */
@Module
@InstallIn(SingletonComponent::class)
object ApiModule {
  @Provides
  @Singleton
  fun providesApiService(retrofit: Retrofit): ParentApiService = retrofit.create(ParentApiService::class.java)
}
