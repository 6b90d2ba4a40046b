/*
 * Named Boolean values saying whether the class chart scrolls to the top.
 */
package com.telsarex.onyourown.teacher;

public class TeacherModeConst {

    public static final Boolean CLASSCHART_SCROLL_TO_TOP = true;
    public static final Boolean CLASSCHART_DO_NOT_SCROLL = false;
}
