/*
 * Callbacks a guardian list row uses to report a tap or a long press.
 */
package com.telsarex.onyourown.teacher.studentinfo.parentaccess;

public interface GuardiansCallbackInterface {

    void onGuardianItemSelected(GuardianBean g);

    void onLongClick(GuardianBean g);
}
