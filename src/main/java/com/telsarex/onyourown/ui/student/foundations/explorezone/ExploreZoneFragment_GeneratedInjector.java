package com.telsarex.onyourown.ui.student.foundations.explorezone;

/**
 * Declares the entry point for injecting a ExploreZoneFragment.
 */
public interface ExploreZoneFragment_GeneratedInjector {
  void injectExploreZoneFragment(ExploreZoneFragment exploreZoneFragment);
}
