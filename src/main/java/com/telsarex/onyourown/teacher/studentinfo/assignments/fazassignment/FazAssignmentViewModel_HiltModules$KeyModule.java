/*
 * Returns FazAssignmentViewModel's fully qualified class name as a constant string, which the
 * provider factory hands out.
 */
package com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment;

public final class FazAssignmentViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "com.telsarex.onyourown.teacher.studentinfo.assignments.fazassignment.FazAssignmentViewModel";
  }
}
