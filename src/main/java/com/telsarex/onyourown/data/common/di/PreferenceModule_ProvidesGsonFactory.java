/*
 * Static bridge to PreferenceModule.providesGson; every call yields a new Gson, checked for null
 * before it is returned.
 */
package com.telsarex.onyourown.data.common.di;

import com.google.gson.Gson;
import dagger.internal.Preconditions;

public final class PreferenceModule_ProvidesGsonFactory {
  private PreferenceModule_ProvidesGsonFactory() {
  }

  public static Gson providesGson() {
    return Preconditions.checkNotNullFromProvides(PreferenceModule.INSTANCE.providesGson());
  }
}
