/*
 * Declares how dependencies are injected into an ExploreZoneFragment.
 */
package com.telsarex.onyourown.student.foundations.explorezone;

public interface ExploreZoneFragment_GeneratedInjector {
  void injectExploreZoneFragment(ExploreZoneFragment exploreZoneFragment);
}
