/*
 * A response object carrying an optional status string, which is null by default.
 */
package com.deque.networking.models.devtools.serializable

import com.deque.networking.interfaces.AxeDevToolsResponseObject

data class HealthCheck(
    val status: String? = null
) : AxeDevToolsResponseObject
