package com.telsarex.onyourown.student.foundations.map

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.domain.student.model.gallery.GalleryHeaderButtonType
import com.telsarex.onyourown.domain.student.model.gallery.GalleryViewItem
import com.telsarex.onyourown.student.foundations.map.fragment.MainQuestMapFragment
import com.telsarex.onyourown.student.gallery.GalleryBaseFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The Foundations map button of a home gallery header: Ava's main quest map from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MainQuestMapTest {
  private val app = SignedInApp()

  @After
  fun stop() = app.stop()

  private fun gallery(fm: FragmentManager): GalleryBaseFragment? =
    fm.fragments.firstNotNullOfOrNull { it as? GalleryBaseFragment ?: gallery(it.childFragmentManager) }

  @Test
  fun mapButtonShowsTheWorlds() {
    gallery(app.activity.rootFragmentManager)!!.onMapIconClicked(GalleryViewItem(headerButtonType = GalleryHeaderButtonType.FAZ_PROGRESS_MAP))
    for (i in 0 until 200) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
      if (app.shownScreen() is MainQuestMapFragment) break
      Thread.sleep(10)
    }
    val map = app.shownScreen() as MainQuestMapFragment
    assertEquals(8, map.requireView().findViewById<RecyclerView>(R.id.worlds_list).adapter!!.itemCount)
    // Ava is on Mission 1, the one mission of world 1
    assertEquals(1, map.requireView().findViewById<RecyclerView>(R.id.missions_list).adapter!!.itemCount)
  }
}
