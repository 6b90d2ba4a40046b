package com.telsarex.onyourown.student.missioncontrol

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.student.avatar2.Avatar2Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The student's home after sign-in: the bottom navigation, its galleries and what their taps open. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
  private val app = SignedInApp()

  @After fun stop() = app.stop()

  private fun <T> waitFor(what: () -> T?): T {
    for (i in 0 until 500) {
      // a message run lets the looper's idle handlers run after it, as a real looper runs them when it waits
      Handler(Looper.getMainLooper()).post {}
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
      what()?.let { return it }
      Thread.sleep(10)
    }
    views().forEach { v -> println("VIEW " + v.javaClass.simpleName + " " + (if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else "") + " " + ((v as? TextView)?.text ?: "") + " " + (v.contentDescription ?: "")) }
    throw AssertionError("never showed")
  }

  private fun views(root: View = app.activity.window.decorView): Sequence<View> = sequence {
    if (root.visibility == View.VISIBLE) {
      yield(root)
      if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }
  }

  private fun text(t: String) = views().filterIsInstance<TextView>().firstOrNull { it.text.toString() == t }

  /** A tap a while after the last one (taps close together are dropped). */
  private fun tap(v: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertTrue(v.performClick())
  }

  /** The row of a recycler that holds the view. */
  private fun row(v: View): View = if (v.parent is RecyclerView) v else row(v.parent as View)

  @Test fun homeShowsItsGalleryAndTheBottomNavigation() {
    waitFor { text("Avatar") }
    assertTrue(views().any { it.id == R.id.nav_home } && views().any { it.id == R.id.nav_product_1 })
    assertEquals("120", (app.activity.findViewById<TextView>(R.id.starsText)).text.toString())
  }

  @Test fun avatarTapOpensTheAvatarWhereABoughtItemSpendsStars() {
    tap(row(waitFor { text("Avatar") }))
    waitFor { app.shownScreen() as? Avatar2Fragment }
    tap(waitFor { views().firstOrNull { it.id == R.id.item_presser && it.contentDescription.startsWith("Red cap") } })
    tap(waitFor { views().firstOrNull { it.id == R.id.buy_container } })
    waitFor { text("100 stars") }
    assertEquals(100, app.student.availableStars)
  }
}
