package com.telsarex.onyourown.student.missioncontrol.espanol;

/**
 * Declares the entry point for injecting a MissionControlEspanolFragment.
 */
public interface MissionControlEspanolFragment_GeneratedInjector {
  void injectMissionControlEspanolFragment(MissionControlEspanolFragment missionControlEspanolFragment);
}
