package com.telsarex.onyourown.student.missioncontrol.starzone

import android.view.View
import androidx.fragment.app.FragmentManager
import com.telsarex.onyourown.R
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown._legacy.rocket.RocketFragment
import com.telsarex.onyourown.student.gallery.GalleryBaseFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The home gallery's star zone: Ava has both the avatar and the rocket, so the star zone screen
 * offers both; its rocket button opens the rocket room.
 */
@RunWith(RobolectricTestRunner::class)
class StarZoneTest {
  private val app = SignedInApp()

  @After
  fun stop() = app.stop()

  private fun gallery(fm: FragmentManager): GalleryBaseFragment? =
    fm.fragments.firstNotNullOfOrNull { it as? GalleryBaseFragment ?: gallery(it.childFragmentManager) }

  @Test
  fun starZoneOffersAvatarAndRocketAndOpensTheRocket() {
    gallery(app.activity.rootFragmentManager)!!.onLaunch("star_zone", null)
    ShadowLooper.idleMainLooper()
    assertEquals(View.VISIBLE, app.activity.findViewById<View>(R.id.star_zone_avatar_button).visibility)
    app.activity.findViewById<View>(R.id.star_zone_rocket_button).performClick()
    // the rocket opens as the drawer's item does, once the main looper goes idle after a message
    app.activity.window.decorView.post {}
    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    assertTrue(app.shownScreen() is RocketFragment)
  }
}
