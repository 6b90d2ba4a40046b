package com.telsarex.onyourown.core.activity

import com.telsarex.onyourown.R
import com.telsarex.onyourown.teacher.TeacherLoginHostFragment

/**
 * What each item of the navigation drawer (menu activity_drawer) opens. Items whose screens are
 * not part of the program yet answer false.
 */
object KazActivityMenuHandler {
  @JvmStatic
  fun handleMenuItemSelected(
    activity: KazActivity,
    menuItemId: Int,
  ): Boolean {
    // in teacher mode the teacher's screen handles its own items
    if (TeacherLoginHostFragment.launchMenuOption(activity, menuItemId)) {
      return true
    }
    return when (menuItemId) {
      R.id.nav_logout, R.id.nav_login -> {
        activity.logout()
        true
      }
      R.id.nav_none -> true
      else -> false
    }
  }
}
