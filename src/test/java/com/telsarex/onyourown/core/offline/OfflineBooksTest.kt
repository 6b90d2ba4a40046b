package com.telsarex.onyourown.core.offline

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.view.View
import com.telsarex.onyourown.R
import com.telsarex.onyourown._legacy.book.BookFragment
import com.telsarex.onyourown._legacy.listenbook.ListenBookFragment
import com.telsarex.onyourown.SignedInApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Books saved for offline use (OfflineBookManager's download chain). */
@RunWith(RobolectricTestRunner::class)
class OfflineBooksTest {
  init {
    // the manager is a process-wide singleton that keeps the books folder of the app it was made in: a fresh one for this app
    OfflineBookManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
  }

  private val app = SignedInApp()

  @After fun stop() = app.stop()

  private fun waitFor(what: () -> Boolean) {
    for (i in 0 until 500) {
      Handler(Looper.getMainLooper()).post {}
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
      if (what()) return
      Thread.sleep(10)
    }
  }

  /** Runs the download chain for the level's most popular book and waits for its outcome. */
  private fun saveMostPopularBook(): Boolean? {
    var saved: Boolean? = null
    OfflineBookManager.getInstance().addSaveBookListener(object : OfflineBookManager.SaveBookCallbackListener {
      override fun onBookSaveProgress(downloaded: Int, total: Int, percent: Int) {}
      override fun onBookSaveSuccess() { saved = true }
      override fun onBookSaveFailure() { saved = false }
    })
    app.activity.downloadMostPopularBookInLevel(app.student)
    waitFor { saved != null }
    return saved
  }

  @Test fun theSavedBookOpensFromTheOfflineScreenWhenTheNetworkDrops() {
    assertEquals(true, saveMostPopularBook())
    // the connection drops
    shadowOf(app.activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    app.activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    val offline = app.activity.findViewById<View>(R.id.offline_screen_view)
    waitFor { offline.visibility == View.VISIBLE }
    assertEquals(View.VISIBLE, offline.visibility)
    offline.findViewById<View>(R.id.offline_book_thumbnail).performClick()
    waitFor { app.shownScreen() is BookFragment || app.shownScreen() is ListenBookFragment }
    assertTrue(app.shownScreen() is BookFragment || app.shownScreen() is ListenBookFragment)
  }

  @Test fun theMostPopularBookOfTheLevelIsSaved() {
    assertEquals(true, saveMostPopularBook())
    assertEquals(listOf("Rain Day"), OfflineBookManager.getInstance().offlineBooksList.map { it.title })
  }
}
