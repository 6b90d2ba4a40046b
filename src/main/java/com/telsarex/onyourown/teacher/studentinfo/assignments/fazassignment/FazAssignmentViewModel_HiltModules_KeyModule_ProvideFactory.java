/*
 * Serves the view-model key string as a javax.inject Provider. Both get() and the static provide()
 * return the key module's string after Dagger's non-null check.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FazAssignmentViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FazAssignmentViewModel_HiltModules$KeyModule.provide());
  }
}
