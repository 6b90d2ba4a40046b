package com.telsarex.onyourown.ui.student.audio.bookrecorder;

/**
 * Declares the entry point for injecting a BookRecorderFragment.
 */
public interface BookRecorderFragment_GeneratedInjector {
  void injectBookRecorderFragment(BookRecorderFragment bookRecorderFragment);
}
