package com.deque.mobile.devtools

import android.app.Activity
import android.view.ViewGroup

import app.overlay.ScanOverlay
import com.deque.mobile.devtools.extensions.AxeDevToolsView
import com.deque.mobile.devtools.rules.HiddenItemFocus
import com.deque.networking.AxeLogger
import com.deque.networking.interfaces.DashboardService
import com.deque.networking.models.devtools.serializable.AxeDevToolsResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

class AxeDevTools : AxeDevtoolsMain() {
    // create this as a class variable so it can be removed from the UI if need be.
    private var axeDevToolsFab: ScanOverlay? = null
    /**
     * CONFLATED keeps only the latest activity. If several are sent before the collector takes
     * one, only the newest is scanned.
     */
    private var fabChannel = Channel<Activity?>(Channel.CONFLATED)
    private var resultChannel: Channel<AxeDevToolsResult?>? = null
    private var scope = MainScope()

    init {
        // The collector runs on IO for the life of scope. scan() blocks through runBlocking, so
        // this path keeps it off the main thread.
        scope.launch(Dispatchers.IO) {
            receiveFabChannel()
        }
    }

    fun hideA11yFAB() {
        getEspressoConfig()
        axeDevToolsFab?.removeOverlay()
        axeDevToolsFab = null
    }

    suspend fun receiveFabChannel() {
        fabChannel.receiveAsFlow().collect { activity ->
            if (activity != null) {
                val handler = scan(activity)
                // With resultChannel null, the safe call skips evaluating its argument, so no
                // upload happens. A null handler sends null.
                resultChannel?.send(handler?.uploadToDashboard(true))
            }
        }
    }

    /**
     * Scan an activity on demand
     */
    fun scan(activity: Activity): ScanResultHandler? {
        getEspressoConfig()
        // Not being connected, or a missing content view, returns null without scanning.
        if (!DashboardService.isConnected) {
            AxeLogger.notAuthenticatedAtScan()
            return null
        }
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
        if (rootView == null) {
            AxeLogger.activityContentNotFoundAtScanTime()
            return null
        }
        window = activity.window
        screenTitle = activity.title
        // Scans from the window's root view, which is wider than the content view that was looked
        // up. Views are read on the main thread (a Compose view lays out its children when asked
        // for its accessibility nodes); scan() itself may run on the IO collector.
        axeDevToolsView = runBlocking(Dispatchers.Main.immediate) { AxeDevToolsView(rootView.rootView) }
        HiddenItemFocus.setup(axeDevToolsView as AxeDevToolsView)
        val result = runBlocking { runRuleOnView() }
        getEspressoConfig()
        if (result != null) {
            return handleResult(result)
        } else {
            AxeLogger.scanNotReturningBecauseResultIsNull()
        }
        return null
    }

    fun showA11yFAB(
        activity: Activity
    ) {
        // Each overlay gets a fresh channel. Closing the old one ends delivery to the previous
        // overlay.
        resultChannel?.close()
        resultChannel = Channel(Channel.CONFLATED)
        getEspressoConfig()
        axeDevToolsFab = ScanOverlay(
            config = null,
            activity = activity,
            resultChannel = resultChannel!!,
            fabChannel = fabChannel
        )
        screenTitle = activity.title
        window = activity.window
    }

    override fun tearDown() {
        getEspressoConfig()
        tags = null
        screenTitle = ""
        hideA11yFAB()
    }
}
