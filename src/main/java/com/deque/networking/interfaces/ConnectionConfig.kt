package com.deque.networking.interfaces

import androidx.annotation.Keep

data class ConnectionConfig(
    val realm: String,
    val authUrl: String,
    val dbUrl: String
) {
    @Keep
    companion object {
        /** The hosts are settings (system properties axe.auth.url, axe.db.url) that a start or a test points at this machine. */
        val DEFAULT_CONNECTION_CONFIG = ConnectionConfig(
            realm = "axe",
            authUrl = System.getProperty("axe.auth.url", "https://auth.provider.example"),
            dbUrl = System.getProperty("axe.db.url", "https://axe-mobile-backend.provider.example")
        )
    }
}
