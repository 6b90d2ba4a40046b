package com.telsarex.onyourown._legacy.assessments;

/**
 * Declares the entry point for injecting a SayTheWordFragment.
 */
public interface SayTheWordFragment_GeneratedInjector {
  void injectSayTheWordFragment(SayTheWordFragment sayTheWordFragment);
}
