package com.deque.networking.models.devtools.serializable

/**
 * status stays null when no value is given.
 */
data class HealthCheck(
    val status: String? = null
)
