package com.telsarex.onyourown.ui.student.audio.assessmentrecorder;

/**
 * Declares the entry point for injecting a AssessmentRecorderFragment.
 */
public interface AssessmentRecorderFragment_GeneratedInjector {
  void injectAssessmentRecorderFragment(AssessmentRecorderFragment assessmentRecorderFragment);
}
