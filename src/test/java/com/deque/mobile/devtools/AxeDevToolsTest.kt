package com.deque.mobile.devtools

import android.widget.ImageButton
import com.deque.axe.android.AxeRuleResult
import com.deque.networking.interfaces.DashboardService
import com.deque.networking.models.devtools.serializable.AxeDevToolsResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AxeDevToolsTest {
    private val axe = AxeDevTools()

    @Before
    fun setUp() = ScanTestSupport.pointAtStandIn()

    @After
    fun tearDown() {
        axe.tearDown()
        DashboardService.disconnect()
    }

    private fun failures(results: List<AxeRuleResult>) = results.filter { it.status == "FAIL" }.map { it.ruleId }

    @Test
    fun scanFindsTheUnlabelledImageButtonAndTheUploadReadsBack() {
        val activity = ScanTestSupport.brokenScreen()
        DashboardService.connect(ScanTestSupport.API_KEY)
        val handler = axe.scan(activity)!!
        val results = handler.result.axeRuleResults!!
        val imageButton = axe.view!!.flatten().first { it.className == "android.widget.ImageView" }
        assertEquals("FAIL", results.first { it.ruleId == "ImageViewName" && it.axeViewId == imageButton.axeViewId }.status)

        val uploaded = runBlocking { handler.uploadToDashboard(true) }!!
        val readBack = runBlocking { DashboardService.getResult(uploaded.axeDevToolsResultKey) }!!.getOrThrow() as AxeDevToolsResult
        assertEquals(uploaded.axeDevToolsResultKey, readBack.axeDevToolsResultKey)
        assertTrue("ImageViewName" in failures(readBack.axeResult!!.axeRuleResults!!))
        assertEquals("Broken screen", readBack.axeResult!!.axeContext!!.axeMetaData!!.screenTitle)
    }

    @Test
    fun scanNeedsASignedInUser() {
        assertNull(axe.scan(ScanTestSupport.brokenScreen()))
    }

    @Test
    fun ignoredRulesAreNotRun() {
        val activity = ScanTestSupport.brokenScreen()
        activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
            .let { it as android.view.ViewGroup }.getChildAt(2).alpha = 0f
        DashboardService.connect(ScanTestSupport.API_KEY)
        val ruleIds = axe.scan(activity)!!.result.axeRuleResults!!.map { it.ruleId }.toSet()
        // ignored by default, though the image button is hidden and focusable
        assertTrue("HiddenActiveViewFocus" !in ruleIds)
        assertTrue("ImageViewName" in ruleIds)
        assertNotNull(axe.rulesList.find { it == "HiddenActiveViewFocus" })
        axe.ignoreRules(listOf("ImageViewName"))
        try {
            assertTrue("ImageViewName" !in axe.scan(activity)!!.result.axeRuleResults!!.map { it.ruleId })
        } finally {
            AxeDevtoolsMain.totallyIgnoredRules.remove("ImageViewName")
        }
    }
}
