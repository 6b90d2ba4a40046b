/*
 * Declares the single callback through which a dependency-injection component fills in a
 * FazAssignmentFragment.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment;

public interface FazAssignmentFragment_GeneratedInjector {
  void injectFazAssignmentFragment(FazAssignmentFragment fazAssignmentFragment);
}
