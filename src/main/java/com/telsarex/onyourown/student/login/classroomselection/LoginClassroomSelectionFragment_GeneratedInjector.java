package com.telsarex.onyourown.student.login.classroomselection;

/**
 * Declares the entry point for injecting a LoginClassroomSelectionFragment.
 */
public interface LoginClassroomSelectionFragment_GeneratedInjector {
  void injectLoginClassroomSelectionFragment(LoginClassroomSelectionFragment loginClassroomSelectionFragment);
}
