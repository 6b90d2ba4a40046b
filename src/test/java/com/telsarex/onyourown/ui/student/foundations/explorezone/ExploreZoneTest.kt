/*
 * Exercises the Compose-drawn Explore Zone through a SignedInApp that is stopped after each test.
 * Helpers rebuild the semantics node list from composeNodes on every call and filter it by test
 * tag, content description or text. Clicks invoke a node's OnClick semantics action directly,
 * without dispatching touches. gallery and fragments walk fragment managers recursively, because
 * the gallery and the zone fragment sit nested below the root fragment manager.
 */
package com.telsarex.onyourown.ui.student.foundations.explorezone

import android.view.View
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsarex.lazlibrary.setting.AppSettingsBase
import com.telsarex.onyourown.R
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.composeNodes
import com.telsarex.onyourown.waitFor
import com.telsarex.onyourown.waitUntil
import com.telsarex.onyourown.student.gallery.GalleryBaseFragment
import com.telsarex.onyourown._legacy.video.StudentVideoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The home gallery's Explore Zone: Ava's mission map from the stand-in server (its alert shown once), a node's popup
 * that starts its activity, and a chest that pays its stars.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreZoneTest {
  /**
   * JUnit creates a new test instance for each test, so each test gets its own SignedInApp.
   */
  private val app = SignedInApp()

  @After
  fun stop() = app.stop()

  /**
   * Depth first: each fragment is checked before its children, the first GalleryBaseFragment found
   * is returned, and the result is null when there is none.
   */
  private fun gallery(fm: FragmentManager): GalleryBaseFragment? =
    fm.fragments.firstNotNullOfOrNull { it as? GalleryBaseFragment ?: gallery(it.childFragmentManager) }

  /**
   * Defaults to the activity's decor view; the mission alert lives in its own dialog window, so
   * that test passes that window's decor view instead.
   */
  private fun nodes(view: View = app.activity.window.decorView) = composeNodes(view)

  private fun tagged(tag: String) = nodes().filter { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

  private fun described(text: String) = nodes().filter { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true }

  private fun SemanticsNode.click() {
    // Throws if the node has no OnClick action, and fails on !! if the action has no lambda.
    config[SemanticsActions.OnClick].action!!.invoke()
  }

  private fun openMap() {
    // Opens the zone straight from the gallery, then waits, because the map's nodes only appear
    // once its data has arrived.
    gallery(app.activity.rootFragmentManager)!!.onLaunch("foundations_explore_zone", null)
    waitUntil { tagged("activityNode").isNotEmpty() }
  }

  @OptIn(ExperimentalComposeUiApi::class)
  @Test
  fun nodePopupStartsTheNodesActivity() {
    openMap()
    assertEquals(3, tagged("activityNode").size)
    tagged("activityNode")[0].click()
    waitUntil { tagged("NodePopup").isNotEmpty() }
    // laid out as the next frame lays it out, the popup's stars picture shows, apart from its text
    app.activity.window.decorView.allViews.toList().filterIsInstance<RootForTest>().forEach { it.measureAndLayoutForTest() }
    // single fails unless exactly one node carries the stars description.
    val stars = described("10 stars").single().boundsInRoot
    // The stars picture must have a non-empty size and must not overlap the text node's bounds.
    assertTrue(!stars.isEmpty && !stars.overlaps(nodes().single { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Watch the video." } == true }.boundsInRoot))
    // Several nodes can carry "Go" in their description, so the first one with a click action is
    // used.
    described("Go").first { it.config.getOrNull(SemanticsActions.OnClick) != null }.click()
    // the first node's activity is a video
    waitUntil { app.shownScreen() is StudentVideoFragment }
  }

  @Test
  fun mockInstanceShowsTheMockMap() {
    // The instance is switched before the map opens, so the map load reads the mock setting.
    AppSettingsBase.getInstance().setServiceInstance("mock")
    openMap()
    // MockData's map: two activity nodes a level; the stand-in's has three in all
    assertEquals(4, tagged("activityNode").size)
  }

  @Test
  fun availableChestPaysItsStars() {
    openMap()
    val stars = app.activity.findViewById<TextView>(R.id.starsText)
    // The header shows the student's stars before the chest is opened.
    assertEquals("120", stars.text.toString())
    // the stand-in pays the chest's 100 stars
    tagged("chestNode")[0].click()
    waitUntil { tagged("NodePopup").isNotEmpty() }
    // Both the header text and the student's stored count reach 220, which is 120 plus the chest's
    // 100.
    assertEquals("220", stars.text.toString())
    assertEquals(220, app.student.availableStars)
  }

  /**
   * Flattens every fragment under the root manager, each one listed before its descendants.
   */
  private fun fragments(fm: FragmentManager = app.activity.rootFragmentManager): List<Fragment> =
    fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

  @Test
  fun missionsAlertShowsOnce() {
    // the Foundations gallery's Explore Zone button (Ava's products: reading, then foundations)
    app.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_product_2
    // waitFor polls until some shown TextView reads "Explore Zone", then returns it.
    var row = waitFor { app.activity.window.decorView.allViews.firstOrNull { it.isShown && (it as? TextView)?.text?.toString() == "Explore Zone" } }
    // Climbs from the label to the view that is the RecyclerView's direct child, the row that
    // handles the click.
    while (row.parent !is RecyclerView) row = row.parent as View
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    // performClick returns true only if a click listener took the click.
    assertTrue(row.performClick())
    waitUntil { tagged("activityNode").isNotEmpty() }
    val zone = fragments().single { it is ExploreZoneFragment }
    // The alert is a dialog fragment tagged "AlertMessage" in the zone's child manager; the as
    // cast fails if it was never shown.
    val alert = zone.childFragmentManager.findFragmentByTag("AlertMessage") as DialogFragment
    val text = "Welcome to the Explore Zone!"
    // The alert's text is searched in the dialog's own window, which the default node search would
    // not reach.
    assertTrue(nodes(alert.requireDialog().window!!.decorView).any { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true })
    alert.dismiss()
    // the chest's answer carries the mission's alert again; it isn't shown a second time
    tagged("chestNode")[0].click()
    waitUntil { tagged("NodePopup").isNotEmpty() }
    // After the chest's answer no fragment is under that tag, so no second alert was added.
    assertNull(zone.childFragmentManager.findFragmentByTag("AlertMessage"))
  }
}
