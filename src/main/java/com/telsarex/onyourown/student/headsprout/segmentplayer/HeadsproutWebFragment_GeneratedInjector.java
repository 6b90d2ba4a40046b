/*
 * Declares one method through which Dagger injects HeadsproutWebFragment.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

public interface HeadsproutWebFragment_GeneratedInjector {
  void injectHeadsproutWebFragment(HeadsproutWebFragment headsproutWebFragment);
}
