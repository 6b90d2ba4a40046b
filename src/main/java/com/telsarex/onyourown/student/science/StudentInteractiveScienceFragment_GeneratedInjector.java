package com.telsarex.onyourown.student.science;

/**
 * Declares the entry point for injecting a StudentInteractiveScienceFragment.
 */
public interface StudentInteractiveScienceFragment_GeneratedInjector {
  void injectStudentInteractiveScienceFragment(StudentInteractiveScienceFragment studentInteractiveScienceFragment);
}
