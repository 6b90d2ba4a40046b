/*
 * Lets the level selector report chip clicks and ask for the current level.
 */
package com.telsarex.onyourown.teacher.studentinfo.readingroom;

public interface LevelSelectorCallbackInterface
{
    void onLevelSelectionChanged(int level, Object params);
    int getCurrentLevel(Object params);
}
