/*
 * Lets generated Dagger code get the explore-zone callbacks statically. It calls the Kotlin
 * object's provider through INSTANCE and fails if that returned null.
 */
package com.telsarex.onyourown.student.foundations.di;

import com.telsarex.onyourown.ui.student.foundations.explorezone.ExploreZoneCallbacks;
import dagger.internal.Preconditions;

public final class FoundationsModule_ProvidesExploreZoneCallbacksFactory {
  private FoundationsModule_ProvidesExploreZoneCallbacksFactory() {
  }

  public static ExploreZoneCallbacks providesExploreZoneCallbacks() {
    return Preconditions.checkNotNullFromProvides(FoundationsModule.INSTANCE.providesExploreZoneCallbacks());
  }
}
