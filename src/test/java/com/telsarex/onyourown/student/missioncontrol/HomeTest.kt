/*
 * Exercises the signed-in student's home through SignedInApp, whose star count starts at 120.
 * Results are read from views on screen, from fragments anywhere under the activity, or from the
 * student's own fields. Most taps go through the local tap(), which first lets a second of
 * main-looper time pass, because taps close together are dropped. waitFor retries a lookup until
 * it gives a value and returns that value, so each step waits and then acts. Long galleries are
 * searched by scrolling (homeRow) and Compose screens by walking accessibility nodes (tapCompose).
 * Star totals follow each spend: 120−20=100, 120−50=70, 120−25=95, 95−25=70, 120+5=125.
 */
package com.telsarex.onyourown.student.missioncontrol

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.student.avatar2.Avatar2Fragment
import org.junit.After
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import com.telsarex.onyourown.student.donation.DonationFragment
import com.telsarex.onyourown.student.booklist.BookActivitySelectionFragment
import com.telsarex.onyourown.core.booklistadapter.BookListAdapter
import androidx.lifecycle.ViewModelProvider
import com.telsarex.onyourown.student.booklist.BookListFragment
import com.telsarex.onyourown.student.booklist.VocabWordListDialogFragment
import com.telsarex.onyourown.student.gallery.GalleryBaseFragment
import com.telsarex.onyourown.student.gallery.GalleryBaseViewModel
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.robolectric.shadows.ShadowDialog
import com.telsarex.onyourown.student.missioncontrol.studentdashboard.StudentDashboardBadges
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.telsarex.onyourown.waitFor
import com.telsarex.onyourown.apart
import com.telsarex.onyourown.settle
import com.telsarex.onyourown.student.statsbar.StatsBarContainerFragment
import android.webkit.WebView
import android.widget.Button
import androidx.core.view.allViews
import com.telsarex.onyourown.student.readinglevelplacement.ReadingLevelPlacementWrapperFragment
import com.telsarex.onyourown.student.science.WebActivityConnector
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment

/** The student's home after sign-in: the bottom navigation, its galleries and what their taps open. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
  /**
   * JUnit makes a new instance for each test method, so each test gets its own signed-in app.
   */
  private val app = SignedInApp()

  @After fun stop() = app.stop()


  /**
   * The first visible TextView with exactly this text. It returns null otherwise, so waitFor keeps
   * retrying.
   */
  private fun text(t: String) = app.visibleViews().filterIsInstance<TextView>().firstOrNull { it.text.toString() == t }

  /** A tap a while after the last one (taps close together are dropped). */
  private fun tap(v: View) {
    // Moves the paused main looper a second ahead and runs what falls due, so this tap lands
    // outside the window where close taps are dropped.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    // performClick returns true only if a click listener was there to handle it.
    assertTrue(v.performClick())
  }

  /** The row of a recycler that holds the view. */
  private fun row(v: View): View = if (v.parent is RecyclerView) v else row(v.parent as View)

  @Test fun homeShowsItsGalleryAndTheBottomNavigation() {
    waitFor { text("Avatar") }
    assertTrue(app.visibleViews().any { it.id == R.id.nav_home } && app.visibleViews().any { it.id == R.id.nav_product_1 })
    // The stars bar starts at 120, the base for every total below.
    assertEquals("120", (app.activity.findViewById<TextView>(R.id.starsText)).text.toString())
  }

  @Test fun avatarTapOpensTheAvatarWhereABoughtItemSpendsStars() {
    // The label itself may have no click listener, so the row that sits directly in the
    // RecyclerView is tapped.
    tap(row(waitFor { text("Avatar") }))
    waitFor { app.shownScreen() as? Avatar2Fragment }
    tap(waitFor { app.visibleViews().firstOrNull { it.id == R.id.item_presser && it.contentDescription.startsWith("Red cap") } })
    tap(waitFor { app.visibleViews().firstOrNull { it.id == R.id.buy_container } })
    // 120 stars less the cap's 20 leaves the 100 shown in the text and stored on the student.
    waitFor { text("100 stars") }
    assertEquals(100, app.student.availableStars)
    // the app bar's arrow does what Back does: home again
    app.tapAppBarNavigation()
    // The arrow has to bring back the home container, and its gallery must show again.
    waitFor { app.shownScreen() as? StatsBarContainerFragment }
    waitFor { text("Avatar") }
    // Lets pending work finish before stop() shuts the server.
    settle()
  }

  @Test fun anAvatarItemBeyondTheStarsCannotBeBought() {
    tap(row(waitFor { text("Avatar") }))
    tap(waitFor { app.visibleViews().firstOrNull { it.id == R.id.item_presser && it.contentDescription.startsWith("Gold crown") } })
    // The crown costs more than the 120 stars, so the shortfall view shows and the buy control
    // stays disabled.
    waitFor { app.visibleViews().firstOrNull { it.id == R.id.insufficient_funds } }
    assertTrue(!app.activity.findViewById<View>(R.id.buy_container).isEnabled)
  }

  @Test fun productTabShowsItsGalleryFromTheServer() {
    waitFor { text("Avatar") }
    // Selecting the item in code switches tabs as a tap would.
    app.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_product_1
    waitFor { text("Books at My Level") }
    waitFor { text("Most Popular") }
  }

  /** Every fragment added under the activity. */
  private fun fragments(fm: FragmentManager = app.activity.supportFragmentManager): List<Fragment> =
    fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

  /** The home's row that holds the text, scrolled to. */
  private fun homeRow(t: String): View {
    // Scrolls one position at a time and gives the looper 100 ms to bind new rows, because a
    // RecyclerView only holds views near what is shown. A row at position 5 is found on the sixth
    // pass. If the whole adapter is passed with no match, an AssertionError is thrown.
    waitFor { text("Avatar") }
    val list = app.activity.findViewById<RecyclerView>(R.id.gallery_recycler_view)
    for (i in 0 until list.adapter!!.itemCount) {
      list.scrollToPosition(i)
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
      text(t)?.let { return row(it) }
    }
    throw AssertionError("no $t")
  }

  @Test fun badgesOpenTheDashboardsBadges() {
    tap(homeRow("My Badges"))
    // The badges fragment sits under a child manager, so the whole fragment tree is searched.
    waitFor { fragments().firstOrNull { it is StudentDashboardBadges } }
  }

  @Test fun dashboardOpensTheStatsGallery() {
    tap(homeRow("My Stats"))
    val label = waitFor { text("Books Read") }
    // The value view is looked up in the label's own parent, so both views belong to the same
    // stat.
    assertTrue(apart((label.parent as View).findViewById(R.id.stats_value), label))
  }

  @Test fun aBackgroundBoughtSpendsStarsAndShows() {
    val backgrounds = homeRow("Backgrounds")
    // Position 1 brings the second background of the row's inner slider into view.
    app.visibleViews(backgrounds).filterIsInstance<RecyclerView>().first().scrollToPosition(1)
    tap(waitFor { app.visibleViews(backgrounds).firstOrNull { it.contentDescription == "Space" } })
    // Retried until the confirm dialog has been shown.
    val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    // 120 less the background's 50 gives 70. The bar is waited on because it updates later.
    waitFor { app.activity.findViewById<TextView>(R.id.starsText).text.toString().takeIf { it == "70" } }
    assertEquals("2", app.student.background.id)
    // the bought background shows behind the classic home
    assertEquals((app.activity.getDrawable(R.drawable.background_space) as GradientDrawable).color!!.defaultColor,
      (app.activity.findViewById<View>(R.id.gallery_coordinator).background as? GradientDrawable)?.color?.defaultColor)
    // the dark background leaves the home cards' labels dark on their light cards
    app.activity.findViewById<RecyclerView>(R.id.gallery_recycler_view).scrollToPosition(0)
    // The row at position 0 is scrolled back into view so its label can be read.
    assertTrue(waitFor { text("Avatar") }.currentTextColor != Color.WHITE)
  }

  @Test fun aBookOfMyLevelOpensItsActivities() {
    waitFor { text("Avatar") }
    app.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_product_1
    // Requiring a click listener skips other views that share the same description.
    tap(waitFor { app.visibleViews().firstOrNull { it.contentDescription == "Rain Day" && it.hasOnClickListeners() } })
    waitFor { fragments().firstOrNull { it is BookActivitySelectionFragment } }
  }

  @Test fun aBackgroundBeyondTheStarsIsNotBought() {
    val backgrounds = homeRow("Backgrounds")
    // Position 2 brings in a background that costs more than 120.
    app.visibleViews(backgrounds).filterIsInstance<RecyclerView>().first().scrollToPosition(2)
    tap(waitFor { app.visibleViews(backgrounds).firstOrNull { it.contentDescription == "Ocean" } })
    val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
    // The dialog offers one button only: the negative one is either missing or hidden.
    assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).let { it == null || it.visibility != View.VISIBLE })
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    // After a second of looper time, the positive button has spent nothing.
    assertEquals(120, app.student.availableStars)
  }

  /** Taps the text of a Compose screen through its accessibility nodes, as a screen reader does. */
  private fun tapCompose(t: String) {
    // The shadow's accessibility manager is switched on before any node is requested.
    shadowOf(app.activity.getSystemService(AccessibilityManager::class.java)).setEnabled(true)
    // Compose hosts are found by their class's simple name, since only these views carry the node
    // tree searched here.
    for (host in app.visibleViews().filter { it.javaClass.simpleName == "AndroidComposeView" }) {
      val provider = host.accessibilityNodeProvider ?: continue
      // the nodes from the host's down, each with the clickable node it lies in
      val nodes = ArrayDeque(listOf(AccessibilityNodeProvider.HOST_VIEW_ID to -1))
      // A breadth-first walk from each host's root node.
      while (nodes.isNotEmpty()) {
        val (id, clickable) = nodes.removeFirst()
        val node = provider.createAccessibilityNodeInfo(id) ?: continue
        // A clickable node becomes the target for everything beneath it. -1 means no clickable
        // ancestor yet, so text outside every clickable node is never tapped.
        val inClickable = if (node.isClickable) id else clickable
        if (node.text?.toString() == t && inClickable != -1) {
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
          // The click goes to the clickable ancestor's id, not to the text node that matched.
          assertTrue(provider.performAction(inClickable, AccessibilityNodeInfo.ACTION_CLICK, null))
          return
        }
        for (i in 0 until node.childCount) {
          // getChildId is called by reflection. Its long keeps the virtual descendant id in the
          // upper 32 bits, and shifting right by 32 gives the id that createAccessibilityNodeInfo
          // takes.
          nodes.add((AccessibilityNodeInfo::class.java.getMethod("getChildId", Int::class.java).invoke(node, i) as Long shr 32).toInt() to inClickable)
        }
      }
    }
    // Reached only after every host has been walked without a match.
    throw AssertionError("no $t")
  }

  @Test fun drawerDonationGivesStars() {
    waitFor { text("Avatar") }
    app.activity.onNavigationItemSelected(R.id.nav_donation)
    waitFor { app.shownScreen() as? DonationFragment }
    // Half a second of looper time lets the Compose screen settle before its nodes are walked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    tapCompose("Plant a tree")
    tap(waitFor { app.activity.findViewById<View>(R.id.donation_confirmation_confirm_button) })
    // One tree at 25 stars takes 120 down to 95.
    waitFor { app.student.availableStars.takeIf { it == 95 } }
    tapCompose("Done")
    // 95 stars are too few for the books: the message is closed by a tap beside it
    tapCompose("Books for a library")
    tap(app.activity.findViewById(R.id.donation_confirmation_container))
    tapCompose("Plant a tree")
    tap(app.activity.findViewById(R.id.donation_confirmation_confirm_button))
    // The second tree takes 95 down to 70.
    waitFor { app.student.availableStars.takeIf { it == 70 } }
  }

  /** The titles the shown book list holds. */
  private fun bookListTitles(): List<String?> {
    // Empty when no book list is shown, so waitFor keeps trying.
    val adapter = app.activity.findViewById<RecyclerView>(R.id.book_list_recycler_view)?.adapter as? BookListAdapter ?: return emptyList()
    // Items without a book or a title are dropped, so only books count toward the expected lists.
    return (0 until adapter.itemCount).mapNotNull { adapter.getItem(it)?.book?.title }
  }

  @Test fun aCollectionsListSwitchesLevels() {
    waitFor { text("Avatar") }
    app.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_product_1
    waitFor { text("Most Popular") }
    // Position 2 of the gallery holds the Collections slider.
    app.visibleViews().filterIsInstance<RecyclerView>().first { it.id == R.id.gallery_recycler_view }.scrollToPosition(2)
    waitFor { text("Collections") }
    tap(waitFor { app.visibleViews().firstOrNull { it.contentDescription == "Animals" && it.hasOnClickListeners() } })
    // Ava's level F first: the collection's one book of it
    waitFor { bookListTitles().takeIf { it == listOf("Words of the Sea") } }
    // and its level bar marks F current
    waitFor { app.visibleViews().firstOrNull { it is TextView && it.text.toString() == "F" && it.isSelected } }
    // Tapping level C swaps the list for that level's books.
    tap(waitFor { app.visibleViews().firstOrNull { it is TextView && it.text.toString() == "C" && it.hasOnClickListeners() } })
    waitFor { bookListTitles().takeIf { it == listOf("The Big Dog", "At the Pond") } }
    // the books' covers come from the stand-in
    waitFor { app.visibleViews().firstOrNull { it.id == R.id.bookcover && (it as ImageView).drawable != null } }
    // a book of the list, tapped where it shows, opens its activities
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    // This uses the package-level tap, after the same one-second idle that the local tap would do.
    com.telsarex.onyourown.tap(waitFor { app.visibleViews().firstOrNull { it.id == R.id.book_list_card_cell_card && it.contentDescription.startsWith("The Big Dog") } })
    waitFor { fragments().firstOrNull { it is BookActivitySelectionFragment } }
  }

  @Test fun backFromACollectionsBooksShowsTheGalleryAgain() {
    waitFor { text("Avatar") }
    app.activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_product_1
    waitFor { text("Most Popular") }
    app.visibleViews().filterIsInstance<RecyclerView>().first { it.id == R.id.gallery_recycler_view }.scrollToPosition(2)
    tap(waitFor { app.visibleViews().firstOrNull { it.contentDescription == "Animals" && it.hasOnClickListeners() } })
    waitFor { bookListTitles().takeIf { it.isNotEmpty() } }
    app.activity.onBackPressed()
    // the gallery again, its sliders' cards from the one pool they share
    waitFor { app.visibleViews().filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.gallery_recycler_view } }.scrollToPosition(2)
    waitFor { app.visibleViews().firstOrNull { it.contentDescription == "Animals" } }
  }

  @Test fun anAssignmentListShowsItsBooksAndAVocabAssignmentsWordListOpens() {
    waitFor { text("Avatar") }
    // My Assignment's list as the gallery opens it (GalleryBaseFragment, launch "my_assignment")
    val gallery = waitFor { fragments().firstOrNull { it is GalleryBaseFragment } }
    // The request comes from the gallery's own ViewModel, so the list is opened with the same
    // request the gallery would use.
    val request = ViewModelProvider(gallery)[GalleryBaseViewModel::class.java].getReadingAssignmentsRequest()
    // Replaces the root screen and adds it to the back stack, as a normal navigation would.
    app.activity.rootFragmentManager.beginTransaction()
      .replace(R.id.root_fragment_holder, BookListFragment.newInstance(request.productArea, null, null, null, "My Assignment", null, -1, null, 0, request))
      .addToBackStack(null).commit()
    tap(waitFor { app.visibleViews().firstOrNull { it.contentDescription?.startsWith("Sea Words") == true && it.hasOnClickListeners() } })
    waitFor { bookListTitles().takeIf { it == listOf("Words of the Sea") } }
    // the word list's button, after the assignment's message
    app.activity.findViewById<RecyclerView>(R.id.book_list_recycler_view).scrollToPosition(1)
    tap(waitFor { app.visibleViews().firstOrNull { it is TextView && it.text.toString() == "Word List" && it.hasOnClickListeners() } })
    // The word list is a dialog fragment, so its views are reached through its window's decor
    // view.
    val words = waitFor { (fragments().firstOrNull { it is VocabWordListDialogFragment } as? VocabWordListDialogFragment)?.dialog?.window?.decorView }
    val word = waitFor { words.findViewById<View>(R.id.vocab_word_list_item_text_view) }
    assertTrue(apart((word.parent as View).findViewById(R.id.vocab_word_list_item_sound_icon), word))
  }

  @Test fun backFromThePlacementTestsRewardPageShowsTheTestAndPaysNoMoreStars() {
    waitFor { text("Avatar") }
    // what the gallery's placement button does (GalleryBaseFragment, launch "reading_level_placement")
    (waitFor { fragments().firstOrNull { it is GalleryBaseFragment } } as GalleryBaseFragment).onLaunch("reading_level_placement", null)
    val go = app.activity.getString(R.string.reading_level_placement_launch_go_button_text)
    tap(waitFor { app.visibleViews().firstOrNull { it is Button && it.text.toString() == go } })
    val test = waitFor { app.shownScreen() as? ReadingLevelPlacementWrapperFragment }
    // what the test's page does at its end
    (shadowOf(test.requireView().allViews.first { it is WebView } as WebView).getJavascriptInterface(WebActivityConnector.JS_NAME) as WebActivityConnector).recordActivityComplete("")
    waitFor { app.shownScreen() as? RewardPageFragment }
    // Finishing the placement test adds 5 stars to the 120.
    assertEquals(125, app.student.availableStars)
    app.activity.onBackPressed()
    // settle() lets the back navigation finish before the shown screen and the stars are checked a
    // second time.
    settle()
    assertTrue(app.shownScreen() is ReadingLevelPlacementWrapperFragment)
    assertEquals(125, app.student.availableStars)
  }
}
