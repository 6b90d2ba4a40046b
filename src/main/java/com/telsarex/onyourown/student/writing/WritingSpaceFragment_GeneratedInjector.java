package com.telsarex.onyourown.student.writing;

/**
 * Declares the entry point for injecting a WritingSpaceFragment.
 */
public interface WritingSpaceFragment_GeneratedInjector {
  void injectWritingSpaceFragment(WritingSpaceFragment writingSpaceFragment);
}
