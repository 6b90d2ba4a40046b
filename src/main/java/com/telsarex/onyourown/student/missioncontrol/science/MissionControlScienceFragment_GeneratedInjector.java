package com.telsarex.onyourown.student.missioncontrol.science;

/**
 * Declares the entry point for injecting a MissionControlScienceFragment.
 */
public interface MissionControlScienceFragment_GeneratedInjector {
  void injectMissionControlScienceFragment(MissionControlScienceFragment missionControlScienceFragment);
}
