/*
 * Stand-in for part of the axe DevTools Android library (com.deque.networking, which no registry
 * serves in the version this tree was written against): written from its callers in this tree
 * (AccessTokenClient). The dashboard's calls for a user signed in with a username and password (sent
 * as the bearer token in Authorization).
 */
package com.deque.networking.models.devtools

import com.deque.axe.android.AxeResult
import com.deque.networking.interfaces.AxeDevToolsTagBody
import com.deque.networking.models.devtools.serializable.AxeDevToolsResult
import com.deque.networking.models.devtools.serializable.AxeDevToolsResultKey
import com.deque.networking.models.devtools.serializable.HealthCheck
import com.deque.networking.models.devtools.serializable.UserInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface AxeDevToolsAccessTokenInterface {
    @GET("attest/result/axe/{id}")
    suspend fun getResult(@Header("Authorization") authorization: String?, @Path("id") id: String): Result<AxeDevToolsResult>

    @POST("attest/result/axe")
    suspend fun uploadResult(@Header("Authorization") authorization: String?, @Body result: AxeResult): Result<AxeDevToolsResultKey>

    @POST("attest/result/tag/{id}")
    suspend fun postResultTags(
        @Header("Authorization") authorization: String?,
        @Path("id") id: String,
        @Body tags: AxeDevToolsTagBody
    ): Result<AxeDevToolsResultKey>

    @GET("attest/user")
    suspend fun getUserInfo(@Header("Authorization") authorization: String?): Result<UserInfo>

    @GET("health")
    suspend fun getHealthCheck(): Result<HealthCheck>
}
