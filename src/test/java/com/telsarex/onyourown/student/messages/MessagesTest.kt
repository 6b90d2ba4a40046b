package com.telsarex.onyourown.student.messages

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsarex.onyourown.R
import com.telsarex.onyourown.core.preference.SettingsFragment
import com.telsarex.onyourown.waitFor
import com.telsarex.onyourown.SignedInApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The drawer's Messages item: the student's messages from the teacher, from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
  private val app = SignedInApp()

  @After
  fun stop() = app.stop()

  @Test
  fun drawerMessagesListsTheTeachersMessages() {
    app.activity.onNavigationItemSelected(R.id.nav_messages)
    // the item runs once the main looper goes idle after a message
    app.activity.window.decorView.post {}
    val list = waitFor { app.activity.findViewById<RecyclerView>(R.id.messagesRecyclerView)?.takeIf { it.childCount > 0 } }
    assertTrue(app.shownScreen() is MessagesFragment)
    assertEquals(2, list.adapter!!.itemCount)
    val first = list.getChildAt(0)
    assertEquals("Maria Rivera", first.findViewById<TextView>(R.id.message_sender).text.toString())
    assertEquals("Remember to take the quiz for your new book.", first.findViewById<TextView>(R.id.text1).text.toString())
  }

  @Test
  fun messagesLeftWhileLoadingLoadOnReturn() {
    // Settings is picked while the messages still load; Back returns to them
    app.activity.onNavigationItemSelected(R.id.nav_messages)
    app.activity.onNavigationItemSelected(R.id.nav_settings)
    app.activity.window.decorView.post {}
    waitFor { app.shownScreen() as? SettingsFragment }
    app.activity.onBackPressed()
    val list = waitFor { app.activity.findViewById<RecyclerView>(R.id.messagesRecyclerView)?.takeIf { it.childCount > 0 } }
    assertEquals(2, list.adapter!!.itemCount)
  }
}
