package com.telsarex.onyourown.student.missioncontrol.writing;

/**
 * Declares the entry point for injecting a MissionControlWritingFragment.
 */
public interface MissionControlWritingFragment_GeneratedInjector {
  void injectMissionControlWritingFragment(MissionControlWritingFragment missionControlWritingFragment);
}
