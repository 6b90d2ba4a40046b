package com.telsarex.onyourown.student.foundations.map

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.student.foundations.map.fragment.MainQuestMapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.os.Looper
import com.telsarex.onyourown.student.statsbar.StatsBarContainerFragment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.telsarex.onyourown.waitFor

/** The Foundations gallery's map button: Ava's main quest map from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MainQuestMapTest {
  /**
   * A new signed-in app for each test, stopped after it.
   */
  private val app = SignedInApp()

  @After
  fun stop() = app.stop()


  /** The Foundations gallery's map button, shown. */
  private fun mapButton(): View {
    // the Explore Zone's button, then the books' slider
    waitFor { app.visibleViews().filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.gallery_recycler_view && it.adapter?.itemCount == 2 } }.scrollToPosition(1)
    // The title's grandparent is taken as the row that holds the map button, so this lookup
    // depends on how deeply the title sits inside the row's layout.
    val title = waitFor { app.visibleViews().filterIsInstance<TextView>().firstOrNull { it.text.toString() == "Foundations Books" } }
    return (title.parent.parent as View).findViewById(R.id.gallery_map_button)
  }

  /**
   * The second product tab is Foundations, after reading.
   */
  @Test
  fun mapButtonShowsTheWorlds() {
    // Ava's products: reading, then foundations
    app.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_product_2
    val mapButton = mapButton()
    assertEquals(View.VISIBLE, mapButton.visibility)
    mapButton.performClick()
    val map = waitFor { app.shownScreen() as? MainQuestMapFragment }
    // The map lists 8 worlds.
    assertEquals(8, map.requireView().findViewById<RecyclerView>(R.id.worlds_list).adapter!!.itemCount)
    // Ava is on Mission 1, the one mission of world 1
    assertEquals(1, map.requireView().findViewById<RecyclerView>(R.id.missions_list).adapter!!.itemCount)
  }

  @Test
  fun backFromTheMapReturnsToTheGalleryWhoseButtonOpensItAgain() {
    // Both openings of the map start from the Foundations tab.
    app.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_product_2
    mapButton().performClick()
    waitFor { app.shownScreen() as? MainQuestMapFragment }
    app.activity.onBackPressed()
    // Two seconds of the main looper let the Back navigation finish before the shown screen is
    // checked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    assertTrue(app.shownScreen() is StatsBarContainerFragment)
    // One more second lets the gallery settle before its button is looked up again.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    mapButton().performClick()
    waitFor { app.shownScreen() as? MainQuestMapFragment }
    // the app bar's arrow does what Back does
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    // The arrow must lead back to the same screen as Back did.
    app.tapAppBarNavigation()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    assertTrue(app.shownScreen() is StatsBarContainerFragment)
  }
}
