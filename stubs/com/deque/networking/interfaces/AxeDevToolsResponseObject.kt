/*
 * Stand-in for part of the axe DevTools Android library (com.deque.networking, which no registry
 * serves in the version this tree was written against): written from its callers in this tree
 * (AxeDevToolsClient, ApiKeyClient). What the dashboard answers (a user, a result's key, a result,
 * its health), and the body that tags a result.
 */
package com.deque.networking.interfaces

interface AxeDevToolsResponseObject

data class AxeDevToolsTagBody(val tags: Set<String>)
