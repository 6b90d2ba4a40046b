/*
 * Declares AxeView as an empty class with no fields or behaviour.
 */
package com.deque.networking.models.devtools.serializable

class AxeView
