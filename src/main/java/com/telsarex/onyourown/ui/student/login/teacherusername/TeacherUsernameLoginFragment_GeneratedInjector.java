package com.telsarex.onyourown.ui.student.login.teacherusername;

/**
 * Declares the entry point for injecting a TeacherUsernameLoginFragment.
 */
public interface TeacherUsernameLoginFragment_GeneratedInjector {
  void injectTeacherUsernameLoginFragment(TeacherUsernameLoginFragment teacherUsernameLoginFragment);
}
