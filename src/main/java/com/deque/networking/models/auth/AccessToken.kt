package com.deque.networking.models.auth

import com.deque.networking.models.DequeRetrofitBuilder
import kotlinx.coroutines.runBlocking

/**
 * Defines a concrete AuthSource implementation that fetches and stores keycloak access tokens.
 * @param backendUrl The backend of the API.
 * @param realm The authentication realm to authenticate against.
 */
internal class AccessToken(
    private val backendUrl: String,
    private val realm: String
) : AuthSource {
    private var accessTokenResponse: AccessTokenResponse? = null
    /**
     * Expiry times are computed as this timestamp plus the server's lifetimes, so both must stay
     * in whole seconds.
     */
    private var lastRefreshTimeInSec = System.currentTimeMillis() / 1000
    private var authClientInterface: AuthClientInterface =
        DequeRetrofitBuilder(
            backendUrl
        ).client<AuthClientInterface>(AuthClientInterface::class.java)
    private var clientId: String
    private var username: String = ""
    private var password: String = ""

    /**
     * Defines whether no credentials are available, so no token can be requested from the server.
     */
    val isLocalToken: Boolean get() = authClientInterface == null || username.isEmpty() || password.isEmpty()

    /**
     * Defines whether the current access token is valid or not.
     */
    val isValid: Boolean
        get() {
            // For example, a refresh at 1000 s with expiresIn 300 stays valid until 1300 s. With
            // no stored response the limit is 0, so the token is never valid.
            val expiresInValue = accessTokenResponse?.let { _ ->
                val updatedExpiresIn = accessTokenResponse?.expiresIn ?: 0
                lastRefreshTimeInSec + updatedExpiresIn
            } ?: run {
                0
            }

            return !accessTokenResponse?.accessTokenValue.isNullOrEmpty() &&
                System.currentTimeMillis() / 1000 < expiresInValue
        }

    /**
     * Defines whether the refresh token is still valid or not.
     */
    val isRefreshable: Boolean
        get() {
            // Measured from the same refresh timestamp as the access token, so it only outlives
            // the access token when refreshExpiresIn exceeds expiresIn.
            val refreshExpiresInValue = accessTokenResponse?.let { _ -> (accessTokenResponse?.refreshExpiresIn ?: 0) + lastRefreshTimeInSec } ?: run { 0 }
            return System.currentTimeMillis() / 1000 < refreshExpiresInValue
        }

    val bearerToken: String
        get() {
            // An empty string when no token is held, with no "Bearer" prefix.
            return if (accessTokenResponse?.accessTokenValue.isNullOrEmpty()) ""
            else {
                "Bearer ${accessTokenResponse?.accessTokenValue}"
            }
        }

    /**
     * Initializes the class instance with a Keycloak username and password.
     * @param username Keycloak username to use.
     * @param password Keycloak password to use.
     * @param backendUrl The backend of the API.
     * @param realm The authentication realm to authenticate against.
     */
    constructor(
        username: String,
        password: String,
        backendUrl: String,
        realm: String
    ) : this(backendUrl, realm) {
        this.username = username
        this.password = password
    }

    /**
     * Attempts to fetch an access token from the server. If the refresh token is still valid, then we refresh the token instead.
     * Note: After the token is fetched it's stored in the object's accessTokenResponse variable.
     * @return This instance, holding the access token response from the server, or the one stored in memory if valid.
     */
    suspend fun fetch(): AccessToken {
        if (this.isValid) {
            return this
        }

        if (this.isLocalToken) {
            // Placeholder with an empty token, so bearerToken yields "" and isValid stays false.
            this.accessTokenResponse = AccessTokenResponse("", 0, 0, "", "")
            return this
        }

        // Once the refresh window has passed, or no response is held, fall back to the password
        // grant.
        if (!this.isRefreshable) {
            val accessTokenResult = this.authClientInterface.accessToken(
                this.realm,
                "password",
                this.clientId,
                this.username,
                this.password
            )

            accessTokenResult.onFailure {
                System.err.println("Axe DevTools Android: Couldn't request an access token, error reason: ${it.localizedMessage}")
            }

            // A failed request leaves the response null, so the next fetch starts again with the
            // password grant.
            this.accessTokenResponse = accessTokenResult.getOrNull()
        } else {
            // If the access isn't valid, but the refresh token is, then attempt to refresh the access token.
            val accessTokenResult = this.authClientInterface.accessToken(
                this.realm,
                "refresh_token",
                this.clientId,
                this.accessTokenResponse?.refreshToken!!
            )

            accessTokenResult.onFailure {
                System.err.println("Axe DevTools Android: Couldn't refresh access token, error reason: ${it.localizedMessage}")
            }

            this.accessTokenResponse = accessTokenResult.getOrNull()
        }

        // Set after the request returns, so lifetimes count from when the response was received.
        this.lastRefreshTimeInSec = System.currentTimeMillis() / 1000

        return this
    }

    override fun getAuthHeader(): String {
        if (!this.isLocalToken && !this.isValid) {
            // Blocks the calling thread until the fetch completes.
            runBlocking { this@AccessToken.fetch() }
        }
        return this.bearerToken
    }

    companion object {}

    init {
        this.clientId = "mobile"
    }
}
