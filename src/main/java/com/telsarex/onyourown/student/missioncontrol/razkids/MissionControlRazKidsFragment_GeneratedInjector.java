package com.telsarex.onyourown.student.missioncontrol.razkids;

/**
 * Declares the entry point for injecting a MissionControlRazKidsFragment.
 */
public interface MissionControlRazKidsFragment_GeneratedInjector {
  void injectMissionControlRazKidsFragment(MissionControlRazKidsFragment missionControlRazKidsFragment);
}
