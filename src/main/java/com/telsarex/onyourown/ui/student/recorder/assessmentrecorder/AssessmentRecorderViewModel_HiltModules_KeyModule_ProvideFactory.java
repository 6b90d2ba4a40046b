/*
 * Exposes that class-name key as a Provider of String, so it can be injected as a dependency.
 */
package com.telsarex.onyourown.ui.student.recorder.assessmentrecorder;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AssessmentRecorderViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Preconditions.checkNotNullFromProvides rejects a null key, which the constant string never
    // is.
    return Preconditions.checkNotNullFromProvides(AssessmentRecorderViewModel_HiltModules$KeyModule.provide());
  }
}
