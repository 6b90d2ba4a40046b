/*
 * Builds each student API client as a Retrofit proxy of its interface, from the Retrofit instance
 * the graph supplies. The five @Singleton providers give one client per SingletonComponent, shared
 * by every injection point. The named provider has no scope, so each injection of the "ApiService"
 * name runs retrofit.create again and gets a client distinct from the unnamed StudentApiService.
 */
package com.telsarex.onyourown.data.student.di

import com.telsarex.onyourown.data.student.api.ActivityCompletionApiService
import com.telsarex.onyourown.data.student.api.BookListApiService
import com.telsarex.onyourown.data.student.api.GalleryApiService
import com.telsarex.onyourown.data.student.api.LoginApiService
import com.telsarex.onyourown.data.student.api.StudentApiService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit
import javax.inject.Named
import javax.inject.Singleton

/**
 * The student API services, made by the one Retrofit of NetworkModule.
 */
@Module
@InstallIn(SingletonComponent::class)
object ApiModule {
  @Provides
  @Singleton
  fun providesActivityCompletionApiService(retrofit: Retrofit): ActivityCompletionApiService = retrofit.create(ActivityCompletionApiService::class.java)

  @Provides
  @Singleton
  fun providesBookListApiService(retrofit: Retrofit): BookListApiService = retrofit.create(BookListApiService::class.java)

  @Provides
  @Singleton
  fun providesGalleryApiService(retrofit: Retrofit): GalleryApiService = retrofit.create(GalleryApiService::class.java)

  @Provides
  @Singleton
  fun providesLoginApiService(retrofit: Retrofit): LoginApiService = retrofit.create(LoginApiService::class.java)

  /**
   * The same StudentApiService type is also bound under the "ApiService" name below, and the two
   * bindings never share an instance.
   */
  @Provides
  @Singleton
  fun providesStudentApiService(retrofit: Retrofit): StudentApiService = retrofit.create(StudentApiService::class.java)

  /** The student service under the name an older build of the graph asks for it by. */
  @Provides
  @Named("ApiService")
  fun providesApiService(retrofit: Retrofit): StudentApiService = retrofit.create(StudentApiService::class.java)
}
