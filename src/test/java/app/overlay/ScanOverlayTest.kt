package app.overlay

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.deque.mobile.devtools.R
import com.deque.mobile.devtools.ScanTestSupport
import com.deque.mobile.devtools.ScanTestSupport.idleMain
import com.deque.mobile.devtools.ScanTestSupport.scanButton
import com.telsarex.onyourown.rectInWindow
import com.telsarex.onyourown.waitUntil
import android.graphics.Rect
import org.robolectric.annotation.Config
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The scanner's jobs in the app: KazActivity shows the floating scan button over the student sign-in
 * when the developer setting is on; the tester signs in to the dashboard stand-in, scans the screen,
 * sees the button come back when the result is uploaded.
 */
@RunWith(RobolectricTestRunner::class)
class ScanOverlayTest {
    @Test
    fun theSettingOnShowsTheScanButtonOverTheSignIn() {
        val activity = ScanTestSupport.launch()
        assertTrue(activity.findViewById<View>(com.telsarex.onyourown.R.id.loginEditText).isShown)
        assertTrue(activity.scanButton()!!.isShown)
        assertEquals(activity.getString(R.string.deque_sign_in), activity.scanButton()!!.text.toString())

        activity.onAccessibilityToolsVisibilityChanged(false)
        idleMain()
        assertNull(activity.findViewById(R.id.axe_overlay_view))
    }

    /** A phone of low density (120 dpi): the button still lies on the screen, where it can be tapped. */
    @Test
    @Config(qualifiers = "ldpi")
    fun onALowDensityPhoneTheButtonLiesOnTheScreen() {
        val activity = ScanTestSupport.launch()
        val button = activity.scanButton()!!
        val screen = activity.window.decorView
        assertTrue(rectInWindow(button).toString(), Rect(0, 0, screen.width, screen.height).contains(rectInWindow(button)))
    }

    @Test
    fun theSettingOffShowsNoButton() {
        assertNull(ScanTestSupport.launch(scannerOn = false).scanButton())
    }

    @Test
    fun theTesterSignsInScansTheSignInAndUploadsTheResult() {
        val activity = ScanTestSupport.launch()
        val dialog = ScanTestSupport.openSignIn(activity)
        dialog.findViewById<EditText>(R.id.api_edit_text).setText(ScanTestSupport.API_KEY)
        dialog.findViewById<Button>(R.id.sign_in_button).performClick()
        ScanTestSupport.waitForSignIn(dialog)
        assertFalse(dialog.isShowing)
        assertEquals(activity.getString(R.string.scan), activity.scanButton()!!.text.toString())

        val uploadsBefore = ScanTestSupport.server.results().size
        activity.scanButton()!!.performClick()
        waitUntil {
            ScanTestSupport.server.results().size > uploadsBefore &&
                activity.findViewById<View>(R.id.axe_overlay_view)?.let { it.visibility == View.VISIBLE && it.isEnabled } == true
        }
        val uploaded = ScanTestSupport.server.results().last()
        val failures = uploaded.getAsJsonArray("axeRuleResults").map { it as JsonObject }
            .filter { it["status"].asString == "FAIL" }.map { it["ruleId"].asString }
        // controls of the sign-in carry no name the scanner reads
        assertTrue(failures.toString(), "ActiveViewName" in failures)
        assertTrue(uploaded.getAsJsonObject("axeContext")["screenshot"].asString.isNotEmpty())
    }
}
