/*
 * Static provider for the student sign-in callbacks. It calls LoginModule through its INSTANCE and
 * rejects a null result.
 */
package com.telsarex.onyourown.student.login.di;

import com.telsarex.onyourown.ui.student.login.classchart.StudentLoginCallbacks;
import dagger.internal.Preconditions;

public final class LoginModule_ProvidesStudentLoginCallbacksFactory {
  private LoginModule_ProvidesStudentLoginCallbacksFactory() {
  }

  public static StudentLoginCallbacks providesStudentLoginCallbacks() {
    // Throws on null because the binding is not marked nullable.
    return Preconditions.checkNotNullFromProvides(LoginModule.INSTANCE.providesStudentLoginCallbacks());
  }
}
