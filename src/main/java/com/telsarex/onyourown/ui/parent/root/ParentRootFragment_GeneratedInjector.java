package com.telsarex.onyourown.ui.parent.root;

/**
 * Declares the entry point for injecting a ParentRootFragment.
 */
public interface ParentRootFragment_GeneratedInjector {
  void injectParentRootFragment(ParentRootFragment parentRootFragment);
}
