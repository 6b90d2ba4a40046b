/*
 * Holds a token response's access and refresh tokens, their lifetimes and the token type, with
 * equality, hashing and a string form built from all five fields.
 */
package com.deque.axe.android.moshi

class TokenResponseJson(
    val access_token: String?,
    val expires_in: Int,
    val refresh_expires_in: Int,
    val refresh_token: String,
    val token_type: String?
) {
    /**
     * Two null access_token or token_type values count as equal, since != on nullable Strings
     * compares by value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TokenResponseJson) return false

        if (access_token != other.access_token) return false
        if (expires_in != other.expires_in) return false
        if (refresh_expires_in != other.refresh_expires_in) return false
        if (refresh_token != other.refresh_token) return false
        if (token_type != other.token_type) return false

        return true
    }

    /**
     * Starts from access_token's hash, or 0 when it is null, then folds in each field with 31.
     * With access_token null and expires_in 300, the running value is 300 after the second step.
     */
    override fun hashCode(): Int {
        var result = access_token?.hashCode() ?: 0
        result = 31 * result + expires_in.hashCode()
        result = 31 * result + refresh_expires_in.hashCode()
        result = 31 * result + refresh_token.hashCode()
        result = 31 * result + (token_type?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TokenResponseJson(" +
                "access_token=$access_token, " +
                "expires_in=$expires_in, " +
                "refresh_expires_in=$refresh_expires_in, " +
                "refresh_token=$refresh_token, " +
                "token_type=$token_type)"
    }
}
