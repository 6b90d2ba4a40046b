package com.telsarex.onyourown.ui.student.wordjournal;

/**
 * Declares the entry point for injecting a WordJournalDialogFragment.
 */
public interface WordJournalDialogFragment_GeneratedInjector {
  void injectWordJournalDialogFragment(WordJournalDialogFragment wordJournalDialogFragment);
}
