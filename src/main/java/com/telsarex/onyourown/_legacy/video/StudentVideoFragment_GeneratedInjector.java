package com.telsarex.onyourown._legacy.video;

/**
 * Declares the entry point for injecting a StudentVideoFragment.
 */
public interface StudentVideoFragment_GeneratedInjector {
  void injectStudentVideoFragment(StudentVideoFragment studentVideoFragment);
}
