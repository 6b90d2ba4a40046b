/*
 * Stand-in for part of the axe DevTools Android library (com.deque.networking, which no registry
 * serves in the version this tree was written against): written from its callers in this tree
 * (DashboardService). Signs in to the dashboard with a username and password or an API key: the
 * dashboard must be up, and it must know the user.
 */
package com.deque.networking.interfaces

import com.deque.networking.AxeLogger
import com.deque.networking.models.auth.AccessToken
import com.deque.networking.models.auth.ApiKey
import com.deque.networking.models.devtools.serializable.HealthCheck
import kotlinx.coroutines.runBlocking

object ServerConnection {
    @Volatile
    var userAuthenticated: Boolean = false

    /** The client, signed in or not; null when the dashboard is down. */
    fun connect(username: String, password: String, config: ConnectionConfig): AxeDevToolsClient? =
        verify(AccessTokenClient(AccessToken(username, password, config.authUrl, config.realm), config.dbUrl))

    fun connect(apiKey: String, config: ConnectionConfig): AxeDevToolsClient? =
        verify(ApiKeyClient(ApiKey(apiKey), config.dbUrl))

    private fun verify(client: AxeDevToolsClient): AxeDevToolsClient? = runBlocking {
        val health = client.getHealthCheck()
        if ((health.getOrNull() as? HealthCheck)?.status != "UP") {
            AxeLogger.serverDown(health.exceptionOrNull())
            userAuthenticated = false
            return@runBlocking null
        }
        val user = client.getUserInfo()
        userAuthenticated = user.isSuccess
        if (!userAuthenticated) AxeLogger.notAuthenticated(user.exceptionOrNull())
        client
    }
}
