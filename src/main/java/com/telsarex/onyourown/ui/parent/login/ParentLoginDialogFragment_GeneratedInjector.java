package com.telsarex.onyourown.ui.parent.login;

/**
 * Declares the entry point for injecting a ParentLoginDialogFragment.
 */
public interface ParentLoginDialogFragment_GeneratedInjector {
  void injectParentLoginDialogFragment(ParentLoginDialogFragment parentLoginDialogFragment);
}
