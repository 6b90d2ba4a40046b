/*
 * Callbacks from a teacher message item to its host: reading playback state, handling taps, and
 * pausing for and performing seeks.
 */
package com.telsarex.onyourown.teacher.classchart;

import com.telsarex.onyourown.teacher.classchart.beans.TeacherMessageBean;

public interface TeacherMessageCallbackInterface {
    TeacherMessagePlaybackState getPlaybackState();
    void onClick(final TeacherMessageBean teacherMessageBean, boolean userTouched);
    void onPauseForSeek();
    void onSeek(float position);
}
