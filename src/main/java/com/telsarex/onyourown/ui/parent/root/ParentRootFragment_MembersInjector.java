/*
 * Holds a provider of ParentStateHolder. injectMembers asks the provider for a value on each call
 * and writes it into the fragment through the static injectParentStateHolder, which can also be
 * called directly with a holder already at hand.
 */
package com.telsarex.onyourown.ui.parent.root;

import com.telsarex.onyourown.ui.parent.shared.ParentStateHolder;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

/**
 * Sets ParentRootFragment's injected field, the shared ParentStateHolder.
 */
public final class ParentRootFragment_MembersInjector implements MembersInjector<ParentRootFragment> {
  private final Provider<ParentStateHolder> parentStateHolderProvider;

  public ParentRootFragment_MembersInjector(Provider<ParentStateHolder> parentStateHolderProvider) {
    this.parentStateHolderProvider = parentStateHolderProvider;
  }

  public static MembersInjector<ParentRootFragment> create(Provider<ParentStateHolder> parentStateHolderProvider) {
    return new ParentRootFragment_MembersInjector(parentStateHolderProvider);
  }

  @Override
  public void injectMembers(ParentRootFragment instance) {
    // Whether every call gets the same holder depends on how the provider is bound.
    injectParentStateHolder(instance, parentStateHolderProvider.get());
  }

  @InjectedFieldSignature("com.telsarex.onyourown.ui.parent.root.ParentRootFragment.parentStateHolder")
  public static void injectParentStateHolder(ParentRootFragment instance, ParentStateHolder parentStateHolder) {
    // Writes the field directly, so the field has to be visible from this package.
    instance.parentStateHolder = parentStateHolder;
  }
}
