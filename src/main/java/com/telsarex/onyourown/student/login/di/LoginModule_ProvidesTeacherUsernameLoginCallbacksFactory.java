/*
 * Static provider for the teacher-username callbacks. It calls LoginModule through its INSTANCE
 * and rejects a null result.
 */
package com.telsarex.onyourown.student.login.di;

import com.telsarex.onyourown.ui.student.login.teacherusername.TeacherUsernameLoginCallbacks;
import dagger.internal.Preconditions;

public final class LoginModule_ProvidesTeacherUsernameLoginCallbacksFactory {
  private LoginModule_ProvidesTeacherUsernameLoginCallbacksFactory() {
  }

  public static TeacherUsernameLoginCallbacks providesTeacherUsernameLoginCallbacks() {
    // checkNotNullFromProvides throws on null because the binding is not marked nullable.
    return Preconditions.checkNotNullFromProvides(LoginModule.INSTANCE.providesTeacherUsernameLoginCallbacks());
  }
}
