package com.telsarex.onyourown.core.activity

import android.app.Activity
import android.os.Looper
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout

/**
 * The toolbar's hamburger that opens the drawer; runWhenIdle defers work until the main thread is
 * idle, which is after the drawer has finished closing.
 */
class KazActionBarDrawerToggle(
  activity: Activity,
  drawerLayout: DrawerLayout,
  openDrawerContentDescRes: Int,
  closeDrawerContentDescRes: Int,
) : ActionBarDrawerToggle(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes) {
  fun runWhenIdle(runnable: Runnable) {
    Looper.myQueue().addIdleHandler {
      runnable.run()
      false
    }
  }
}
