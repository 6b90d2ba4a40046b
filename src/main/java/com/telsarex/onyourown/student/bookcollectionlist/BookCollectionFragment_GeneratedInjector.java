package com.telsarex.onyourown.student.bookcollectionlist;

/**
 * Declares the entry point for injecting a BookCollectionFragment.
 */
public interface BookCollectionFragment_GeneratedInjector {
  void injectBookCollectionFragment(BookCollectionFragment bookCollectionFragment);
}
