/*
 * A sealed contract, so its implementations live in this module and package. Each suspend
 * operation reports its outcome as a Result, and subclasses read the shared authSource for
 * headers.
 */
package com.deque.networking.interfaces

import com.deque.axe.android.AxeResult
import com.deque.networking.models.auth.AuthSource
import com.deque.networking.models.devtools.serializable.AxeDevToolsResultKey

sealed class AxeDevToolsClient(val authSource: AuthSource?) {
    abstract suspend fun tag(
        key: AxeDevToolsResultKey,
        tags: Set<String>,
    ): Result<AxeDevToolsResponseObject>

    abstract suspend fun getResult(key: AxeDevToolsResultKey): Result<AxeDevToolsResponseObject>

    abstract suspend fun postResult(results: AxeResult): Result<AxeDevToolsResponseObject>

    abstract suspend fun getUserInfo(): Result<AxeDevToolsResponseObject>

    abstract suspend fun getHealthCheck(): Result<AxeDevToolsResponseObject>

    /**
     * An empty companion gives callers a place to attach extension functions.
     */
    companion object
}
