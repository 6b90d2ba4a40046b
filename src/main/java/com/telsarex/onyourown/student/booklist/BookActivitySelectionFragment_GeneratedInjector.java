package com.telsarex.onyourown.student.booklist;

/**
 * Declares the entry point for injecting a BookActivitySelectionFragment.
 */
public interface BookActivitySelectionFragment_GeneratedInjector {
  void injectBookActivitySelectionFragment(BookActivitySelectionFragment bookActivitySelectionFragment);
}
