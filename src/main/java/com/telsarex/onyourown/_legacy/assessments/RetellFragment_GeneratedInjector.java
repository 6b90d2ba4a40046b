package com.telsarex.onyourown._legacy.assessments;

/**
 * Declares the entry point for injecting a RetellFragment.
 */
public interface RetellFragment_GeneratedInjector {
  void injectRetellFragment(RetellFragment retellFragment);
}
