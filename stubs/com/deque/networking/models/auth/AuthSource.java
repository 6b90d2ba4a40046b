/*
 * Stand-in for part of the axe DevTools Android library (com.deque.networking, which no registry
 * serves in the version this tree was written against): written from its callers in this tree
 * (ApiKey, AccessToken, the clients). What a dashboard call is authorised with.
 */
package com.deque.networking.models.auth;

public interface AuthSource {
    String getAuthHeader();
}
