/*
 * Stand-in for part of the axe DevTools Android library (com.deque.networking, which no registry
 * serves in the version this tree was written against): written from its callers in this tree
 * (AccessToken). The sign-in server's token endpoint (OpenID Connect): a password grant, or a
 * refresh of the token it gave.
 */
package com.deque.networking.models.auth

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface AuthClientInterface {
    @FormUrlEncoded
    @POST("auth/realms/{realm}/protocol/openid-connect/token")
    suspend fun accessToken(
        @Path("realm") realm: String,
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("username") username: String,
        @Field("password") password: String
    ): Result<AccessTokenResponse>

    @FormUrlEncoded
    @POST("auth/realms/{realm}/protocol/openid-connect/token")
    suspend fun accessToken(
        @Path("realm") realm: String,
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("refresh_token") refreshToken: String
    ): Result<AccessTokenResponse>
}
