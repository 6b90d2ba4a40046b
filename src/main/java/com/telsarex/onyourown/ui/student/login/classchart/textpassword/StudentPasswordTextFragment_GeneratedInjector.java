package com.telsarex.onyourown.ui.student.login.classchart.textpassword;

/**
 * Declares the entry point for injecting a StudentPasswordTextFragment.
 */
public interface StudentPasswordTextFragment_GeneratedInjector {
  void injectStudentPasswordTextFragment(StudentPasswordTextFragment studentPasswordTextFragment);
}
