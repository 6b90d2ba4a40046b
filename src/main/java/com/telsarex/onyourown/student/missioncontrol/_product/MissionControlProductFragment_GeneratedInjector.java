package com.telsarex.onyourown.student.missioncontrol._product;

/**
 * Declares the entry point for injecting a MissionControlProductFragment.
 */
public interface MissionControlProductFragment_GeneratedInjector {
  void injectMissionControlProductFragment(MissionControlProductFragment missionControlProductFragment);
}
