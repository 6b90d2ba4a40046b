/*
 * Static provider for the instance-changer callbacks. It calls LoginModule through its INSTANCE
 * and rejects a null result.
 */
package com.telsarex.onyourown.student.login.di;

import com.telsarex.onyourown.ui.student.instancechanger.InstanceChangerCallbacks;
import dagger.internal.Preconditions;

public final class LoginModule_ProvidesInstanceChangerCallbacksFactory {
  private LoginModule_ProvidesInstanceChangerCallbacksFactory() {
  }

  public static InstanceChangerCallbacks providesInstanceChangerCallbacks() {
    // Throws on null because the binding is not marked nullable.
    return Preconditions.checkNotNullFromProvides(LoginModule.INSTANCE.providesInstanceChangerCallbacks());
  }
}
