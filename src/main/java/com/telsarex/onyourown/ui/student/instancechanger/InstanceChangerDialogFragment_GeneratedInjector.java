package com.telsarex.onyourown.ui.student.instancechanger;

/**
 * Declares the entry point for injecting a InstanceChangerDialogFragment.
 */
public interface InstanceChangerDialogFragment_GeneratedInjector {
  void injectInstanceChangerDialogFragment(InstanceChangerDialogFragment instanceChangerDialogFragment);
}
