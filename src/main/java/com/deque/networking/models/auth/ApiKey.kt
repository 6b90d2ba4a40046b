package com.deque.networking.models.auth

/**
 * Defines a concrete AuthSource implementation that returns a saved API key to use.
 * @param apiKey The API key to use for authenticating API requests or uploads.
 */
data class ApiKey(val apiKey: String) : AuthSource {
    /**
     * Returned unchanged, without a "Bearer" prefix.
     */
    override fun getAuthHeader(): String {
        return apiKey
    }
}
