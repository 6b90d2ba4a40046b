package com.telsarex.onyourown.ui.student.login.classchart.iconpassword;

/**
 * Declares the entry point for injecting a StudentPasswordIconFragment.
 */
public interface StudentPasswordIconFragment_GeneratedInjector {
  void injectStudentPasswordIconFragment(StudentPasswordIconFragment studentPasswordIconFragment);
}
