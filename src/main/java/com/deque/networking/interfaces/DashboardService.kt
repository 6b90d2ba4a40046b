/*
 * A process-wide holder for at most one client. connect builds the client through ServerConnection
 * using serverConfig as it stands at that moment. disconnect clears both the client and the auth
 * flag, and the request methods forward to the client.
 */
package com.deque.networking.interfaces

import com.deque.axe.android.AxeResult
import com.deque.networking.models.devtools.serializable.AxeDevToolsResultKey

object DashboardService {
    var serverConfig: ConnectionConfig = ConnectionConfig.DEFAULT_CONNECTION_CONFIG

    private var axeDevToolsClient: AxeDevToolsClient? = null

    @JvmStatic
    val isConnected: Boolean
        get() = ServerConnection.userAuthenticated && axeDevToolsClient != null

    @JvmStatic
    fun connect(username: String, password: String) {
        // Does nothing while connected, so switching credentials or serverConfig needs disconnect
        // first.
        if (!isConnected) axeDevToolsClient = ServerConnection.connect(username, password, serverConfig)
    }

    @JvmStatic
    fun connect(apiKey: String) {
        if (!isConnected) axeDevToolsClient = ServerConnection.connect(apiKey, serverConfig)
    }

    @JvmStatic
    fun disconnect() {
        axeDevToolsClient = null
        ServerConnection.userAuthenticated = false
    }

    @JvmStatic
    suspend fun getResult(key: AxeDevToolsResultKey) = axeDevToolsClient?.getResult(key)

    @JvmStatic
    suspend fun postResult(results: AxeResult) = axeDevToolsClient?.postResult(results)

    @JvmStatic
    suspend fun tag(key: AxeDevToolsResultKey, tags: Set<String>) = axeDevToolsClient?.tag(key, tags)

    @JvmStatic
    suspend fun getUserInfo() = axeDevToolsClient?.getUserInfo()
}
