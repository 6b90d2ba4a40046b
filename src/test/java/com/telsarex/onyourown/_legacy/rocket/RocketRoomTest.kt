package com.telsarex.onyourown._legacy.rocket

import android.view.ViewGroup
import com.telsarex.onyourown.R
import com.telsarex.onyourown.waitFor
import com.telsarex.onyourown.SignedInApp
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The drawer's Rocket item: the student's rocket room, which the stand-in server keeps. */
@RunWith(RobolectricTestRunner::class)
class RocketRoomTest {
  private val app = SignedInApp()

  @After
  fun stop() = app.stop()

  @Test
  fun drawerRocketShowsTheRoom() {
    app.activity.onNavigationItemSelected(R.id.nav_rocket)
    // the item runs once the main looper goes idle after a message
    app.activity.window.decorView.post {}
    val room = waitFor { ((app.shownScreen() as? RocketFragment)?.view as? ViewGroup)?.takeIf { it.childCount > 0 } }
    assertTrue(room.getChildAt(0) is RocketSurfaceView)
  }
}
