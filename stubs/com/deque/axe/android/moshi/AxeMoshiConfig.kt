/*
 * Stand-in for part of the axe accessibility engine (com.deque.axe.android, from the vendor's
 * library, which no registry serves in the version this tree was written against): written from its
 * callers in this tree (MoshiConfig, DequeRetrofitBuilder). The Moshi that reads and writes scan
 * results and the dashboard's answers: the engine's adapters, any extra ones, then Kotlin classes.
 */
package com.deque.axe.android.moshi

import com.deque.networking.models.auth.AccessTokenResponse
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class AxeMoshiConfig(extraAdapters: Set<Any>) {
    val moshi: Moshi = Moshi.Builder().apply {
        add(AxeResultAdapter())
        add(AccessTokenResponseAdapter())
        extraAdapters.forEach { add(it) }
        add(KotlinJsonAdapterFactory())
    }.build()
}

/** The token endpoint's snake_case answer to the AccessTokenResponse that AccessToken keeps. */
class AccessTokenResponseAdapter {
    @FromJson
    fun fromJson(json: TokenResponseJson): AccessTokenResponse =
        AccessTokenResponse(json.access_token, json.expires_in, json.refresh_expires_in, json.refresh_token, json.token_type)

    @ToJson
    fun toJson(response: AccessTokenResponse): TokenResponseJson =
        TokenResponseJson(response.accessTokenValue, response.expiresIn, response.refreshExpiresIn, response.refreshToken, response.tokenType)
}
