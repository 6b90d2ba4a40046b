/*
 * Static bridge to PreferenceModule.providesSharedPreference: the given context opens the settings
 * file by name, and a null result is rejected.
 */
package com.telsarex.onyourown.data.common.di;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Preconditions;

public final class PreferenceModule_ProvidesSharedPreferenceFactory {
  private PreferenceModule_ProvidesSharedPreferenceFactory() {
  }

  public static SharedPreferences providesSharedPreference(Context context) {
    return Preconditions.checkNotNullFromProvides(PreferenceModule.INSTANCE.providesSharedPreference(context));
  }
}
