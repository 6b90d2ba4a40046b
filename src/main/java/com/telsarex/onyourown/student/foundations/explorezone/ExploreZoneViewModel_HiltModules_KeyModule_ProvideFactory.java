/*
 * Wraps the ExploreZoneViewModel key string as a Provider. Both get and the static provide return
 * it after Dagger's non-null check.
 */
package com.telsarex.onyourown.student.foundations.explorezone;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExploreZoneViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ExploreZoneViewModel_HiltModules$KeyModule.provide());
  }
}
