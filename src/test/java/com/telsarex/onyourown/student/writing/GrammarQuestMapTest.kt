/*
 * Both tests open the quest map by calling the gallery's map-icon handler directly. One then
 * inspects the quest list; the other leaves the map and checks that the gallery's stats-bar screen
 * is shown again.
 */
package com.telsarex.onyourown.student.writing

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.domain.student.model.gallery.GalleryHeaderButtonType
import com.telsarex.onyourown.domain.student.model.gallery.GalleryViewItem
import com.telsarex.onyourown.student.gallery.GalleryBaseFragment
import com.telsarex.onyourown.student.writing.map.fragment.GrammarQuestMapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.telsarex.onyourown.student.statsbar.StatsBarContainerFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The writing map button of a home gallery header: the requester's loader asks the stand-in
 * server for Ava's grammar quest map, and its screen lists the quests.
 */
@RunWith(RobolectricTestRunner::class)
class GrammarQuestMapTest {
  private val app = SignedInApp()

  @After
  fun stop() = app.stop()

  /**
   * Searches depth-first through nested child fragment managers and returns the first
   * GalleryBaseFragment found, or null.
   */
  private fun gallery(fm: FragmentManager): GalleryBaseFragment? =
    fm.fragments.firstNotNullOfOrNull { it as? GalleryBaseFragment ?: gallery(it.childFragmentManager) }

  private fun openTheMap() {
    gallery(app.activity.rootFragmentManager)!!.onMapIconClicked(GalleryViewItem(headerButtonType = GalleryHeaderButtonType.WAZ_PROGRESS_MAP))
    // Runs up to 200 rounds, each advancing the main looper 50 ms and sleeping 10 ms so work on
    // other threads can post its result. It stops early once the map shows, and returns silently
    // if it never does, leaving the later cast or assertion to fail.
    for (i in 0 until 200) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
      if (app.shownScreen() is GrammarQuestMapFragment) break
      Thread.sleep(10)
    }
  }

  @Test
  fun mapListsTheWritingQuests() {
    openTheMap()
    val list = (app.shownScreen() as GrammarQuestMapFragment).requireView().findViewById<RecyclerView>(R.id.quest_list)
    assertEquals(6, list.adapter!!.itemCount)
    @Suppress("UNCHECKED_CAST")
    val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    // View type 0 with position 2 binds the third quest, whose number reads "3".
    val holder = adapter.createViewHolder(list, 0)
    adapter.bindViewHolder(holder, 2)
    val third = holder.itemView.findViewById<TextView>(R.id.quest_number)
    assertEquals("3", third.text.toString())
    assertEquals(View.VISIBLE, third.visibility)
    // a completed quest shows no number
    adapter.bindViewHolder(holder, 0)
    // Rebinding the same holder reuses the number view found above, so its visibility now reflects
    // position 0.
    assertEquals(View.GONE, third.visibility)
  }

  @Test
  fun backFromTheMapReturnsToTheGallery() {
    openTheMap()
    assertTrue(app.shownScreen() is GrammarQuestMapFragment)
    app.activity.onBackPressed()
    // Two seconds of looper time let the back transition finish.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    assertTrue(app.shownScreen() is StatsBarContainerFragment)
    // the app bar's arrow does what Back does
    openTheMap()
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    app.tapAppBarNavigation()
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    assertTrue(app.shownScreen() is StatsBarContainerFragment)
  }
}
