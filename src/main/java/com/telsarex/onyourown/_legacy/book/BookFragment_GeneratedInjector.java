package com.telsarex.onyourown._legacy.book;

/**
 * Declares the entry point for injecting a BookFragment.
 */
public interface BookFragment_GeneratedInjector {
  void injectBookFragment(BookFragment bookFragment);
}
