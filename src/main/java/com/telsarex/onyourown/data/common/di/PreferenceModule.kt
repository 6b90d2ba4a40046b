/*
 * Supplies the app-wide SharedPreferences as one instance, opened in private mode under a name
 * read from string resources, and an unscoped Gson.
 */
package com.telsarex.onyourown.data.common.di

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.telsarex.onyourown.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The app's settings file (the one AppSettings writes) and the Gson that reads it.
 */
@Module
@InstallIn(SingletonComponent::class)
object PreferenceModule {
  @Provides
  @Singleton
  fun providesSharedPreference(
    @ApplicationContext context: Context,
  ): SharedPreferences = context.getSharedPreferences(context.getString(R.string.app_settings_shared_preferences), Context.MODE_PRIVATE)

  /**
   * Unscoped, so each injection gets a new Gson with default settings.
   */
  @Provides
  fun providesGson(): Gson = Gson()
}
