package com.telsarex.onyourown.ui.student.vocabcard;

/**
 * Declares the entry point for injecting a VocabCardDialogFragment.
 */
public interface VocabCardDialogFragment_GeneratedInjector {
  void injectVocabCardDialogFragment(VocabCardDialogFragment vocabCardDialogFragment);
}
