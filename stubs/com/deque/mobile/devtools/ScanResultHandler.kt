/*
 * Stand-in for part of the axe DevTools Android library (com.deque.mobile.devtools, which no
 * registry serves): written from its callers in this tree (AxeDevTools). Uploads one scan's result
 * to the dashboard and gives back the key it is kept under there.
 */
package com.deque.mobile.devtools

import com.deque.axe.android.AxeContext
import com.deque.axe.android.AxeResult
import com.deque.networking.AxeLogger
import com.deque.networking.interfaces.DashboardService
import com.deque.networking.models.devtools.serializable.AxeDevToolsResult
import com.deque.networking.models.devtools.serializable.AxeDevToolsResultKey

class ScanResultHandler(val result: AxeResult) {
    /** Null when not signed in or when the dashboard refuses the upload. */
    suspend fun uploadToDashboard(withScreenshot: Boolean): AxeDevToolsResult? {
        val upload = if (withScreenshot) result else AxeResult(
            result.axeConf,
            result.axeContext?.let { AxeContext(it.axeView, it.axeDevice, null, it.axeEventStream, it.axeMetaData) },
            result.axeRuleResults,
            result.scanName,
            result.tags
        )
        val response = DashboardService.postResult(upload)
        if (response == null) {
            AxeLogger.notAuthenticatedAtScan()
            return null
        }
        val key = response.getOrNull() as? AxeDevToolsResultKey
        if (key == null) {
            AxeLogger.uploadFailed(response.exceptionOrNull())
            return null
        }
        return AxeDevToolsResult(key)
    }
}
