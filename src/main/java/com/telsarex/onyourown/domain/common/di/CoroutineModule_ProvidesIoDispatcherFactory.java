/*
 * Dagger factory for the IO dispatcher binding: get and the static providesIoDispatcher both call
 * the module function and throw NullPointerException if it returns null. create returns one shared
 * instance, built on first use through the InstanceHolder class.
 */
package com.telsarex.onyourown.domain.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineModule_ProvidesIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesIoDispatcher();
  }

  public static CoroutineModule_ProvidesIoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher providesIoDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutineModule.INSTANCE.providesIoDispatcher());
  }

  private static final class InstanceHolder {
    static final CoroutineModule_ProvidesIoDispatcherFactory INSTANCE = new CoroutineModule_ProvidesIoDispatcherFactory();
  }
}
