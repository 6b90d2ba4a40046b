package com.telsarex.onyourown.student.booklist;

/**
 * Declares the entry point for injecting a BookListFragment.
 */
public interface BookListFragment_GeneratedInjector {
  void injectBookListFragment(BookListFragment bookListFragment);
}
