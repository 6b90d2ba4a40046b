/*
 * Supplies the view model key string both through a Provider instance and statically.
 */
package com.telsarex.onyourown.student.headsprout;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HeadsproutWebViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Dagger's check fails if the provided key is ever null.
    return Preconditions.checkNotNullFromProvides(HeadsproutWebViewModel_HiltModules$KeyModule.provide());
  }
}
