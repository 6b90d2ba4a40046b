package com.deque.networking.models.auth

/**
 * Contains the response object structure for access token queries.
 * @param accessTokenValue The access token to use for API requests or uploads.
 * @param expiresIn How long, in seconds, the access token is valid from when it's issued.
 * @param refreshExpiresIn How long the Keycloak refresh token is valid for.
 */
data class AccessTokenResponse(
    val accessTokenValue: String?,
    val expiresIn: Int,
    val refreshExpiresIn: Int,
    val refreshToken: String,
    val tokenType: String?
)
