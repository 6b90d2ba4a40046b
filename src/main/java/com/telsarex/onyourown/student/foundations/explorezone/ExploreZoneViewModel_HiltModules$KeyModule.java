/*
 * Supplies the fully qualified class name of ExploreZoneViewModel as a string key.
 */
package com.telsarex.onyourown.student.foundations.explorezone;

public final class ExploreZoneViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "com.telsarex.onyourown.student.foundations.explorezone.ExploreZoneViewModel";
  }
}
