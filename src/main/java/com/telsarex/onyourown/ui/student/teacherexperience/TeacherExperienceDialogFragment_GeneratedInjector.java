package com.telsarex.onyourown.ui.student.teacherexperience;

/**
 * Declares the entry point for injecting a TeacherExperienceDialogFragment.
 */
public interface TeacherExperienceDialogFragment_GeneratedInjector {
  void injectTeacherExperienceDialogFragment(TeacherExperienceDialogFragment teacherExperienceDialogFragment);
}
