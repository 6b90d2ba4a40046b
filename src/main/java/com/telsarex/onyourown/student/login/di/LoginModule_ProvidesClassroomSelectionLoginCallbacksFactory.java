/*
 * Static provider for the classroom-selection callbacks. It calls LoginModule through its INSTANCE
 * and rejects a null result.
 */
package com.telsarex.onyourown.student.login.di;

import com.telsarex.onyourown.ui.student.login.classroomselection.ClassroomSelectionLoginCallbacks;
import dagger.internal.Preconditions;

public final class LoginModule_ProvidesClassroomSelectionLoginCallbacksFactory {
  private LoginModule_ProvidesClassroomSelectionLoginCallbacksFactory() {
  }

  public static ClassroomSelectionLoginCallbacks providesClassroomSelectionLoginCallbacks() {
    // checkNotNullFromProvides throws on null because the binding is not marked nullable.
    return Preconditions.checkNotNullFromProvides(LoginModule.INSTANCE.providesClassroomSelectionLoginCallbacks());
  }
}
