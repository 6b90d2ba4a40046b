package com.telsarex.onyourown.ui.student.rive;

/**
 * Declares the entry point for injecting a RiveWipFragment.
 */
public interface RiveWipFragment_GeneratedInjector {
  void injectRiveWipFragment(RiveWipFragment riveWipFragment);
}
