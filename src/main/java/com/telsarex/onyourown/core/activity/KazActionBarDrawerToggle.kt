package com.telsarex.onyourown.core.activity

import android.app.Activity
import android.os.Looper
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout

/**
 * The toolbar's hamburger that opens the drawer; with the drawer indicator off (the arrow, or draw
 * mode's close) it acts as Back. runWhenIdle defers work until the main thread is idle, which is
 * after the drawer has finished closing.
 */
class KazActionBarDrawerToggle(
  private val activity: Activity,
  drawerLayout: DrawerLayout,
  openDrawerContentDescRes: Int,
  closeDrawerContentDescRes: Int,
) : ActionBarDrawerToggle(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes) {
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home && !isDrawerIndicatorEnabled) {
      activity.onBackPressed()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  fun runWhenIdle(runnable: Runnable) {
    Looper.myQueue().addIdleHandler {
      runnable.run()
      false
    }
  }
}
