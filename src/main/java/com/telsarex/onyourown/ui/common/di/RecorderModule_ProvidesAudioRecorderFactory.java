/*
 * Calls RecorderModule's AudioRecorder provider and rejects a null result through
 * checkNotNullFromProvides. The private constructor leaves only the static method.
 */
package com.telsarex.onyourown.ui.common.di;

import android.content.Context;
import com.telsarex.onyourown.ui.common.audio.AudioRecorder;
import dagger.internal.Preconditions;

public final class RecorderModule_ProvidesAudioRecorderFactory {
  private RecorderModule_ProvidesAudioRecorderFactory() {
  }

  public static AudioRecorder providesAudioRecorder(Context context) {
    return Preconditions.checkNotNullFromProvides(RecorderModule.INSTANCE.providesAudioRecorder(context));
  }
}
