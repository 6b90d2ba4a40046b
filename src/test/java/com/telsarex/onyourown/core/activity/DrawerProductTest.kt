/*
 * Checks under Robolectric that choosing a product entry in the navigation drawer moves the home
 * screen's bottom navigation to the matching product tab. JUnit builds a new instance of the class
 * for each test, so each test gets its own SignedInApp, and stop() tears it down afterwards.
 * Selections go through KazActivityMenuHandler.handleMenuItemSelected or
 * KazActivity.onNavigationItemSelected. The main looper is then drained, either directly or
 * through waitFor, before the selected tab or the shown screen is read.
 */
package com.telsarex.onyourown.core.activity

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.SignedInApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.telsarex.onyourown.student.messages.MessagesFragment
import com.telsarex.onyourown.student.missioncontrol.studentdashboard.StudentDashboardFragment
import com.telsarex.onyourown.student.statsbar.StatsBarContainerFragment
import com.telsarex.onyourown.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The drawer's product items select that product in the home's bottom navigation. */
@RunWith(RobolectricTestRunner::class)
class DrawerProductTest {
  private val app = SignedInApp()

  @After
  fun stop() = app.stop()

  @Test
  fun drawerReadingItemSelectsTheStudentsFirstProduct() {
    val bottomNav = app.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
    // This is the precondition: the signed-in app opens on the home tab, so the later assertion
    // proves that the drawer item changed it.
    assertEquals(R.id.nav_home, bottomNav.selectedItemId)
    KazActivityMenuHandler.handleMenuItemSelected(app.activity, R.id.nav_razkids)
    // The tab change runs as posted main-looper work, so without idling the looper selectedItemId
    // would still read nav_home.
    ShadowLooper.idleMainLooper()
    // nav_razkids lands on the generic slot nav_product_1, the one the test name calls the
    // student's first product.
    assertEquals(R.id.nav_product_1, bottomNav.selectedItemId)
  }

  @Test
  fun afterBackFromMessagesTheBottomNavigationKeepsItsTabsAndTheDrawerSelectsAProduct() {
    app.activity.onNavigationItemSelected(R.id.nav_messages)
    waitFor { app.shownScreen() as? MessagesFragment }
    app.activity.onBackPressed()
    // The bottom navigation is looked up only after Back, so the checks run against whatever view
    // the home shows now.
    val bottomNav = waitFor { app.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation) }
    // The product tabs must still be in the menu after the messages round trip, or the selection
    // below would have no tab to land on.
    assertNotNull(bottomNav.menu.findItem(R.id.nav_product_1))
    KazActivityMenuHandler.handleMenuItemSelected(app.activity, R.id.nav_foundations)
    ShadowLooper.idleMainLooper()
    assertEquals(R.id.nav_product_2, bottomNav.selectedItemId)
  }

  @Test
  fun aDrawerProductItemOnTheDashboardBringsTheHomeBackOnThatProduct() {
    app.activity.onNavigationItemSelected(R.id.nav_dashboard)
    waitFor { app.shownScreen() as? StudentDashboardFragment }
    app.activity.onNavigationItemSelected(R.id.nav_foundations)
    // The wait ends only once a bottom navigation exists again and has the second product slot
    // selected, meaning the home replaced the dashboard.
    waitFor { app.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.takeIf { it.selectedItemId == R.id.nav_product_2 } }
    assertTrue(app.shownScreen() is StatsBarContainerFragment)
  }
}
