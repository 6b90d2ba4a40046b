package com.telsarex.onyourown.core.offline

import android.os.Handler
import android.os.Looper
import com.telsarex.onyourown.SignedInApp
import org.junit.After
import org.junit.Assert.assertEquals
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

  @Test fun theMostPopularBookOfTheLevelIsSaved() {
    var saved: Boolean? = null
    OfflineBookManager.getInstance().addSaveBookListener(object : OfflineBookManager.SaveBookCallbackListener {
      override fun onBookSaveProgress(downloaded: Int, total: Int, percent: Int) {}
      override fun onBookSaveSuccess() { saved = true }
      override fun onBookSaveFailure() { saved = false }
    })
    app.activity.downloadMostPopularBookInLevel(app.student)
    waitFor { saved != null }
    assertEquals(true, saved)
    assertEquals(listOf("Rain Day"), OfflineBookManager.getInstance().offlineBooksList.map { it.title })
  }
}
