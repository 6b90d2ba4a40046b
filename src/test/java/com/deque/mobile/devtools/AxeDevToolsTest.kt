package com.deque.mobile.devtools

import android.view.View
import com.deque.networking.interfaces.DashboardService
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The scan as KazActivity's AxeDevTools runs it on the student sign-in: who may scan, which rules run. */
@RunWith(RobolectricTestRunner::class)
class AxeDevToolsTest {
    @Test
    fun scanNeedsASignedInUser() {
        val activity = ScanTestSupport.launch()
        assertNull(activity.axe.scan(activity))
    }

    @Test
    fun ignoredRulesAreNotRun() {
        val activity = ScanTestSupport.launch()
        activity.findViewById<View>(com.telsarex.onyourown.R.id.loginButton).alpha = 0f
        DashboardService.connect(ScanTestSupport.API_KEY)
        val ruleIds = activity.axe.scan(activity)!!.result.axeRuleResults!!.map { it.ruleId }.toSet()
        // ignored by default, though the sign-in button is hidden and can be tapped
        assertTrue("HiddenActiveViewFocus" !in ruleIds)
        assertTrue("ImageViewName" in ruleIds)
        assertNotNull(activity.axe.rulesList.find { it == "HiddenActiveViewFocus" })
        activity.axe.ignoreRules(listOf("ImageViewName"))
        try {
            assertTrue("ImageViewName" !in activity.axe.scan(activity)!!.result.axeRuleResults!!.map { it.ruleId })
        } finally {
            AxeDevtoolsMain.totallyIgnoredRules.remove("ImageViewName")
        }
    }
}
