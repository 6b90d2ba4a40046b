package com.telsarex.onyourown._legacy.assessments;

/**
 * Declares the entry point for injecting a AlphaMatchFragment.
 */
public interface AlphaMatchFragment_GeneratedInjector {
  void injectAlphaMatchFragment(AlphaMatchFragment alphaMatchFragment);
}
