package app.overlay

import android.view.View
import android.widget.Button
import com.deque.mobile.devtools.AxeDevTools
import com.deque.mobile.devtools.R
import com.deque.mobile.devtools.ScanTestSupport
import com.deque.mobile.devtools.ScanTestSupport.idleMain
import com.deque.mobile.devtools.ScanTestSupport.idleUntil
import com.deque.networking.interfaces.DashboardService
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ScanOverlayTest {
    private val axe = AxeDevTools()

    @Before
    fun setUp() = ScanTestSupport.pointAtStandIn()

    @After
    fun tearDown() {
        axe.tearDown()
        DashboardService.disconnect()
    }

    @Test
    fun buttonShowsSignedOutThenSignedInAndGoesOnTearDown() {
        val activity = ScanTestSupport.brokenScreen()
        axe.showA11yFAB(activity)
        idleMain()
        val signedOut = activity.findViewById<Button>(R.id.deque_results_button)
        assertEquals(activity.getString(R.string.deque_sign_in), signedOut.text.toString())

        DashboardService.connect(ScanTestSupport.API_KEY)
        axe.showA11yFAB(activity)
        idleMain()
        assertEquals(activity.getString(R.string.scan), activity.findViewById<Button>(R.id.deque_results_button).text.toString())

        axe.tearDown()
        idleMain()
        assertNull(activity.findViewById(R.id.axe_overlay_view))
    }

    @Test
    fun tapSignsInThenScansUploadsAndAnnouncesComplete() {
        val activity = ScanTestSupport.brokenScreen()
        axe.showA11yFAB(activity)
        idleMain()
        activity.findViewById<Button>(R.id.deque_results_button).performClick()
        idleMain()
        val dialog = ShadowDialog.getLatestDialog() as app.login.LoginDialog
        dialog.findViewById<android.widget.EditText>(R.id.api_edit_text).setText(ScanTestSupport.API_KEY)
        dialog.findViewById<Button>(R.id.sign_in_button).performClick()
        idleMain()
        assertTrue(!dialog.isShowing && DashboardService.isConnected)

        val uploadsBefore = ScanTestSupport.server.results().size
        activity.findViewById<Button>(R.id.deque_results_button).performClick()
        idleUntil {
            ScanTestSupport.server.results().size > uploadsBefore &&
                activity.findViewById<View>(R.id.axe_overlay_view)?.let { it.visibility == View.VISIBLE && it.isEnabled } == true
        }
        val uploaded = ScanTestSupport.server.results().last()
        val failures = uploaded.getAsJsonArray("axeRuleResults").map { it as JsonObject }
            .filter { it["status"].asString == "FAIL" }.map { it["ruleId"].asString }
        assertTrue(failures.toString(), "ImageViewName" in failures)
        assertTrue(uploaded.getAsJsonObject("axeContext")["screenshot"].asString.isNotEmpty())
    }
}
