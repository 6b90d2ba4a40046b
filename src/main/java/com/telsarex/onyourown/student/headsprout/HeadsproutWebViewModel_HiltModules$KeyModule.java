/*
 * Returns the fully qualified HeadsproutWebViewModel class name as a constant string key.
 */
package com.telsarex.onyourown.student.headsprout;

public final class HeadsproutWebViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "com.telsarex.onyourown.student.headsprout.HeadsproutWebViewModel";
  }
}
