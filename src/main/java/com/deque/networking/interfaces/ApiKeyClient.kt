/*
 * Wraps an API-key backend as a client: each call builds the auth header from authSource and
 * delegates to a Retrofit interface built once, with gzip, for backendUrl. getResult and
 * postResult unwrap and rebuild the returned Result, while tag, getUserInfo and getHealthCheck
 * pass the interface's Result through unchanged.
 */
package com.deque.networking.interfaces

import com.deque.axe.android.AxeResult
import com.deque.networking.models.DequeRetrofitBuilder
import com.deque.networking.models.auth.ApiKey
import com.deque.networking.models.devtools.AxeDevToolsApiKeyInterface
import com.deque.networking.models.devtools.serializable.AxeDevToolsResultKey

class ApiKeyClient(authSource: ApiKey, backendUrl: String) : AxeDevToolsClient(authSource) {
    /**
     * Built at construction, so backendUrl cannot change for the life of this client.
     */
    private val apiKeyInterface = DequeRetrofitBuilder(backendUrl).gzip().client(
        AxeDevToolsApiKeyInterface::class.java
    )

    override suspend fun getResult(key: AxeDevToolsResultKey): Result<AxeDevToolsResponseObject> {
        // authSource is nullable in the base class, so the header sent may be null.
        val header = authSource?.authHeader
        val response = apiKeyInterface.getResult(header, key.id)
        // Only a non-null body counts as success; otherwise the request's failure is passed on.
        response.getOrNull()?.let { return Result.success(it) }
        return Result.failure(response.exceptionOrNull()!!)
    }

    override suspend fun postResult(result: AxeResult): Result<AxeDevToolsResponseObject> {
        val response = apiKeyInterface.uploadResult(authSource?.authHeader, result)
        // Only a non-null body counts as success; otherwise the request's failure is passed on.
        response.getOrNull()?.let { return Result.success(it) }
        return Result.failure(response.exceptionOrNull()!!)
    }

    override suspend fun tag(
        key: AxeDevToolsResultKey,
        tags: Set<String>
    ): Result<AxeDevToolsResponseObject> {
        val header = authSource?.authHeader
        // The tag set is sent wrapped in AxeDevToolsTagBody, and the Result is returned as is.
        return apiKeyInterface.postResultTags(header, key.id, AxeDevToolsTagBody(tags))
    }

    override suspend fun getUserInfo(): Result<AxeDevToolsResponseObject> =
        apiKeyInterface.getUserInfo(authSource?.authHeader)

    /**
     * The only call made without an auth header.
     */
    override suspend fun getHealthCheck() = apiKeyInterface.getHealthCheck()
}
