/*
 * Supplies the fully qualified class name of MissionControlFoundationsViewModel as a string key.
 */
package com.telsarex.onyourown.student.foundations.planet;

public final class MissionControlFoundationsViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "com.telsarex.onyourown.student.foundations.planet.MissionControlFoundationsViewModel";
  }
}
