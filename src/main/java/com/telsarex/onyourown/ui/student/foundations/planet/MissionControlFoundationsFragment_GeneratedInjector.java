/*
 * Declares one method that takes a MissionControlFoundationsFragment for injection; implementers
 * supply its body.
 */
package com.telsarex.onyourown.ui.student.foundations.planet;

public interface MissionControlFoundationsFragment_GeneratedInjector {
  void injectMissionControlFoundationsFragment(MissionControlFoundationsFragment missionControlFoundationsFragment);
}
