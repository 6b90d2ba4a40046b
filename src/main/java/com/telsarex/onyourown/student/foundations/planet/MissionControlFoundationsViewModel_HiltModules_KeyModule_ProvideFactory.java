/*
 * Wraps the MissionControlFoundationsViewModel key string as a Provider. Both get and the static
 * provide return it after Dagger's non-null check.
 */
package com.telsarex.onyourown.student.foundations.planet;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MissionControlFoundationsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MissionControlFoundationsViewModel_HiltModules$KeyModule.provide());
  }
}
