/*
 * Stand-in for part of the axe DevTools Android library (com.deque.networking, which no registry
 * serves in the version this tree was written against): written from its callers in this tree
 * (ServerConnection). The dashboard client of a user signed in with a username and password: each
 * call carries the user's access token, fetched or refreshed as it expires.
 */
package com.deque.networking.interfaces

import com.deque.axe.android.AxeResult
import com.deque.networking.models.DequeRetrofitBuilder
import com.deque.networking.models.auth.AccessToken
import com.deque.networking.models.devtools.AxeDevToolsAccessTokenInterface
import com.deque.networking.models.devtools.serializable.AxeDevToolsResultKey

internal class AccessTokenClient(authSource: AccessToken, backendUrl: String) : AxeDevToolsClient(authSource) {
    private val accessTokenInterface = DequeRetrofitBuilder(backendUrl).gzip().client(
        AxeDevToolsAccessTokenInterface::class.java
    )

    override suspend fun getResult(key: AxeDevToolsResultKey): Result<AxeDevToolsResponseObject> =
        accessTokenInterface.getResult(authSource?.authHeader, key.id)

    override suspend fun postResult(results: AxeResult): Result<AxeDevToolsResponseObject> =
        accessTokenInterface.uploadResult(authSource?.authHeader, results)

    override suspend fun tag(key: AxeDevToolsResultKey, tags: Set<String>): Result<AxeDevToolsResponseObject> =
        accessTokenInterface.postResultTags(authSource?.authHeader, key.id, AxeDevToolsTagBody(tags))

    override suspend fun getUserInfo(): Result<AxeDevToolsResponseObject> =
        accessTokenInterface.getUserInfo(authSource?.authHeader)

    override suspend fun getHealthCheck(): Result<AxeDevToolsResponseObject> = accessTokenInterface.getHealthCheck()
}
