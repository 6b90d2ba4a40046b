package com.telsarex.onyourown.ui.student.audio;

/**
 * Declares the entry point for injecting a RecorderFragment.
 */
public interface RecorderFragment_GeneratedInjector {
  void injectRecorderFragment(RecorderFragment recorderFragment);
}
