package com.deque.mobile.devtools

import android.os.Looper
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import axeserver.DashboardServer
import com.deque.networking.interfaces.ConnectionConfig
import com.deque.networking.interfaces.DashboardService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The dashboard stand-in on this machine, and a screen made to break a rule: an image button with no label. */
object ScanTestSupport {
    /** The seeded user of stubs/axeserver/users.json. */
    const val USERNAME = "developer"
    const val PASSWORD = "scan-pass-1"
    const val API_KEY = "axe-dev-key-0001"

    val server: DashboardServer by lazy { DashboardServer.start(0) }

    fun pointAtStandIn() {
        DashboardService.disconnect()
        DashboardService.serverConfig = ConnectionConfig("axe", server.url(), server.url())
    }

    fun brokenScreen(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        // the window manager tells a real app its window is shown; Robolectric's does not, and views count as unseen
        (activity.window.decorView.parent as android.view.ViewRootImpl).dispatchAppVisibility(true)
        activity.title = "Broken screen"
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(activity).apply { text = "Today's books" })
            addView(Button(activity).apply { text = "Read" })
            addView(ImageButton(activity), 200, 200)
        })
        idleMain()
        return activity
    }

    fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            idleMain()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
