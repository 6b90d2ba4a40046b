/*
 * Gives the app one shared AudioPlayer and one shared AudioRecorder, each built on the application
 * context rather than on the context of any screen that injects them.
 */
package com.telsarex.onyourown.ui.common.di

import android.content.Context
import com.telsarex.onyourown.ui.common.audio.AudioPlayer
import com.telsarex.onyourown.ui.common.audio.AudioRecorder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RecorderModule {
  /**
   * Because of Singleton scope, every injection point gets this same player, so a clip started on
   * one screen is stopped when another screen calls playAudioUrl.
   */
  @Provides
  @Singleton
  fun providesAudioPlayer(
    @ApplicationContext context: Context,
  ): AudioPlayer = AudioPlayer(context)

  @Provides
  @Singleton
  fun providesAudioRecorder(
    @ApplicationContext context: Context,
  ): AudioRecorder = AudioRecorder(context)
}
