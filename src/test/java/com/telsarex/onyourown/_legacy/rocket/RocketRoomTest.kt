/*
 * Opens the rocket room through the main activity's navigation handler and checks that a
 * RocketSurfaceView fills it. The tap test finds the light through the room's accessibility node
 * provider, so it hits the light wherever the room draws it. The RocketBean is read by reflection
 * from the fragment's private mRocketBean field, and renaming that field breaks the test.
 */
package com.telsarex.onyourown._legacy.rocket

import android.graphics.Rect
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.beans.RocketBean
import com.telsarex.onyourown.rectInWindow
import com.telsarex.onyourown.waitFor
import com.telsarex.onyourown.SignedInApp
import org.junit.After
import org.junit.Assert.assertEquals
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
    // waitFor returns the room only once it has a child, so getChildAt(0) below is never null.
    val room = waitFor { ((app.shownScreen() as? RocketFragment)?.view as? ViewGroup)?.takeIf { it.childCount > 0 } }
    assertTrue(room.getChildAt(0) is RocketSurfaceView)
  }

  @Test
  fun aTapOnTheLightThatMovesAFewPixelsSwitchesItOnce() {
    app.activity.onNavigationItemSelected(R.id.nav_rocket)
    app.activity.window.decorView.post {}
    val fragment = waitFor { app.shownScreen() as? RocketFragment }
    // A width above zero means the view has been laid out, so the light's bounds are real screen
    // positions.
    val room = waitFor { ((fragment.view as? ViewGroup)?.getChildAt(0) as? RocketSurfaceView)?.takeIf { it.width > 0 } }
    val rocket = RocketFragment::class.java.getDeclaredField("mRocketBean").apply { isAccessible = true }.get(fragment) as RocketBean
    val wasOn = rocket.isLightOn()
    // the light's place in the room, as the room gives it to a screen reader
    val light = rocket.getAccessibilityRocketAnimationSprites().indexOfFirst { it.mSprite.spriteId == RocketBean.SPRITE_ID_LIGHT }
    // These bounds are relative to the room. The next two lines add the room's window offset to
    // get the touch point.
    val bounds = Rect().also { ViewCompat.getAccessibilityDelegate(room)!!.getAccessibilityNodeProvider(room)!!.createAccessibilityNodeInfo(light)!!.getBoundsInParent(it) }
    val x = rectInWindow(room).left + bounds.exactCenterX()
    val y = rectInWindow(room).top + bounds.exactCenterY()
    // DOWN lands at x, then MOVE and UP land 2 px to the right. The light must still toggle
    // exactly once, so a small drift counts as a tap.
    for ((action, dx) in listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to 2, MotionEvent.ACTION_UP to 2)) {
      room.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + dx, y, 0))
    }
    assertEquals(!wasOn, rocket.isLightOn())
  }
}
