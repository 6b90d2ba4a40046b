/*
 * Returns the fully qualified ActivityDoneViewModel class name as a constant string key.
 */
package com.telsarex.onyourown.student.activitydone;

public final class ActivityDoneViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "com.telsarex.onyourown.student.activitydone.ActivityDoneViewModel";
  }
}
