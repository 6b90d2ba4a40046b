/*
 * Lets the message list report clicks, long clicks and seeks, and fetch the shared playback state.
 */
package com.telsarex.onyourown.teacher.studentinfo.sendmessage;

public interface TeacherMessageCallbackInterface {
  void onClick(TeacherMessageBean teacherMessageBean, boolean forSwitch);
  void onLongClick(TeacherMessageBean teacherMessageBean);
  void onSeek(float progress);
  void onPauseForSeek();
  TeacherMessagePlaybackState getPlaybackState();
}
