package com.telsarex.onyourown.student.vocab;

/**
 * Declares the entry point for injecting a VocabGameWrapperFragment.
 */
public interface VocabGameWrapperFragment_GeneratedInjector {
  void injectVocabGameWrapperFragment(VocabGameWrapperFragment vocabGameWrapperFragment);
}
