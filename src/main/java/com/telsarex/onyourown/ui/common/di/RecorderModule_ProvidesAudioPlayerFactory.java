/*
 * Calls RecorderModule's AudioPlayer provider and rejects a null result through
 * checkNotNullFromProvides. The private constructor leaves only the static method.
 */
package com.telsarex.onyourown.ui.common.di;

import android.content.Context;
import com.telsarex.onyourown.ui.common.audio.AudioPlayer;
import dagger.internal.Preconditions;

public final class RecorderModule_ProvidesAudioPlayerFactory {
  private RecorderModule_ProvidesAudioPlayerFactory() {
  }

  public static AudioPlayer providesAudioPlayer(Context context) {
    return Preconditions.checkNotNullFromProvides(RecorderModule.INSTANCE.providesAudioPlayer(context));
  }
}
