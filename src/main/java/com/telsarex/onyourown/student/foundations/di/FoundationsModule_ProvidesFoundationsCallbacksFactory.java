/*
 * Lets generated Dagger code get the Foundations callbacks statically. It calls the Kotlin
 * object's provider through INSTANCE and fails if that returned null.
 */
package com.telsarex.onyourown.student.foundations.di;

import com.telsarex.onyourown.ui.student.foundations.planet.FoundationsCallbacks;
import dagger.internal.Preconditions;

public final class FoundationsModule_ProvidesFoundationsCallbacksFactory {
  private FoundationsModule_ProvidesFoundationsCallbacksFactory() {
  }

  public static FoundationsCallbacks providesFoundationsCallbacks() {
    return Preconditions.checkNotNullFromProvides(FoundationsModule.INSTANCE.providesFoundationsCallbacks());
  }
}
