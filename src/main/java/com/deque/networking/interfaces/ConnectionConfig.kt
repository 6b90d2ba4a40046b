package com.deque.networking.interfaces

import androidx.annotation.Keep

data class ConnectionConfig(
    val realm: String,
    val authUrl: String,
    val dbUrl: String
) {
    @Keep
    companion object {
        val DEFAULT_CONNECTION_CONFIG = ConnectionConfig(
            realm = "axe",
            authUrl = "https://auth.provider.example",
            dbUrl = "https://axe-mobile-backend.provider.example"
        )
    }
}
