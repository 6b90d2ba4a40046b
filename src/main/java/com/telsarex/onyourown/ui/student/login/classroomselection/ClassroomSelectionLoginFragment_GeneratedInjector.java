package com.telsarex.onyourown.ui.student.login.classroomselection;

/**
 * Declares the entry point for injecting a ClassroomSelectionLoginFragment.
 */
public interface ClassroomSelectionLoginFragment_GeneratedInjector {
  void injectClassroomSelectionLoginFragment(ClassroomSelectionLoginFragment classroomSelectionLoginFragment);
}
