package com.telsarex.onyourown.core.offline

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.telsarex.lazlibrary.net.AppNetworkStatus
import com.telsarex.lazlibrary.net.LazCookieManager
import android.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.telsarex.onyourown.student.booklist.BookActivities
import com.telsarex.onyourown.ui.student.rewardpage.RewardPageFragment
import android.view.View
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.book.BookFragment
import com.telsarex.onyourown._legacy.listenbook.ListenBookFragment
import com.telsarex.onyourown.SignedInApp
import com.telsarex.onyourown.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Books saved for offline use (OfflineBookManager's download chain). */
@RunWith(RobolectricTestRunner::class)
class OfflineBooksTest {
  init {
    // the manager is a process-wide singleton that keeps the books folder of the app it was made in: a fresh one for this app
    OfflineBookManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    // so is the network status, whose listeners are the activities of the tests before, never paused: a fresh one
    AppNetworkStatus::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    // and the session cookies: the library's requests and the app's Retrofit ones share the library's store, as in one app
    java.net.CookieHandler.setDefault(LazCookieManager.getInstance().cookieManager)
  }

  /** Gus, of mspark's class chart, which allows offline mode. */
  private val app = SignedInApp("mspark", "2201", "moon")

  @After fun stop() = app.stop()

  /** Runs the download chain for the level's most popular book and waits for its outcome. */
  private fun saveMostPopularBook(): Boolean? {
    var saved: Boolean? = null
    OfflineBookManager.getInstance().addSaveBookListener(object : OfflineBookManager.SaveBookCallbackListener {
      override fun onBookSaveProgress(downloaded: Int, total: Int, percent: Int) {}
      override fun onBookSaveSuccess() { saved = true }
      override fun onBookSaveFailure() { saved = false }
    })
    app.activity.downloadMostPopularBookInLevel(app.student)
    waitUntil { saved != null }
    return saved
  }

  private fun setNetwork(network: NetworkInfo?) {
    shadowOf(app.activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(network)
    app.activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
  }

  @Test fun theSavedBookOpensFromTheOfflineScreenWhenTheNetworkDrops() {
    assertEquals(true, saveMostPopularBook())
    // the connection drops
    setNetwork(null)
    val offline = app.activity.findViewById<View>(R.id.offline_screen_view)
    waitUntil { offline.visibility == View.VISIBLE }
    assertEquals(View.VISIBLE, offline.visibility)
    offline.findViewById<View>(R.id.offline_book_thumbnail).performClick()
    waitUntil { app.shownScreen() is BookFragment || app.shownScreen() is ListenBookFragment }
    assertTrue(app.shownScreen() is BookFragment || app.shownScreen() is ListenBookFragment)
  }

  @Test fun aBookReadOfflineReachesTheStandInOnReconnect() {
    // offline mode is personal mode's: the settings screen's classroom mode off
    PreferenceManager.getDefaultSharedPreferences(app.activity).edit().putBoolean("pref_classroom_mode", false).commit()
    assertEquals(true, saveMostPopularBook())
    // the listen and quiz downloads follow the book's
    waitUntil { OfflineBookManager.getInstance().getSavedQuizById("601") != null }
    val network = app.activity.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
    setNetwork(null)
    val offline = app.activity.findViewById<View>(R.id.offline_screen_view)
    waitUntil { offline.visibility == View.VISIBLE }
    assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(R.id.readWrapper, R.id.listenWrapper, R.id.quizWrapper).map { offline.findViewById<View>(it).visibility })
    offline.findViewById<View>(R.id.readWrapper).performClick()
    waitUntil { app.shownScreen() is BookFragment }
    val pager = app.activity.findViewById<ViewPager>(R.id.bookPager)
    waitUntil { (pager.adapter?.count ?: 0) > 1 }
    while (app.shownScreen() is BookFragment && pager.currentItem < pager.adapter!!.count - 1) {
      Thread.sleep(1100) // the stand-in counts a page read faster than a second as not read
      pager.setCurrentItem(pager.currentItem + 1, false)
      waitUntil { true }
    }
    waitUntil { app.shownScreen() is RewardPageFragment }
    // Back, still offline, shows the offline screen again
    app.activity.onBackPressed()
    waitUntil { offline.visibility == View.VISIBLE }
    setNetwork(network)
    waitUntil { BookActivities.book("601", "F").first.activityDone("read") }
    assertTrue(BookActivities.book("601", "F").first.activityDone("read"))
  }

  @Test fun theMostPopularBookOfTheLevelIsSaved() {
    assertEquals(true, saveMostPopularBook())
    assertEquals(listOf("Rain Day"), OfflineBookManager.getInstance().offlineBooksList.map { it.title })
  }
}
