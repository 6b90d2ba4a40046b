/*
 * Stand-in for part of the axe DevTools Android library (com.deque.networking, which no registry
 * serves in the version this tree was written against): written from its callers in this tree
 * (ScanResultHandler, ApiKeyClient). A result kept by the dashboard: its key, and the result when read
 * back.
 */
package com.deque.networking.models.devtools.serializable

import com.deque.axe.android.AxeResult
import com.deque.networking.interfaces.AxeDevToolsResponseObject

data class AxeDevToolsResult(
    val axeDevToolsResultKey: AxeDevToolsResultKey,
    val axeResult: AxeResult? = null
) : AxeDevToolsResponseObject

data class AxeDevToolsResultKey(val id: String) : AxeDevToolsResponseObject
